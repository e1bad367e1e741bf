/*
 * Models weather locations as a refresh marker, one cached forecast, or several forecasts with an
 * optional temperature scale.
 */
package app.itinerary3

import data.weather.CachedCityWeather

sealed class LocationsState {

    data object RefreshNeeded : LocationsState()

    data class OneLocation(val forecast: CachedCityWeather) : LocationsState()

    data class ManyLocations(
        val forecasts: List<CachedCityWeather>,
        val temperatureScale: String?,
    ) : LocationsState()
}
