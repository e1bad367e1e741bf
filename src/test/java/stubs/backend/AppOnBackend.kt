package stubs.backend

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.db.Itinerary
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** The app as a test runs it: the backend stand-in started, the app's APIs pointed at it, the device id set. */
class AppOnBackend : ExternalResource() {
    val backend = BackendServer()
    val app: BaseApp = ApplicationProvider.getApplicationContext()
    lateinit var component: AppComponent

    override fun before() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
    }

    /** Downloads the itinerary of [reference] from the backend and stores it as the login does; returns its row. */
    fun login(reference: String): Itinerary = runBlocking(Dispatchers.IO) {
        val response = component.loginFormService().fetchFormDetails(reference).blockingFirst()
        component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
        component.galsatiaDatabase().alertDao.getItinerary(response.id)!!
    }

    override fun after() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }
}
