package data.weather

class CachedCityWeather(forecast: CityWeather) : CityWeather() {
    var locationId: Long = 0

    init {
        cityName = forecast.cityName
        latitude = forecast.latitude
        longitude = forecast.longitude
        // The forecasts list is shared with the source object, not copied. locationId stays 0 until
        // a caller sets it.
        forecasts = forecast.forecasts
        name = forecast.name
    }
}
