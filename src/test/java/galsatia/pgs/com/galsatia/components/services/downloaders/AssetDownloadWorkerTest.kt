/*
 * Runs DownloadDestinationDocumentsWorker for itinerary 7 against asset rows inserted directly
 * into the database, then checks the file on disk and the row's localPath. Each test body runs on
 * Dispatchers.Default so Room and the worker's work stay off the main thread. On failure the
 * worker's output carries ANY_URL_EXPIRED, and the tests check both of its values.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.api.contract.Asset
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The asset download job: a stored asset's file fetched from the backend into the app's files, its path kept on the row. */
@RunWith(RobolectricTestRunner::class)
class AssetDownloadWorkerTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    /**
     * This is a getter, so each use asks the component for the database instead of holding one
     * captured at construction.
     */
    private val db get() = env.component.galsatiaDatabase()

    /**
     * Returns the new row's id. Every asset uses itinerary 7, the id the worker is started with.
     */
    private fun asset(url: String) =
        db.assetDao.insertRow(Asset(itineraryId = 7, url = url, type = Asset.AssetType.DESTINATION_DOCUMENT))

    // built as WorkManager builds it: through the app's worker factory
    private fun download() = TestListenableWorkerBuilder<DownloadDestinationDocumentsWorker>(app)
        .setWorkerFactory(app.workerFactory)
        .setInputData(workDataOf("ITINERARY_ID" to 7L))
        .build().doWork()

    // as WorkManager runs it: off the main thread, where Room may be used
    private fun offMain(block: () -> Unit) = runBlocking(Dispatchers.Default) { block() }

    @Test
    fun destinationDocumentIsStoredAndItsPathKept() = offMain {
        val url = env.backend.baseUrl + "files/guide.pdf"
        val id = asset(url)

        assertEquals(ListenableWorker.Result.success(), download())

        val path = db.assetDao.findAssetById(id)!!.localPath!!
        // The expected bytes are fetched straight from the same URL, so the test holds no copy of
        // the file's content.
        assertArrayEquals(URL(url).readBytes(), File(path).readBytes())
    }

    @Test
    fun anExpiredLinkOrAFailedFetchFailsTheWorkAndSaysWhetherALinkExpired() = offMain {
        val missing = asset(env.backend.baseUrl + "no-such-route/guide.pdf")
        // The fetch fails on a route the backend does not serve. The URL has no expiry, so the
        // flag is false, and localPath stays null because nothing was saved.
        assertEquals(ListenableWorker.Result.failure(workDataOf(BaseAssetableDownloadWorker.ANY_URL_EXPIRED to false)), download())
        assertNull(db.assetDao.findAssetById(missing)!!.localPath)

        // This second asset is added while the failed one is still pending, so the next run sees
        // both. One expired link among them is enough to turn ANY_URL_EXPIRED true.
        asset(env.backend.baseUrl + "files/old.pdf?Expires=1000")
        assertEquals(ListenableWorker.Result.failure(workDataOf(BaseAssetableDownloadWorker.ANY_URL_EXPIRED to true)), download())
    }
}
