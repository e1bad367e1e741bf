/*
 * Two-button temperature unit switch. setCelsius marks the current unit, and a click asks the
 * attached WeatherViewModel to reload weather in the unit picked from the clicked button's id;
 * clicks do nothing until a view model is set.
 */
package galsatia.pgs.com.galsatia.features.weather.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.res.ResourceIdsFirst
import app.weather.TemperatureUnit
import app.ui.binding.LinearButtonsBinding
import galsatia.pgs.com.galsatia.features.weather.WeatherViewModel

class TemperatureSwitchView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), View.OnClickListener {
    @JvmField
    var binding: LinearButtonsBinding = LinearButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmField
    var viewModel: WeatherViewModel? = null

    init {
        binding.firstButton.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
    }

    /**
     * Only the button that switches away from the current unit stays enabled; with useCelsius
     * true, only the first button is enabled.
     */
    fun setCelsius(useCelsius: Boolean) {
        binding.firstButton.isEnabled = useCelsius
        binding.secondButton.isEnabled = !useCelsius
    }

    override fun onClick(v: View) {
        // An id matching buttonsFirst picks Fahrenheit; any other id, including the second
        // button's, picks Celsius.
        val unit = if (v.id == ResourceIdsFirst.buttonsFirst) TemperatureUnit.FAHRENHEIT else TemperatureUnit.CELSIUS
        viewModel?.loadWeather(unit)
    }

    fun setViewModel(viewModel: WeatherViewModel) {
        this.viewModel = viewModel
    }
}
