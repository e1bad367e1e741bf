/*
 * Logs in with a reference, which leaves itinerary rows and a downloaded background image, then
 * runs itineraryRemover.buildRemovalSingle. It checks that the itinerary, its locations and
 * dailies, and the background file are all gone. WorkManager's test instance is initialised in
 * setUp so work the app enqueues has a manager to go to.
 */
package app.itinerary4

import androidx.work.testing.WorkManagerTestInitHelper
import app.api.contract.Asset.AssetType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** Removing a logged itinerary: its rows and downloaded files go, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItineraryRemoverTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @Test
    fun removingTheItineraryDeletesItsRowsAndFiles() = runBlocking(Dispatchers.IO) {
        val id = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary.id
        val db = component.galsatiaDatabase()
        // The login already downloaded the background image, so a file exists before removal.
        val background = File(db.assetDao.getAssetOfType(id, AssetType.BACKGROUND_IMAGE)!!.localPath!!)
        assertTrue(background.exists())

        // The removal takes both the id and the reference code.
        component.itineraryRemover().buildRemovalSingle(id, "GAL-PORTUGAL7").blockingGet()

        assertNull(db.itineraryDao.getItinerary(id))
        assertEquals(0, db.locationDao.getLocationsByItinerary(id).size)
        assertEquals(0, db.dailyDao.listByItinerary(id).size)
        assertFalse(background.exists())
    }
}
