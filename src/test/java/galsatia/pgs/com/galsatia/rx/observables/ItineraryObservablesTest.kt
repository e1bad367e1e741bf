/*
 * Fetches the GAL-PORTUGAL7 form from the backend and stores it through ItineraryObservables. It
 * then checks the database rows, the downloaded files and the task the store leaves. The second
 * test stores the same response twice, editing its JSON before the second store. This checks that
 * a store updates in place and drops locations the backend no longer sends. Every test body runs
 * inside offMain.
 */
package galsatia.pgs.com.galsatia.rx.observables

import app.api.contract.Asset.AssetType
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend
import java.io.File

/** The itinerary download/store job: a reference from the backend stand-in stored through the app's component. */
@RunWith(RobolectricTestRunner::class)
class ItineraryObservablesTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val backend get() = onBackend.backend
    private val app get() = onBackend.app
    private val component get() = onBackend.component

    // as the app runs the job: off the main thread, where Room may be used
    private fun offMain(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun referenceIsDownloadedAndStoredWithItsLocationsNestingDailiesAndImages() = offMain {
        val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()

        val result = component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()

        val db = component.galsatiaDatabase()
        // newlyLogged is true on the first store of a reference and false when it is stored again,
        // as the second test checks.
        assertTrue(result.newlyLogged)
        assertEquals("GAL-PORTUGAL7", db.itineraryDao.getItinerary(response.id)!!.refNumber)
        // Ids are sorted on both sides, so the order of the response does not matter.
        assertEquals(response.locationsResponse.map { it.id }.sorted(), db.locationDao.getLocationsByItinerary(response.id).map { it.id }.sorted())
        // Only locations that carry a nested itinerary produce a nested itinerary row.
        assertEquals(response.locationsResponse.count { it.nestedItinerary != null }, db.nestedItineraryDao.getNestedItinerariesByItinerary(response.id).size)
        assertEquals(response.dailies.size, db.dailyDao.listByItinerary(response.id).size)
        val background = db.assetDao.getAssetOfType(response.id, AssetType.BACKGROUND_IMAGE)!!
        // The background image asset points to a non-empty local file, so the image was downloaded
        // and not only recorded.
        assertTrue(File(background.localPath!!).length() > 0)
        // Storing also registers a task for the itinerary in the task manager.
        assertTrue(component.itineraryTaskManager().findTask(response.id) != null)
    }

    @Test
    fun storingAgainUpdatesTheItineraryAndRemovesLocationsThatVanished() = offMain {
        val observables = component.itineraryObservables()
        val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        observables.storeItinerary(response, null, false, false).blockingFirst()
        // The last location is the one removed from the JSON below.
        val gone = response.locationsResponse.last()
        // the same itinerary as the backend would send it after a change: one location fewer, a new destination
        val json = component.gson().toJsonTree(response).asJsonObject
        json.getAsJsonArray("locations").remove(json.getAsJsonArray("locations").size() - 1)
        json.addProperty("destination", "Lisbon only")
        val changed = component.gson().fromJson(json, ItineraryResponse::class.java)

        val result = observables.storeItinerary(changed, null, false, false).blockingFirst()

        val db = component.galsatiaDatabase()
        // The itinerary was stored before, so this store does not count as newly logged.
        assertFalse(result.newlyLogged)
        assertEquals("Lisbon only", db.itineraryDao.getItinerary(response.id)!!.destination)
        assertFalse(gone.id in db.locationDao.getLocationsByItinerary(response.id).map { it.id })
        // Only the vanished location is gone, so the stored count equals the changed response's
        // locations.
        assertEquals(changed.locationsResponse.size, db.locationDao.getLocationsByItinerary(response.id).size)
    }
}
