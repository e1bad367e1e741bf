/*
 * Inserts a bare itinerary row, runs the flights refresh worker built through the component's
 * worker factory, and checks the flights it stored from the backend's flight alerts. It then edits
 * the alert JSON held by the backend, changing one flight's status and dropping the other. A new
 * worker run must bring the stored flights in line: the changed one updated, the dropped one
 * deleted.
 */
package galsatia.pgs.com.galsatia.features.flights

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** A flights refresh: the backend stand-in's flight alerts replace the stored flights through the worker the component builds. */
@RunWith(RobolectricTestRunner::class)
class FlightsRefreshTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val backend get() = onBackend.backend
    private val app get() = onBackend.app
    private val component get() = onBackend.component

    @Test
    fun refreshUpdatesAChangedFlightAndRemovesOneNoLongerAlerted() = runBlocking(Dispatchers.IO) {
        val db = component.galsatiaDatabase()
        // Id 7 ties the inserted row, the worker's input and the flight queries together.
        val itineraryId = 7L
        // Raw SQL fills just the columns listed here; GAL-PORTUGAL7 is the reference the backend's
        // alert is later read under.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, temperatureScale) " +
                "VALUES (7, 'GAL-PORTUGAL7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0, 'C')"
        )
        // Builds a fresh worker for every run, with the itinerary id as input and the component's
        // factory.
        val refresh = {
            TestListenableWorkerBuilder<FlightsRefreshWorker>(app)
                .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
                .setWorkerFactory(component.workerFactory())
                .build()
        }
        assertEquals(ListenableWorker.Result.success(), refresh().doWork())
        // Sorted, since the order from the DAO is not part of the check.
        assertEquals(listOf("TP1351", "TP1364"), db.flightDao.getItineraries(itineraryId).map { it.flightNumber }.sorted())

        // The first alert is edited in place, so the next refresh reads the changed JSON.
        val alert = backend.store.access("GAL-PORTUGAL7").itinerary.getAsJsonArray("flightAlerts")[0].asJsonObject
        val flights = alert.getAsJsonArray("flights")
        flights[0].asJsonObject.addProperty("status", "Delayed")
        flights.remove(1)
        assertEquals(ListenableWorker.Result.success(), refresh().doWork())

        val stored = db.flightDao.getItineraries(itineraryId)
        // Only TP1351 remains, now Delayed.
        assertEquals(listOf("TP1351" to "Delayed"), stored.map { it.flightNumber to it.status })
    }
}
