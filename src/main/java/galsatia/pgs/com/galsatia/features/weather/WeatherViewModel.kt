/*
 * Keeps the weather screen's temperature scale and per-location weather list in LiveData, fed by
 * Rx chains subscribed on the IO scheduler and observed on the main one. The scale is published as
 * a pair of scale and flag; loadWeather, loadItinerary and loadSelectedDay set the flag true,
 * while setTemperatureScale sets it false unless the caller passes true. Each load method disposes
 * its own earlier subscription before starting, and onCleared disposes all three. Only loadDays
 * reports failures, through the error event, and the other chains drop theirs.
 */
package galsatia.pgs.com.galsatia.features.weather

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.weather.TemperatureUnit as TemperatureScale
import data.weather.CachedCityWeather
import io.reactivex.disposables.Disposable
import app.itinerary4.WeatherRepository
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class WeatherViewModel internal constructor(private val schedulersProvider: SchedulerProvider,
                                            private val galsatiaDatabase: GalsatiaDatabase,
                                            private val itineraryHolder: ItineraryHolder,
                                            private val weatherObservables: WeatherRepository) : ViewModel() {
    private val scaleLiveData = MutableLiveData<Pair<TemperatureScale, Boolean>>()
    private val daysLiveData = MutableLiveData<List<CachedCityWeather>>()
    private val errorLiveData = MutableLiveData<Event<Throwable>>()

    private var temperatureScaleDisposable: Disposable? = null
    private var daysDisposable: Disposable? = null
    /**
     * Shared by loadItinerary and loadSelectedDay, so starting either one cancels a pending run of
     * the other.
     */
    private var selectedDayDisposable: Disposable? = null

    val days: LiveData<List<CachedCityWeather>> get() = daysLiveData

    val scale: LiveData<Pair<TemperatureScale, Boolean>> get() = scaleLiveData

    val error: LiveData<Event<Throwable>> get() = errorLiveData

    fun loadWeather(temperatureScale: TemperatureScale) {
        temperatureScaleDisposable?.dispose()
        temperatureScaleDisposable = itineraryHolder
                .getOrLoadItinerary()
                .map {
                    // Writes the chosen scale's key to the current itinerary's row, then reloads
                    // the holder so later reads see the new key; the scale LiveData changes only
                    // after both succeed.
                    galsatiaDatabase.itineraryDao.updateTemperatureScale(it.id, temperatureScale.key())
                    itineraryHolder.reloadCurrent()
                }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe(
                        { scaleLiveData.setValue(temperatureScale to true) },
                        {}
                )
    }

    fun loadDays(id: Long) {
        daysDisposable?.dispose()
        // Each emission of the location list for this id is mapped to a weather request, and every
        // result replaces the days list; a failure in either stage ends the chain and posts a
        // one-shot error.
        daysDisposable = galsatiaDatabase.locationDao.observeLocations(id)
                .flatMap { weatherObservables.weatherForLocations(it) }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe(
                        { daysLiveData.setValue(it) },
                        { errorLiveData.setValue(Event(it)) }
                )
    }

    fun setTemperatureScale(key: String?, shouldLoadDays: Boolean = false) {
        // Only an exact match with the Fahrenheit key selects Fahrenheit; null or any other key
        // falls back to Celsius, so setTemperatureScale(null) emits CELSIUS paired with false.
        scaleLiveData.setValue(
                (TemperatureScale.FAHRENHEIT.takeIf { key == TemperatureScale.FAHRENHEIT.key() }
                        ?: TemperatureScale.CELSIUS) to shouldLoadDays
        )
    }

    /** Shows the scale stored on the itinerary of this id. */
    fun loadItinerary(id: Long) {
        selectedDayDisposable?.dispose()
        // Passes the stored key through setTemperatureScale with the flag true, even when it
        // equals the current scale, unlike loadSelectedDay.
        selectedDayDisposable = itineraryHolder.loadItinerary(id)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ setTemperatureScale(it.temperatureScale, true) }, {})
    }

    fun loadSelectedDay() {
        selectedDayDisposable?.dispose()

        // Emits the itinerary's scale key only when it differs from the current scale, else an empty string
        selectedDayDisposable = itineraryHolder.getOrLoadItinerary()
                .map {
                    (if (it.temperatureScale == scale.value?.first?.key()) "" else it.temperatureScale)
                            ?: ""
                }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe(
                        { label ->
                            if (label.isNotEmpty()) {
                                // Example: with the current scale Celsius and the itinerary
                                // storing the Fahrenheit key, the label is that key and the scale
                                // becomes FAHRENHEIT paired with true; a null stored key gives an
                                // empty label and leaves the scale untouched.
                                scaleLiveData.setValue(
                                        (TemperatureScale.FAHRENHEIT.takeIf { label == TemperatureScale.FAHRENHEIT.key() }
                                                ?: TemperatureScale.CELSIUS) to true
                                )
                            }
                        },
                        {}
                )
    }

    override fun onCleared() {
        super.onCleared()

        temperatureScaleDisposable?.dispose()
        daysDisposable?.dispose()
        selectedDayDisposable?.dispose()
    }
}
