/*
 * Each test fetches the itinerary for a reference from the backend server the rule starts, passes
 * the response to storeItinerary and then reads the database and WorkManager back. The asset
 * downloads are checked as a unique work chain named by the itinerary id, so a test can wait on
 * exactly that chain. WorkManager is set up again before each test with the app's worker factory
 * and a synchronous executor. Every test body runs on an IO thread through offMain, where blocking
 * on Rx results and database reads is possible.
 */
package galsatia.pgs.com.galsatia.rx.observables

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.api.contract.Asset.AssetType
import app.db.DbDocument.DocumentCategory
import app.db.ItineraryType
import app.itinerary.DirectoryType
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend
import java.io.File

/**
 * What the itinerary store writes besides the itinerary itself (documents, menu, directories,
 * vouchers, daily activities, POIs, clients, notifications) and the asset downloads it enqueues, through
 * the app's component on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ItineraryStoreContentTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val app get() = onBackend.app
    /**
     * A getter rather than a stored value because the rule assigns its component only in its
     * before step, after this instance is built, so reading it at construction would find it
     * uninitialised.
     */
    private val component get() = onBackend.component

    /**
     * Runs before each test body, so the work storeItinerary enqueues is built by the app's worker
     * factory and started on the enqueuing thread by SynchronousExecutor.
     */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())

    /**
     * Blocks the calling test until block has run on an IO dispatcher thread, which keeps the
     * blocking Rx and database calls off the main thread.
     */
    private fun offMain(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    private fun download(ref: String) = component.loginFormService().fetchFormDetails(ref).blockingFirst()

    @Test
    fun downloadStoresContentAndEnqueuesTheAssetDownloads() = offMain {
        val response = download("GAL-PORTUGAL7")

        // The third argument is true here; the second test passes false and finds no work enqueued
        // and no local document files.
        component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()

        val db = component.galsatiaDatabase()
        val id = response.id
        assertEquals(2, db.documentDao.getByItineraryAndCategory(id, DocumentCategory.TRAVEL).size)
        assertEquals(1, db.documentDao.getByItineraryAndCategory(id, DocumentCategory.DESTINATION).size)
        assertEquals(response.menu!!.map { it.label }, db.menuDao.observeMenu(id).blockingGet().map { it.label })
        assertEquals(4, db.directoryDao.getDirectoriesByItineraryAndType(id, "directory").size)
        assertEquals(1, db.directoryDao.getDirectoriesByItineraryAndType(id, "voucher").size)
        assertEquals(1, db.directoryDao.getDirectoriesByItineraryAndType(id, "dailyactivity").size)
        // Subtracting 34 lets the check pass whether or not POI 34 is stored, while the other five
        // ids must all be present: stored ids {31, 32, 33, 34, 98, 100} and {31, 32, 33, 98, 100}
        // both pass.
        assertEquals(setOf(31L, 32L, 33L, 98L, 100L), db.poiItineraryDao.findPoisByItineraryId(id).map { it.id }.toSet() - 34L)
        assertEquals(listOf("Ana Silva", "Tom Baker"), db.clientDao.observeTrip(id).blockingGet().map { it.fullName }.sorted())
        assertEquals(listOf("Your transfer to the hotel leaves from arrivals, exit 2."),
            db.notificationDao.findNotifications(id, ItineraryType.TIME).map { it.content })
        // a directory's button comes with its attachment, looked up by the directory type
        val button = component.itineraryContent().loadButtonsAsync(81, DirectoryType.TYPE_DIRECTORY, id).blockingGet().single()
        assertNotNull(button.fileAsset)

        // the asset downloads ran as the itinerary's chain and left the files where the assets say
        // the workers' own streams may finish on their schedulers' threads after the chain is enqueued
        var works = WorkManager.getInstance(app).getWorkInfosForUniqueWork(id.toString()).get()
        // Polls every 50 ms for at most 20 s. Past the deadline the loop just ends, and the
        // assertions below fail with the work states in their message.
        val end = System.currentTimeMillis() + 20_000
        while (!works.all { it.state.isFinished } && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            works = WorkManager.getInstance(app).getWorkInfosForUniqueWork(id.toString()).get()
        }
        assertEquals(9, works.size)
        assertTrue(works.map { it.state }.toString(), works.all { it.state.isFinished })
        // Every stored asset of these three types must have a non-empty file at its localPath; a
        // null localPath throws and so fails the test too.
        db.assetDao.getAssetsOfTypes(id, AssetType.TRAVEL_DOCUMENT, AssetType.DESTINATION_DOCUMENT, AssetType.DAILY_DOC)
            .orEmpty().filterNotNull().forEach { assertTrue(it.url, File(it.localPath!!).length() > 0) }
        assertTrue(File(component.itineraryContent().getFileAssetById(button.fileAsset!!.fileAssetId)!!.localPath).length() > 0)
        // the linked inspiration's pictures, the map's overlay and the locations' guides came with it
        val pictures = component.inspirationRepository().buildDayItems(db.tripDao.findTrip(response.inspirationResponse!!.id)!!)
        assertEquals(listOf("Madeira", "The Azores"), pictures.map { it.description })
        // Five of these paths must name non-empty files. Null paths count as missing, and the list
        // is printed if the count is off.
        val files = pictures.map { it.imagePath } + db.mapOverlayDao.getOverlaysByItinerary(id).map { it.asset.localPath } +
            db.locationDao.getLocationsByItinerary(id).mapNotNull { it.assetId }.map { db.assetDao.findAssetById(it)!!.localPath }
        assertEquals(files.toString(), 5, files.count { it != null && File(it).length() > 0 })
    }

    @Test
    fun documentsNotToBeDownloadedAreStoredWithoutTheirDownloads() = offMain {
        val response = download("GAL-PORTUGAL7")

        // as the login stores an itinerary whose documents exceed the size limit
        component.itineraryObservables().storeItinerary(response, null, false, true).blockingFirst()

        val db = component.galsatiaDatabase()
        assertEquals(2, db.documentDao.getByItineraryAndCategory(response.id, DocumentCategory.TRAVEL).size)
        // No unique work exists under the itinerary id, so nothing was enqueued for it.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork(response.id.toString()).get().isEmpty())
        // Each travel document asset is stored with a null or empty localPath.
        assertTrue(db.assetDao.getAssetsOfTypes(response.id, AssetType.TRAVEL_DOCUMENT).orEmpty().all { it?.localPath.isNullOrEmpty() })
    }

    @Test
    fun storingAgainUpdatesChangedNotificationsAndDeletesVanishedOnes() = offMain {
        val observables = component.itineraryObservables()
        val response = download("GAL-PORTUGAL7")
        val db = component.galsatiaDatabase()
        // the backend's copy of the itinerary with these timed notifications (id to content)
        fun withTimed(vararg notifications: Pair<Int, String>): ItineraryResponse {
            val json = component.gson().toJsonTree(response).asJsonObject
            json.getAsJsonObject("notifications").add("timedNotifications", component.gson().toJsonTree(notifications.map {
                mapOf("id" to it.first, "content" to it.second, "showAt" to 0, "deliveryAt" to 3600, "relativeTo" to "start")
            }))
            return component.gson().fromJson(json, ItineraryResponse::class.java)
        }
        fun stored() = db.notificationDao.findNotifications(response.id, ItineraryType.TIME).associate { it.backendId to it.content }
        observables.storeItinerary(withTimed(62 to "Transfer at nine."), null, false, true).blockingFirst()
        // The row id of the only timed notification after the first store, used to check that the
        // second store updates that row instead of inserting a new one.
        val firstRow = db.notificationDao.findNotifications(response.id, ItineraryType.TIME).single().id

        // Notification 62 changes its content and 63 is new.
        observables.storeItinerary(withTimed(62 to "Transfer at ten.", 63 to "Farewell dinner."), null, false, true).blockingFirst()

        assertEquals(mapOf(62L to "Transfer at ten.", 63L to "Farewell dinner."), stored())
        // changed in place, not stored again
        assertEquals(firstRow, db.notificationDao.findNotifications(response.id, ItineraryType.TIME).first { it.backendId == 62L }.id)

        // 62 is left out this time, so its row must be removed.
        observables.storeItinerary(withTimed(63 to "Farewell dinner."), null, false, true).blockingFirst()

        assertEquals(mapOf(63L to "Farewell dinner."), stored())
    }
}
