package galsatia.pgs.com.galsatia.components.services.refresh

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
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

/** The refresh job: a stored itinerary downloaded again from the backend stand-in by the worker the component builds. */
@RunWith(RobolectricTestRunner::class)
class ItineraryRefreshServiceTest {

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
    fun refreshStoresTheBackendsItineraryOverTheStoredOne() = runBlocking(Dispatchers.IO) {
        val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
        component.itineraryObservables().storeItinerary(response, null, false, false).blockingFirst()
        val db = component.galsatiaDatabase()
        db.alertDao.update(db.alertDao.getItinerary(response.id)!!.copy(destination = "stale"))
        db.cacheDao.deleteById(response.id) // all of the itinerary's locations

        val result = TestListenableWorkerBuilder<ItineraryRefreshService>(app)
            .setInputData(workDataOf("ITINERARY_REF_NUMBER_KEY" to "GAL-PORTUGAL7", "REFRESH_AUTH_USER_LOGINS_KEY" to false))
            .setWorkerFactory(component.workerFactory())
            .build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(response.destination, db.alertDao.getItinerary(response.id)!!.destination)
        assertEquals(response.locationsResponse.map { it.id }.sorted(), db.cacheDao.getLocationsByItinerary(response.id).map { it.id }.sorted())
    }
}
