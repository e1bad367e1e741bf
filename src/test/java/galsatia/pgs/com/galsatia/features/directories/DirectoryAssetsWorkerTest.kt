/*
 * Runs the voucher and daily-activity asset workers for an itinerary fetched by reference in
 * setUp, after its entries have been saved through the itinerary content store. Workers are
 * started with startWork().get(), which blocks until the future completes, so each test body runs
 * on Dispatchers.IO. The first test checks where an attachment lands and that its bytes match the
 * source. The second checks that a run deletes files in the asset folder that no stored asset
 * refers to.
 */
package galsatia.pgs.com.galsatia.features.directories

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The directory asset downloads: the files of an itinerary's stored vouchers and daily activities fetched from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DirectoryAssetsWorkerTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component
    private lateinit var response: ItineraryResponse

    @Before
    fun setUp() {
        // Only the response is fetched here and nothing is stored, so each test saves the entries
        // it needs before running a worker.
        response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
    }

    // built as WorkManager builds it: through the app's worker factory, off the main thread
    private inline fun <reified W : ListenableWorker> download() = TestListenableWorkerBuilder<W>(app)
        .setWorkerFactory(component.workerFactory())
        .setInputData(workDataOf("ITINERARY_ID" to response.id))
        .build().startWork().get()

    private fun offMain(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun aVouchersAttachmentIsStoredInTheVoucherFolderAndItsPathKept() = offMain {
        val content = component.itineraryContent()
        // Saving the vouchers first gives the worker stored attachments to fetch for this
        // itinerary.
        content.saveEntriesAsync(response.vouchers, "voucher", response.id).blockingFirst()

        assertEquals(ListenableWorker.Result.success(), download<DownloadVoucherAssetsWorker>())

        // The first voucher's first button is the one checked. Its id finds the stored attachment,
        // and its node's file URL is the source to compare against.
        val button = response.vouchers[0].buttons[0]
        val path = content.getAttachmentFile(button.id!!)!!.localPath
        assertArrayEquals(URL(button.node!!.file!!.url).readBytes(), File(path).readBytes())
        // The file's folder must equal the path built for BUTTON_ATTACHMENT_FILE, this itinerary
        // and voucher_files.
        assertEquals(component.assetFileManager().buildAssetPath("BUTTON_ATTACHMENT_FILE", response.id, "voucher_files"), File(path).parent)
    }

    @Test
    fun aFileNoStoredAssetPointsAtIsDeletedAtTheNextDownload() = offMain {
        component.itineraryContent().saveEntriesAsync(response.dailyActivities, "dailyactivity", response.id).blockingFirst()
        assertEquals(ListenableWorker.Result.success(), download<DownloadDailyActivityAssetsWorker>())
        val folder = File(component.assetFileManager().buildAssetPath("BACKGROUND_IMAGE", response.id, "activity_files"))
        // single() fails unless the first run left exactly one file in the folder, the one the
        // stored assets point at.
        val kept = folder.listFiles()!!.single()
        // removed.png is written by hand, so no stored asset refers to it.
        val stray = File(folder, "removed.png").apply { writeText("old") }

        assertEquals(ListenableWorker.Result.success(), download<DownloadDailyActivityAssetsWorker>())

        // The second run removes the unreferenced file and keeps the referenced one.
        assertFalse(stray.exists())
        assertTrue(kept.exists())
    }
}
