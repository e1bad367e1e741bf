/*
 * Builds AssetFileManager over an in-memory Room database, a CacheCleaner and an OkHttp client
 * from NetworkModule, which fills both client slots; itinerary data comes through LoginFormService
 * over the same client. createAssetSingle takes a URL or null, an itinerary id and a type, and
 * yields whether it succeeded. Each test then checks the one row stored for that type and its
 * file. The first test swaps one image URL for another; the second covers a failed download, a
 * later success and a null URL.
 */
package app.itinerary4

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.contract.Asset.AssetType
import app.di2.NetworkModule
import app.itinerary.ZoneProvider
import app.login.LoginFormService
import app.prefs.ApiKeyStore
import app.storage.AppDirectories
import app.storage.CacheCleaner
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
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

/** An itinerary's background image stored as an asset row and a file, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AssetFileManagerTest {

    @get:Rule val env = AppOnBackend()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test gets its own fresh database, created in setUp and closed in tearDown.
     */
    private lateinit var db: GalsatiaDatabase

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the tests call DAOs directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, GalsatiaDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        db.close()
    }

    /**
     * Built lazily on first use, so it is created inside a running test.
     */
    private val client by lazy {
        NetworkModule.provideOkHttpClient(
            NetworkModule.provideInterceptors(
                context, ApiKeyStore(context.getSharedPreferences("API_KEY_FILE", Context.MODE_PRIVATE)),
                context.getSharedPreferences("device", Context.MODE_PRIVATE), ZoneProvider()
            )
        )
    }

    private fun manager() = AssetFileManager(context, db, CacheCleaner(AppDirectories(context)), client, client)

    private fun fetch(ref: String) =
        LoginFormService(NetworkModule.provideItineraryApi(client, NetworkModule.provideRetrofit(client, NetworkModule.provideGson())))
            .fetchFormDetails(ref).blockingFirst()

    /**
     * Fetches the bytes the backend serves now, for comparison with the stored file.
     */
    private fun served(url: String) = client.newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.bytes()

    @Test
    fun backgroundImageIsDownloadedAndReplacedWhenItsUrlChanges() {
        val response = fetch("GAL-PORTUGAL7")
        val cover = response.photoNode!!.file!!.url!!
        val files = manager()

        assertTrue(files.createAssetSingle(cover, response.id, AssetType.BACKGROUND_IMAGE).blockingGet())
        val first = db.assetDao.getAssetOfType(response.id, AssetType.BACKGROUND_IMAGE)!!
        assertEquals(cover, first.url)
        assertArrayEquals(served(cover), File(first.localPath!!).readBytes())

        val logo = response.logoNode!!.file!!.url!!
        // The logo's URL becomes the new background URL, so the type's URL changes.
        assertTrue(files.createAssetSingle(logo, response.id, AssetType.BACKGROUND_IMAGE).blockingGet())
        val second = db.assetDao.getAssetOfType(response.id, AssetType.BACKGROUND_IMAGE)!!
        // the same row, now pointing at the new file; the old file is gone
        assertEquals(first.id, second.id)
        assertArrayEquals(served(logo), File(second.localPath!!).readBytes())
        assertFalse(File(first.localPath!!).exists())
    }

    @Test
    fun failedDownloadKeepsTheRowWithoutAFileAndAnEmptyUrlRemovesAssetAndFile() {
        val files = manager()
        // Nothing is served at this path, so the download fails.
        val missing = "${env.backend.baseUrl}nowhere/cover.png"

        // The call yields false, yet a row for the type is left with no localPath.
        assertFalse(files.createAssetSingle(missing, 5L, AssetType.BACKGROUND_IMAGE).blockingGet())
        assertNull(db.assetDao.getAssetOfType(5L, AssetType.BACKGROUND_IMAGE)!!.localPath)

        val cover = "${env.backend.baseUrl}files/cover.png"
        // The same id and type now succeed, giving the row a file.
        assertTrue(files.createAssetSingle(cover, 5L, AssetType.BACKGROUND_IMAGE).blockingGet())
        val stored = File(db.assetDao.getAssetOfType(5L, AssetType.BACKGROUND_IMAGE)!!.localPath!!)
        // A null URL still yields true, and removes both the row and its stored file.
        assertTrue(files.createAssetSingle(null, 5L, AssetType.BACKGROUND_IMAGE).blockingGet())
        assertNull(db.assetDao.getAssetOfType(5L, AssetType.BACKGROUND_IMAGE))
        assertFalse(stored.exists())
    }
}
