package galsatia.pgs.com.galsatia.features.directories

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.io.File
import java.net.URL

/** The directory asset downloads: the files of an itinerary's stored vouchers and daily activities fetched from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DirectoryAssetsWorkerTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent
    private lateinit var response: ItineraryResponse

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
        response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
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
        content.saveEntriesAsync(response.vouchers, "voucher", response.id).blockingFirst()

        assertEquals(ListenableWorker.Result.success(), download<DownloadVoucherAssetsWorker>())

        val button = response.vouchers[0].buttons[0]
        val path = content.getAttachmentFile(button.id!!)!!.localPath
        assertArrayEquals(URL(button.node!!.file!!.url).readBytes(), File(path).readBytes())
        assertEquals(component.assetFileManager().buildAssetPath("BUTTON_ATTACHMENT_FILE", response.id, "voucher_files"), File(path).parent)
    }

    @Test
    fun aFileNoStoredAssetPointsAtIsDeletedAtTheNextDownload() = offMain {
        component.itineraryContent().saveEntriesAsync(response.dailyActivities, "dailyactivity", response.id).blockingFirst()
        assertEquals(ListenableWorker.Result.success(), download<DownloadDailyActivityAssetsWorker>())
        val folder = File(component.assetFileManager().buildAssetPath("BACKGROUND_IMAGE", response.id, "activity_files"))
        val kept = folder.listFiles()!!.single()
        val stray = File(folder, "removed.png").apply { writeText("old") }

        assertEquals(ListenableWorker.Result.success(), download<DownloadDailyActivityAssetsWorker>())

        assertFalse(stray.exists())
        assertTrue(kept.exists())
    }
}
