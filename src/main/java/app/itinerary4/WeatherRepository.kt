package app.itinerary4

import com.google.gson.Gson
import ge.o_2
import ge.s_2
import data.weather.CachedCityWeather
import data.weather.CityWeather
import app.db.Location2
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import ym.AppLogger

class WeatherRepository(
        private val gsonWithNulls: Gson,
        private val galsatiaDatabase: GalsatiaDatabase
) {
    /**
     * Serves only weather already stored in the database. A missing row or unparsable JSON ends in
     * an error, which is also reported.
     */
    fun weatherSingle(locationId: Long): s_2<CityWeather> {
        return s_2.d { emitter ->
            try {
                val location = galsatiaDatabase.cacheDao.getById(locationId)
                // This is null when the location row is missing, and it still overwrites any name
                // in the cached JSON.
                val cachedName = location?.name
                val cachedWeather =
                        galsatiaDatabase.stopDao.getWeatherByLocationId(locationId)?.let { response ->
                            gsonWithNulls.fromJson<CityWeather>(response.json, CityWeather::class.java)
                                    .also { it.name = cachedName }
                        } ?: return@d emitter.e(Exception("Couldn't get weather"))
                emitter.d(cachedWeather)
            } catch (e: Exception) {
                AppLogger.reportException(e)
                emitter.e(e)
            }
        }
    }

    fun weatherForLocations(dbLocations: List<Location2>): s_2<List<CachedCityWeather>> {
        return o_2
                .I(dbLocations)
                .y { location ->
                    galsatiaDatabase.stopDao.getWeatherByLocationId(location.id)?.let { weather ->
                        o_2.K(weather to location)
                    } ?: o_2.v(Exception("No weather for location"))
                }.L { (weather, location) ->
                    val cityWeather = gsonWithNulls.fromJson(weather.json, CityWeather::class.java)
                    // cityName is set from the location's fileUrl and cachedAt from its id, not
                    // from the weather JSON.
                    CachedCityWeather(cityWeather).also {
                        it.cityName = location.fileUrl
                        it.cachedAt = location.id
                        it.name = location.name
                    }
                }.b0()
    }
}
