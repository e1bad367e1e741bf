package repository

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.db.Itinerary
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** The home screen's carousel and refresh over two itineraries logged in from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemoteRepositoryTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent
    private lateinit var repository: RemoteRepository

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
        repository = component.remoteRepository()
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }

    private fun login(reference: String): Itinerary = runBlocking(Dispatchers.IO) {
        val response = component.loginFormService().fetchFormDetails(reference).blockingFirst()
        component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
        component.galsatiaDatabase().alertDao.getItinerary(response.id)!!
    }

    @Test
    fun carouselPutsTheCurrentItineraryLast() = runBlocking(Dispatchers.IO) {
        val portugal = login("GAL-PORTUGAL7")
        val sintra = login("GAL-SINTRA1")

        val carousel = repository.carouselItineraries(portugal).blockingGet()
        assertEquals(listOf(sintra.id, portugal.id), carousel.map { it.itinerary.id })

        assertEquals(false, repository.menuButtons(sintra.id).blockingGet().second)

        // Downloaded again by id, the itinerary keeps its id and reference.
        assertEquals(portugal.refNumber, repository.fetchItinerary(portugal.id, null, false).blockingGet().refNumber)
    }
}
