/*
 * Drives the app's openDocument entry point against the backend run by the AppOnBackend rule.
 * WorkManager is set up to run work synchronously through the app's own worker factory. Asset rows
 * are written and read back off the main thread, and each test then checks what openDocument did:
 * a toast, a started activity, or work queued under a class-name tag. The first test needs its two
 * calls in order, because only after the worker has stored a local path does the second call open
 * the viewer.
 */
package app.documents

import android.app.Activity
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.api.contract.Asset
import app.res.R
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.AppOnBackend
import java.io.File
import java.net.URL

/** Opening a document: a downloaded one shows in the PDF viewer; one not yet downloaded is fetched first. */
@RunWith(RobolectricTestRunner::class)
class OpenDocumentTest {

    /**
     * The rule supplies the app, its dependency component and the backend whose baseUrl the asset
     * URLs are built on.
     */
    @get:Rule
    val onBackend = AppOnBackend()
    /**
     * Getters, so the rule's app and database are read when used rather than when the test object
     * is constructed.
     */
    private val app get() = onBackend.app
    private val db get() = onBackend.component.galsatiaDatabase()

    /**
     * WorkManager must be initialised before openDocument can enqueue anything. The
     * SynchronousExecutor runs WorkManager's internal steps on the calling thread, and the app's
     * workerFactory creates the workers.
     */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())

    /**
     * Runs the block on an IO thread and blocks until its result is ready, keeping database calls
     * off the test's main thread.
     */
    private fun <T> offMain(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Inserts a travel-document asset for itinerary 7 with no local file and returns the new row
     * id.
     */
    private fun asset(url: String): Long =
        offMain { db.assetDao.insertRow(Asset(itineraryId = 7, url = url, type = Asset.AssetType.TRAVEL_DOCUMENT)) }

    /**
     * Re-reads the row on every call, so later reads see the localPath the worker writes; `!!`
     * fails the test if the row is missing.
     */
    private fun stored(id: Long) = offMain { db.assetDao.findAssetById(id)!! }

    /**
     * Looks up work by tag, here a worker or service class name; get() blocks on the returned
     * future.
     */
    private fun workOf(name: String) =
        WorkManager.getInstance(app).getWorkInfosByTag(name).get()

    @Test
    fun aDocumentNotYetDownloadedIsFetchedFirstThenOpensInTheViewer() {
        val url = onBackend.backend.baseUrl + "files/travel-vouchers.pdf"
        val id = asset(url)

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        openDocument(screen, stored(id), "Travel vouchers", 7)
        // Idles the main looper so the toast posted by openDocument has been shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.please_wait_your_file_is_downloading), ShadowToast.getTextOfLatestToast())
        // No activity is started while the file is still missing.
        assertNull(shadowOf(screen).nextStartedActivity)
        // the download runs as the app's SingleAssetWorker, off the main thread
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for at most 10 seconds until a path appears; if none ever appears, the
        // `!!` on the next line fails the test.
        while (stored(id).localPath == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val path = stored(id).localPath!!
        // Compares the file with the bytes fetched again from the same URL.
        assertArrayEquals(URL(url).readBytes(), File(path).readBytes())

        // Passes the re-read row, which now has a localPath, so this call opens the viewer instead
        // of downloading.
        openDocument(screen, stored(id), "Travel vouchers", 7)
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, viewer.component?.className)
        assertEquals("Travel vouchers", viewer.getStringExtra("galsatia.pgs.com.galsatia.PDF_TITLE"))
        assertEquals(path, viewer.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH"))
    }

    @Test
    fun anExpiredLinkIsRenewedByAForcedItineraryRefreshNotFetched() {
        // The link carries an Expires query parameter.
        val id = asset(onBackend.backend.baseUrl + "files/travel-vouchers.pdf?Expires=1000")

        openDocument(app, stored(id), "Travel vouchers", 7)

        // Exactly one refresh is queued under the service's class name, no asset download is
        // queued, and so no local path is written.
        assertEquals(1, workOf(ItineraryRefreshService::class.java.name).size)
        assertEquals(emptyList<WorkInfo>(), workOf(SingleAssetWorker::class.java.name))
        assertNull(stored(id).localPath)
    }
}
