/*
 * JUnit rule that, before each test, starts the backend server, sets the device's ANDROID_ID,
 * points the network module's backend URL property at the server, builds the app component, and
 * resets EventBus's default instance and FileProvider's root cache. Afterwards it clears the
 * property, stops the server and clears that cache again.
 */
package stubs.backend

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.test.core.app.ApplicationProvider
import app.db.Itinerary
import app.di.AppComponent
import app.di2.NetworkModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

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
        // The EventBus of a fresh process: an earlier test's main-thread poster may still wait for a message Robolectric dropped.
        EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }
        freshFileProvider()
    }

    /** The FileProvider of a fresh process: it keeps the roots under the data dir of the first test that shared a file. */
    private fun freshFileProvider() =
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /** Downloads the itinerary of [reference] from the backend and stores it as the login does; returns its row. */
    fun login(reference: String): Itinerary = runBlocking(Dispatchers.IO) {
        val response = component.loginFormService().fetchFormDetails(reference).blockingFirst()
        component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
        component.galsatiaDatabase().itineraryDao.getItinerary(response.id)!!
    }

    /** The device online, on a validated connection, as the screens check before they go to the network. */
    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** WorkManager runs the work the app enqueues, built by the app's worker factory. */
    fun runWork() = WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())

    override fun after() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
        freshFileProvider()
    }
}

/** Runs the main looper until [condition] holds, or ten seconds have passed. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
