/*
 * Robolectric tests of OfflineMapsDownloadWorker for itinerary 7. setUp seeds one location and one
 * point of interest for that itinerary, adds its task, removes any tile region left over, and
 * reports a validated network. startWork runs the worker's doWork on the Default dispatcher. The
 * test thread meanwhile idles the main looper, because the map SDK's callbacks are delivered
 * there. The tests then read the tile store's regions and the task manager's mapOffline entry for
 * progress and running state.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.db2.DbPointOfInterest
import app.db2.PoiItinerary
import app.di.AppComponent
import com.mapbox.common.TileRegion
import com.mapbox.common.TileStore
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlin.concurrent.thread

/** The offline map of an itinerary: style pack and tile region over its locations and POIs. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapsDownloadWorkerTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private val component = app.generatedComponent() as AppComponent
    private val tasks = component.itineraryTaskManager()

    @Before
    fun setUp() {
        // One Lisbon location for itinerary 7, with availableOffline set to 1.
        component.galsatiaDatabase().openHelper.writableDatabase.execSQL(
            "INSERT INTO location (id, name, latitude, longitude, itineraryId, position, showInMaps, " +
                "showInWeather, availableOffline) VALUES (1, 'Lisbon', 38.72, -9.14, 7, 1, 1, 1, 1)"
        )
        // The point of interest and its link to itinerary 7 are written on a separate thread, and
        // join waits for both inserts before setup goes on.
        thread {
            component.galsatiaDatabase().pointOfInterestDao.insertRow(DbPointOfInterest(101, 38.69, -9.21, "Tower", "PT", null, null, 3, "Sights", 0, null, null, null))
            component.galsatiaDatabase().poiItineraryDao.insertAndReturnId(PoiItinerary(7, 101, PoiItinerary.PoiItineraryType.POI))
        }.join()
        tasks.addTask(7, false, true, false)
        // the tile store lives as long as the process, as the SDK's on-disk one does
        TileStore.create().removeTileRegion("offlineMapsTileRegionID7") {}
        shadowOf(Looper.getMainLooper()).idle()
        // a validated connection
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The worker sees a validated internet connection on the active network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    // as WorkManager runs it, off the main thread, while the main looper delivers the SDK's callbacks
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun startWork(): Deferred<ListenableWorker.Result> = GlobalScope.async(Dispatchers.Default) {
        TestListenableWorkerBuilder<OfflineMapsDownloadWorker>(app).setWorkerFactory(component.workerFactory())
            .setInputData(workDataOf("ITINERARY_ID_KEY" to 7L)).build().doWork()
    }

    /**
     * Idles the main looper up to 500 times, sleeping 10 ms between passes, and returns the result
     * as soon as the work completes. Otherwise it fails with "work did not end".
     */
    private fun <T> Deferred<T>.awaitOnMain(): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (isCompleted) return getCompleted()
            Thread.sleep(10)
        }
        throw AssertionError("work did not end")
    }

    /**
     * getAllTileRegions answers through the main looper, so idling it runs the callback before the
     * list is read.
     */
    private fun storedRegions(): List<TileRegion> {
        var regions: List<TileRegion>? = null
        TileStore.create().getAllTileRegions { regions = it.value }
        shadowOf(Looper.getMainLooper()).idle()
        return regions!!
    }

    @Test
    fun downloadStoresTheItinerarysRegionAndReportsItDone() {
        assertEquals(ListenableWorker.Result.success(), startWork().awaitOnMain())

        // The region id ends in the itinerary id, 7.
        val region = storedRegions().single { it.id == "offlineMapsTileRegionID7" }
        assertTrue(region.completedResourceCount > 0)
        // A finished download leaves the task at progress 100, not running, and flagged as
        // completed at least once.
        val task = tasks.findTaskItem(7, "mapOffline")!!
        assertEquals(100, task.progress)
        assertFalse(task.isRunning)
        assertTrue(task.downloadCompletedAtLeastOnce)
    }

    @Test
    fun stoppedWorkLeavesNoRegionAndClearsTheTask() {
        val work = startWork()
        // once the download is under way, WorkManager stops the work
        var tries = 0
        // Polls for up to 500 × 10 ms until the task reports running.
        while (tasks.findTaskItem(7, "mapOffline")?.isRunning != true && tries++ < 500) Thread.sleep(10)
        Thread.sleep(100)
        // Runs one pending main looper task so the download is under way before it is cancelled.
        shadowOf(Looper.getMainLooper()).runOneTask()
        // Cancelling the coroutine stands in for WorkManager stopping the work.
        work.cancel()
        // Up to 100 passes of idling and sleeping while the cancellation takes effect.
        repeat(100) { if (!work.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        assertTrue(work.isCancelled)
        // A stopped download leaves no region for itinerary 7, and the task is no longer running.
        assertTrue(storedRegions().none { it.id == "offlineMapsTileRegionID7" })
        assertFalse(tasks.findTaskItem(7, "mapOffline")!!.isRunning)
    }
}
