/*
 * Builds MapAvailabilityChecker from the running app's component (database, itinerary holder,
 * analytics logger) with no backend rule, and reads the MapResult from checkOfflineMaps. With
 * itinerary 7 current and its tasks added, it checks three states in order. First, the offline map
 * is not downloaded. Next, the offline map is done. Last, an overlay is stored whose asset has no
 * file yet.
 */
package app.itinerary5

import androidx.test.core.app.ApplicationProvider
import app.api.contract.Asset
import app.db2.DbMapOverlay
import app.db2.GeoPoint
import app.db2.MapOverlayType
import app.di.AppComponent
import app.res.ResourceIdsPrimary
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import kotlin.concurrent.thread

/** Whether the map may open: every overlay stored here, and offline only once the offline map was downloaded. */
@RunWith(RobolectricTestRunner::class)
class MapAvailabilityCheckerTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    /**
     * The component comes from the application Robolectric creates, cast to AppComponent.
     */
    private val component = app.generatedComponent() as AppComponent
    private val checker = MapAvailabilityChecker(component.galsatiaDatabase(), component.itineraryHolder(), component.analyticsLogger())

    /**
     * checkOfflineMaps is a suspend function, so each check blocks in runBlocking.
     */
    private fun check() = runBlocking { checker.checkOfflineMaps() }

    @Test
    fun offlineTheMapWaitsForTheOfflineDownloadAndForEveryOverlayFile() {
        component.itineraryHolder().setItineraryId(7)
        val tasks = component.itineraryTaskManager()
        tasks.addTask(7, false, true, false)
        // no connection here: the offline map must have been downloaded once
        assertEquals(
            MapAvailabilityChecker.MapResult.Error(ResourceIdsPrimary.offlineMapsNotDownloadedMessage, ResourceIdsPrimary.offlineMapsNotDownloadedTitle),
            check()
        )
        // The mapOffline task at 100 counts as the offline map having been downloaded.
        tasks.updateTaskProgress(7, "mapOffline", 100)
        assertEquals(MapAvailabilityChecker.MapResult.OpenMaps, check())

        // an overlay whose file is not stored yet keeps the map shut
        val db = component.galsatiaDatabase()
        // The writes run on a separate thread, joined before the check, so they are not made on
        // the test's main thread.
        thread {
            // The asset row has a URL but no local file.
            val asset = db.assetDao.upsertAsset(Asset(itineraryId = 7, url = "https://x/overlay.png", type = Asset.AssetType.MAP_OVERLAY))
            val corner = GeoPoint(38.7, -9.1)
            // One point serves as all four corners of an overlay for itinerary 7.
            db.mapOverlayDao.insert(DbMapOverlay(UUID.randomUUID(), MapOverlayType.ALL, 7, 1, 0, asset, corner, corner, corner, corner))
        }.join()
        // This error carries only a message, unlike the not-downloaded case, which also carries a
        // title.
        assertEquals(MapAvailabilityChecker.MapResult.Error(ResourceIdsPrimary.noOfflineMapsMessage), check())
    }
}
