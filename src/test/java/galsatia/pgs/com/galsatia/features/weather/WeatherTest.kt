/*
 * Writes an itinerary in Celsius with two weather locations straight into the database and runs
 * WeatherWorker for it. It then reads the results through WeatherViewModel and drives
 * TemperatureSwitchView. The worker runs first so the forecasts are in place when the view model
 * loads the days. The switch to Fahrenheit is checked both on the view model's scale and in the
 * itinerary row.
 */
package galsatia.pgs.com.galsatia.features.weather

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.weather.TemperatureUnit
import base.BaseActivity
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker
import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** Forecasts of an itinerary's locations fetched from the weather stand-in, shown per location, and the °C/°F switch. */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component

    /**
     * A bare BaseActivity subclass that Robolectric can build, giving the view model and the
     * switch an activity to use.
     */
    class Screen : BaseActivity()

    @Before
    fun setUp() {
        val db = component.galsatiaDatabase().openHelper.writableDatabase
        /**
         * temperatureScale starts as 'C', which the switch check begins from.
         */
        db.execSQL(
            "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, temperatureScale) " +
                "VALUES (7, 'REF-7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0, 'C')"
        )
        /**
         * Each row is a List<Any> destructured into id, name, latitude and longitude, and both
         * locations have showInWeather set.
         */
        for ((id, name, lat, lon) in listOf(listOf(1, "Lisbon", 38.72, -9.14), listOf(2, "Porto", 41.15, -8.61))) {
            // Values bind in placeholder order. id is given twice, once as id and once as
            // position, so Lisbon comes first.
            db.execSQL(
                "INSERT INTO location (id, name, latitude, longitude, itineraryId, position, showInMaps, " +
                    "showInWeather, availableOffline) VALUES (?, ?, ?, ?, 7, ?, 1, 1, 0)",
                arrayOf(id, name, lat, lon, id)
            )
        }
        component.itineraryHolder().setItineraryId(7)
    }

    /**
     * Returns the first non-null value read, idling the main looper before each read. It fails
     * after 200 passes of 20 ms.
     */
    private fun <T> awaitValue(read: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no value")
    }

    @Test
    fun forecastIsFetchedForEachLocationAndTheSwitchChangesTheUnit() {
        val result = runBlocking(Dispatchers.Default) {
            // The worker is built with the component's factory so its dependencies come from the
            // app; doWork runs inside runBlocking on a Default thread.
            TestListenableWorkerBuilder<WeatherWorker>(app).setInputData(workDataOf("ITINERARY_ID" to 7L))
                .setWorkerFactory(component.workerFactory()).build().doWork()
        }
        assertEquals(ListenableWorker.Result.success(), result)

        val activity = Robolectric.buildActivity(Screen::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[WeatherViewModel::class.java]
        viewModel.loadDays(7)
        val days = awaitValue { viewModel.days.value }
        // One entry per location in position order, each with at least one forecast.
        assertEquals(listOf("Lisbon", "Porto"), days.map { it.name })
        assertTrue(days.all { !it.forecasts.isNullOrEmpty() })

        // Celsius in use: its button is the disabled one, Fahrenheit can be picked
        val switch = TemperatureSwitchView(activity, Robolectric.buildAttributeSet().build())
        switch.setViewModel(viewModel)
        switch.setCelsius(true)
        assertFalse(switch.binding.secondButton.isEnabled)
        switch.binding.firstButton.performClick()
        // Clicking the first button picks Fahrenheit, so the scale pair's first value becomes
        // FAHRENHEIT.
        assertEquals(TemperatureUnit.FAHRENHEIT to true, awaitValue { viewModel.scale.value })
        // The choice is stored on the itinerary row as 'F'; moveToFirst fails if the row is
        // missing.
        val stored = component.galsatiaDatabase().openHelper.readableDatabase.query("SELECT temperatureScale FROM itinerary WHERE id = 7")
        assertTrue(stored.moveToFirst())
        assertEquals("F", stored.getString(0))
    }
}
