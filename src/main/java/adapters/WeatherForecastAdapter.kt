/*
 * Fills an ArrayAdapter's text rows with each cached city's name and, when the city has forecasts,
 * one temperature taken from them. That temperature is converted with TemperatureFormatter unless
 * the view model's scale is Celsius.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.documents.TemperatureFormatter
import app.schedule.findNextActivity
import app.weather.TemperatureUnit
import data.weather.CachedCityWeather
import galsatia.pgs.com.galsatia.features.weather.WeatherViewModel
import java.time.ZoneId
import java.util.Locale

/**
 * The weather screen's list: one row per location, its name and the temperature of its next
 * daytime forecast in the scale the view model holds (Fahrenheit unless Celsius is chosen).
 */
class WeatherForecastAdapter(
    context: Context,
    resource: Int,
    forecasts: List<CachedCityWeather>,
    private val viewModel: WeatherViewModel
) : ArrayAdapter<CachedCityWeather>(context, resource, forecasts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The resource given at construction must be a TextView layout, or this cast fails.
        val row = super.getView(position, convertView, parent) as TextView
        val city = getItem(position)!!
        // Uses the forecast findNextActivity picks in the device's zone, else the first one; a
        // city with no forecasts shows only its name.
        val forecast = city.forecasts?.let { it.findNextActivity(ZoneId.systemDefault()) ?: it.firstOrNull() }
        row.text = if (forecast == null) city.name else {
            // A missing scale value counts as not Celsius.
            val celsius = viewModel.scale.value?.first === TemperatureUnit.CELSIUS
            val temp = if (celsius) forecast.temp else TemperatureFormatter.celsiusToFahrenheit(forecast.temp)
            // For example, a city with temp 20 under Celsius shows its name, two spaces, then 20°.
            String.format(Locale.getDefault(), "%s  %d%s", city.name, temp, '°')
        }
        return row
    }
}
