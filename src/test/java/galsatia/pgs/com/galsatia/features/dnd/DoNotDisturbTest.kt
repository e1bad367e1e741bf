package galsatia.pgs.com.galsatia.features.dnd

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di2.NetworkModule
import app.res.ResourceIdsFirst
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The do-not-disturb screen schedules a request for the current stay on the backend stand-in and cancels it. */
@RunWith(RobolectricTestRunner::class)
class DoNotDisturbTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
        val response = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("SOLMAR-STAY").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response
        }
        component.itineraryHolder().setItineraryId(response.id)
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestIsSentForTheStayAndCancelled() {
        val activity = Robolectric.buildActivity(DoNotDisturbActivity::class.java).setup().get()
        val button = View(activity)

        // The picker starts at 0:01, so one minute of quiet is asked for.
        activity.saveReminder(button)
        waitFor { backend.store.dndRequests.isNotEmpty() }

        val request = backend.store.dndRequests.single()
        assertEquals("STAY", request.get("referenceNumber").asString.substringAfter("-"))
        assertEquals(60, request.get("time").asInt)

        waitFor { activity.findViewById<View>(ResourceIdsFirst.timePickerRow4)?.visibility == View.VISIBLE }
        activity.setNowTime(button)
        waitFor { backend.store.dndRequests.isEmpty() }
        assertTrue(backend.store.dndRequests.isEmpty())
    }
}
