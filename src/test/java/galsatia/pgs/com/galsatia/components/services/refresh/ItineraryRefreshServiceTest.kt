/*
 * Stores an itinerary as the login flow would, alters the stored copy, then runs
 * ItineraryRefreshService by reference code and checks that the backend's version replaced it.
 * Both tests run on Dispatchers.IO because the Rx calls block with blockingFirst and Room is used
 * directly. The worker is built through the component's worker factory and receives the reference
 * plus a false REFRESH_AUTH_USER_LOGINS_KEY.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The refresh job: a stored itinerary downloaded again from the backend stand-in by the worker the component builds. */
@RunWith(RobolectricTestRunner::class)
class ItineraryRefreshServiceTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val app get() = onBackend.app
    private val component get() = onBackend.component

    @Test
    fun refreshStoresTheBackendsItineraryOverTheStoredOne() = runBlocking(Dispatchers.IO) {
        val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        component.itineraryObservables().storeItinerary(response, null, false, false).blockingFirst()
        val db = component.galsatiaDatabase()
        // Both changes give the refresh something to undo: a field to overwrite and rows to
        // restore.
        db.itineraryDao.update(db.itineraryDao.getItinerary(response.id)!!.copy(destination = "stale"))
        db.locationDao.deleteById(response.id) // all of the itinerary's locations

        // A success result alone would not show that the refresh happened; the destination and
        // location checks below do.
        assertEquals(ListenableWorker.Result.success(), refresh("GAL-PORTUGAL7"))
        assertEquals(response.destination, db.itineraryDao.getItinerary(response.id)!!.destination)
        // Ids are sorted on both sides, so the check ignores the order in which the DAO returns
        // locations.
        assertEquals(response.locationsResponse.map { it.id }.sorted(), db.locationDao.getLocationsByItinerary(response.id).map { it.id }.sorted())
    }

    private suspend fun refresh(refCode: String) = TestListenableWorkerBuilder<ItineraryRefreshService>(app)
        .setInputData(workDataOf("ITINERARY_REF_NUMBER_KEY" to refCode, "REFRESH_AUTH_USER_LOGINS_KEY" to false))
        .setWorkerFactory(component.workerFactory())
        .build().doWork()

    @Test
    fun aPoiTheBackendNoLongerListsIsDeletedAtTheRefresh() = runBlocking(Dispatchers.IO) {
        val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        component.itineraryObservables().storeItinerary(response, null, false, false).blockingFirst()
        val db = component.galsatiaDatabase()
        assertEquals("Belém Tower", db.pointOfInterestDao.findById(31)?.infoLabel)
        // Removing index 0 of the backend's pois array takes out POI 31, on the assumption that it
        // is listed first. The next refresh must then delete the stored row it no longer receives.
        onBackend.backend.store.byId(response.id)!!.getAsJsonArray("pois").remove(0)

        assertEquals(ListenableWorker.Result.success(), refresh("GAL-PORTUGAL7"))
        assertNull(db.pointOfInterestDao.findById(31))
    }
}
