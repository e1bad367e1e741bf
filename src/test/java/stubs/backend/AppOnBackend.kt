package stubs.backend

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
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

    override fun after() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }
}
