package app.itinerary4

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.api.contract.Asset.AssetType
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.io.File

/** Removing a logged itinerary: its rows and downloaded files go, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItineraryRemoverTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        component = app.generatedComponent() as AppComponent
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }

    @Test
    fun removingTheItineraryDeletesItsRowsAndFiles() = runBlocking(Dispatchers.IO) {
        val id = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary.id
        val db = component.galsatiaDatabase()
        val background = File(db.cityDao.getAssetOfType(id, AssetType.BACKGROUND_IMAGE)!!.localPath!!)
        assertTrue(background.exists())

        component.itineraryRemover().buildRemovalSingle(id, "GAL-PORTUGAL7").blockingGet()

        assertNull(db.alertDao.getItinerary(id))
        assertEquals(0, db.cacheDao.getLocationsByItinerary(id).size)
        assertEquals(0, db.userDao.listByItinerary(id).size)
        assertFalse(background.exists())
    }
}
