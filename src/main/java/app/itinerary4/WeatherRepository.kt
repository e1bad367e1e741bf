/*
 * Reads weather stored as JSON in the note table, keyed by location id, parses it with Gson and
 * names it after the stored location. weatherSingle serves one location and fails when no note
 * exists; weatherForLocations serves a list and fails as a whole if any location lacks a note.
 */
package app.itinerary4

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import data.weather.CachedCityWeather
import data.weather.CityWeather
import app.db.Location2
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import logging.AppLogger

class WeatherRepository(
        private val gsonWithNulls: Gson,
        private val galsatiaDatabase: GalsatiaDatabase
) {
    fun weatherSingle(locationId: Long): Single<CityWeather> {
        return Single.create { emitter ->
            try {
                val location = galsatiaDatabase.locationDao.findById(locationId)
                // A location that is not found still yields weather, just with a null name.
                val cachedName = location?.name
                // With no note, the emitter gets an error straight away, without the exception
                // report that the catch block makes.
                val cachedWeather =
                        galsatiaDatabase.noteDao.findNote(locationId)?.let { response ->
                            gsonWithNulls.fromJson<CityWeather>(response.json, CityWeather::class.java)
                                    .also { it.name = cachedName }
                        } ?: return@create emitter.onError(Exception("Couldn't get weather"))
                emitter.onSuccess(cachedWeather)
            } catch (e: Exception) {
                AppLogger.reportException(e)
                emitter.onError(e)
            }
        }
    }

    fun weatherForLocations(dbLocations: List<Location2>): Single<List<CachedCityWeather>> {
        // Each location is paired with its note; an empty input list gives an empty result list,
        // not an error.
        return Observable
                .fromIterable(dbLocations)
                .flatMap { location ->
                    galsatiaDatabase.noteDao.findNote(location.id)?.let { weather ->
                        Observable.just(weather to location)
                    } ?: Observable.error(Exception("No weather for location"))
                }.map { (weather, location) ->
                    val cityWeather = gsonWithNulls.fromJson(weather.json, CityWeather::class.java)
                    // cityName is set from the location's name and locationId from its id, not
                    // from the weather JSON.
                    CachedCityWeather(cityWeather).also {
                        it.cityName = location.name
                        it.locationId = location.id
                        it.name = location.name
                    }
                }.toList()
    }
}
