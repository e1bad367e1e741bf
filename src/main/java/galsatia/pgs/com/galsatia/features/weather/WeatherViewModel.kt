package galsatia.pgs.com.galsatia.features.weather

import androidx.lifecycle.LiveData
import androidx.lifecycle.c0_2
import androidx.lifecycle.s0_2
import im.Day
import jm.TemperatureScale
import ke.Disposable
import app.itinerary4.WeatherRepository
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class WeatherViewModel internal constructor(private val schedulersProvider: SchedulerProvider,
                                            private val galsatiaDatabase: GalsatiaDatabase,
                                            private val itineraryHolder: ItineraryHolder,
                                            private val weatherObservables: WeatherRepository) : s0_2() {
    /**
     * The Boolean is shouldLoadDays from updateScale; loadWeather and loadSelectedDay always pair
     * the scale with true.
     */
    private val scaleLiveData = c0_2<Pair<TemperatureScale, Boolean>>()
    private val daysLiveData = c0_2<List<Day>>()
    private val errorLiveData = c0_2<Event>()

    private var temperatureScaleDisposable: Disposable? = null
    private var daysDisposable: Disposable? = null
    private var selectedDayDisposable: Disposable? = null

    fun getDays(): LiveData<List<Day>> {
        return daysLiveData
    }

    fun getScale(): LiveData<Pair<TemperatureScale, Boolean>> {
        return scaleLiveData
    }

    fun getError(): LiveData<Event> {
        return errorLiveData
    }

    fun loadWeather(temperatureScale: TemperatureScale) {
        temperatureScaleDisposable?.b()
        temperatureScaleDisposable = itineraryHolder
                .getOrLoadItinerary()
                .s {
                    // The scale key is written for this itinerary's id before reloadCurrent, so
                    // the reload follows the update.
                    galsatiaDatabase.alertDao.updateTemperatureScale(it.id, temperatureScale.key())
                    itineraryHolder.reloadCurrent()
                }
                .z(schedulersProvider.ioScheduler)
                .t(schedulersProvider.mainScheduler)
                .x(
                        { scaleLiveData.q(temperatureScale to true) },
                        {}
                )
    }

    /**
     * All locations for this id go to weatherForLocations in one call; the second callback wraps
     * its value in Event for getError.
     */
    fun loadDays(id: Long) {
        daysDisposable?.b()
        daysDisposable = galsatiaDatabase.cacheDao.getLocations(id)
                .m { weatherObservables.weatherForLocations(it) }
                .z(schedulersProvider.ioScheduler)
                .t(schedulersProvider.mainScheduler)
                .x(
                        { daysLiveData.q(it) },
                        { errorLiveData.q(Event(it)) }
                )
    }

    /**
     * A null or unmatched key falls back to CELSIUS; only the FAHRENHEIT key yields FAHRENHEIT.
     * With the default flag, that is (FAHRENHEIT, false).
     */
    fun updateScale(key: String?, shouldLoadDays: Boolean = false) {
        scaleLiveData.q(
                (TemperatureScale.FAHRENHEIT.takeIf { key == TemperatureScale.FAHRENHEIT.key() }
                        ?: TemperatureScale.CELSIUS) to shouldLoadDays
        )
    }

    fun loadSelectedDay() {
        selectedDayDisposable?.b()

        // Emits the itinerary's scale key only when it differs from the current scale, else an empty string
        selectedDayDisposable = itineraryHolder.getOrLoadItinerary()
                .s {
                    (if (it.label() == getScale().f()?.first?.key()) "" else it.label())
                            ?: ""
                }
                .z(schedulersProvider.ioScheduler)
                .t(schedulersProvider.mainScheduler)
                .x(
                        { label ->
                            if (label.isNotEmpty()) {
                                // A non-empty label that isn't the FAHRENHEIT key maps to CELSIUS;
                                // an empty label posts nothing.
                                scaleLiveData.q(
                                        (TemperatureScale.FAHRENHEIT.takeIf { label == TemperatureScale.FAHRENHEIT.key() }
                                                ?: TemperatureScale.CELSIUS) to true
                                )
                            }
                        },
                        {}
                )
    }

    override fun g() {
        super.g()

        temperatureScaleDisposable?.b()
        daysDisposable?.b()
        selectedDayDisposable?.b()
    }
}
