/*
 * Builds DailyRepository over an in-memory database, a task manager fed with a fetched itinerary
 * response, and an AssetFileManager, then saves the itinerary's dailies and merges a shorter list.
 * After saving, it checks the stored order, the photo asset, the document segment with its PDF
 * asset, and the brief task's progress. The merge drops the first daily with removeAll false, and
 * the daily's photo asset, document and document asset must all go with it.
 */
package app.itinerary4

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.contract.Asset.AssetType
import app.di2.NetworkModule
import app.itinerary.ZoneProvider
import app.itinerary.task.ItineraryTaskManager
import app.login.LoginFormService
import app.prefs.ApiKeyStore
import app.storage.AppDirectories
import app.storage.CacheCleaner
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The brief (dailies) of an itinerary from the backend stand-in stored, then merged with a shorter brief. */
@RunWith(RobolectricTestRunner::class)
class DailyRepositoryTest {

    @get:Rule val env = AppOnBackend()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: GalsatiaDatabase

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the DAO checks run directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, GalsatiaDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun briefIsStoredWithItsAssetsAndDailiesMissingFromALaterBriefAreRemovedWithThem() {
        // The same network stack the other tests build from NetworkModule, with API-key and device
        // preferences.
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideInterceptors(
                context, ApiKeyStore(context.getSharedPreferences("API_KEY_FILE", Context.MODE_PRIVATE)),
                context.getSharedPreferences("device", Context.MODE_PRIVATE), ZoneProvider()
            )
        )
        val response = LoginFormService(NetworkModule.provideItineraryApi(client, NetworkModule.provideRetrofit(client, NetworkModule.provideGson())))
            .fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        val cacheCleaner = CacheCleaner(AppDirectories(context))
        val tasks = ItineraryTaskManager(context.getSharedPreferences("tasks", Context.MODE_PRIVATE), Gson(), LocalBroadcastManager.getInstance(context), cacheCleaner)
        // Registers the itinerary's tasks from the response before saving; the brief task is
        // looked up at the end.
        tasks.updateFromResponse(response)
        val dailies = DailyRepository(db, tasks, Gson(), AssetFileManager(context, db, cacheCleaner, client, client))
        // This daily is the one the later merge leaves out.
        val first = response.dailies.first()

        dailies.saveDailies(response.id, response.dailies).blockingGet()

        // Stored dailies keep the response's order.
        assertEquals(response.dailies.map { it.id }, db.dailyDao.listByItinerary(response.id).map { it.id })
        // Reads back the stored daily by its id to reach its photo asset.
        val stored = db.dailyDao.getItineraryById(first.id)!!
        val photo = db.assetDao.findAssetById(stored.assetId!!)!!
        assertEquals(AssetType.DAILY_IMAGE, photo.type)
        assertEquals(first.photoNode!!.file!!.url, photo.url)
        val document = db.dailyDocumentDao.listSegments(first.id).single()
        assertEquals(first.documents.single().id, document.id)
        assertEquals(AssetType.DAILY_DOC, db.assetDao.findAssetById(document.pdfAssetId!!)!!.type)
        // Right after saving, the brief task is still at 0.
        assertEquals(0, tasks.findTaskItem(response.id, "brief")!!.progress)

        // Dropping the first element means the merge must delete that daily and everything stored
        // for it.
        dailies.mergeDailies(response.id, response.dailies.drop(1), removeAll = false).blockingGet()

        assertEquals(response.dailies.drop(1).map { it.id }, db.dailyDao.listByItinerary(response.id).map { it.id })
        assertNull(db.assetDao.findAssetById(photo.id))
        assertTrue(db.dailyDocumentDao.listSegments(first.id).isEmpty())
        // The document's PDF asset, read before the merge, is gone as well.
        assertNull(db.assetDao.findAssetById(document.pdfAssetId!!))
    }
}
