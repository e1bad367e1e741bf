package app.itinerary

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** The login by reference code, as the start and login screens call it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReferenceRepositoryTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }

    @Test
    fun loginByReferenceStoresTheItineraryAndMakesItTheLastLogged() = runBlocking(Dispatchers.IO) {
        val result = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst()

        assertTrue(result.newlyLogged)
        assertEquals("GAL-PORTUGAL7", component.galsatiaDatabase().alertDao.getItinerary(result.itinerary.id)!!.refNumber)
        assertEquals("GAL-PORTUGAL7", component.referenceCodeStore().getLastLoggedRefCode())
        assertEquals("GAL-PORTUGAL7", component.referenceHistoryService().lastReference().blockingGet().refCode)
    }

    @Test
    fun theLoggedReferenceIsRestoredAtTheNextStart() = runBlocking(Dispatchers.IO) {
        val logged = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst()
        component.itineraryHolder().reset()

        val restored = component.itineraryRestorer().restoreItinerary().getOrThrow()

        assertEquals(logged.itinerary.id, (restored as ItineraryRestorer.LoadResult.ItineraryResult).itinerary.id)
        assertEquals(logged.itinerary.id, component.itineraryHolder().getOrLoadItinerary().blockingGet().id)
    }
}
