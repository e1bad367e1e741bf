/*
 * Holds a city's name, coordinates and day forecasts, with Gson key names on the serialized
 * fields. fillFrom overwrites these from a WeatherForecast response but leaves name untouched.
 */
package data.weather

import com.google.gson.annotations.SerializedName
import util.MathUtils
import java.io.Serializable
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast

open class CityWeather : Serializable {
    @SerializedName("cityName")
    var cityName: String? = null

    @SerializedName("latitude")
    var latitude = 0.0

    @SerializedName("longitude")
    var longitude = 0.0

    @SerializedName("forecasts")
    var forecasts: List<DayForecast>? = null

    var name: String? = null

    fun fillFrom(weatherForecastAPI: WeatherForecast) {
        cityName = weatherForecastAPI.getCity().getName()
        // With no coordinates in the response, latitude and longitude keep their current values.
        if (weatherForecastAPI.getCity().getCoord() != null) {
            latitude = weatherForecastAPI.getCity().getCoord()!!.lat.toDouble()
            longitude = weatherForecastAPI.getCity().getCoord()!!.lon.toDouble()
        }
        // A new list replaces the old one, with one entry per response item in order, the first
        // weather entry's icon and the temperature rounded to an Int.
        forecasts = ArrayList<DayForecast>().apply {
            for (forecast in weatherForecastAPI.getList()){
                add(DayForecast(
                    timestamp = forecast.getDt(),
                    icon = forecast.getWeather()?.get(0)?.getIcon(),
                    MathUtils.roundToInt(forecast.getMain().getTemp())
                ))
            }
        }
    }
}
