package galsatia.pgs.com.galsatia.features.flights

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** A flights refresh: the backend stand-in's flight alerts replace the stored flights through the worker the component builds. */
@RunWith(RobolectricTestRunner::class)
class FlightsRefreshTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }

    @Test
    fun refreshUpdatesAChangedFlightAndRemovesOneNoLongerAlerted() = runBlocking(Dispatchers.IO) {
        val db = component.galsatiaDatabase()
        val itineraryId = 7L
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, temperatureScale) " +
                "VALUES (7, 'GAL-PORTUGAL7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0, 'C')"
        )
        val refresh = {
            TestListenableWorkerBuilder<FlightsRefreshWorker>(app)
                .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
                .setWorkerFactory(component.workerFactory())
                .build()
        }
        assertEquals(ListenableWorker.Result.success(), refresh().doWork())
        assertEquals(listOf("TP1351", "TP1364"), db.bookingDao.getItineraries(itineraryId).map { it.flightNumber }.sorted())

        val alert = backend.store.access("GAL-PORTUGAL7").itinerary.getAsJsonArray("flightAlerts")[0].asJsonObject
        val flights = alert.getAsJsonArray("flights")
        flights[0].asJsonObject.addProperty("status", "Delayed")
        flights.remove(1)
        assertEquals(ListenableWorker.Result.success(), refresh().doWork())

        val stored = db.bookingDao.getItineraries(itineraryId)
        assertEquals(listOf("TP1351" to "Delayed"), stored.map { it.flightNumber to it.status })
    }
}
