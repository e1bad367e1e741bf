/*
 * Stores the itinerary fetched for reference SOLMAR-STAY, starts the do-not-disturb activity and
 * calls its two actions directly, then checks the request list the backend keeps. saveReminder
 * sends a request whose reference and time the test reads from the stored JSON; once the fourth
 * picker row is visible, setNowTime removes it again. waitFor polls a condition through the shared
 * helper and then idles the main looper once more so the UI catches up.
 */
package galsatia.pgs.com.galsatia.features.dnd

import android.os.Looper
import android.view.View
import app.res.ResourceIdsFirst
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The do-not-disturb screen schedules a request for the current stay on the backend stand-in and cancels it. */
@RunWith(RobolectricTestRunner::class)
class DoNotDisturbTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component

    @Before
    fun setUp() {
        // Fetches and stores the itinerary on an IO dispatcher so the blocking calls stay off the
        // test's main thread, and returns the response for its id.
        val response = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("SOLMAR-STAY").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response
        }
        // The holder points at the stored itinerary before the activity is built.
        component.itineraryHolder().setItineraryId(response.id)
    }

    private fun waitFor(condition: () -> Boolean) {
        stubs.backend.waitFor(condition)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestIsSentForTheStayAndCancelled() {
        val activity = Robolectric.buildActivity(DoNotDisturbActivity::class.java).setup().get()
        // A detached view, only passed as the argument the click handlers take.
        val button = View(activity)
        // the buttons say what they do
        assertEquals(listOf("Turn on", "Turn off"), listOf(ResourceIdsFirst.timePickerCancel, ResourceIdsFirst.timePickerConfirm)
            .map { activity.findViewById<android.widget.Button>(it).text.toString() })

        // The picker starts at 0:01, so one minute of quiet is asked for.
        activity.saveReminder(button)
        waitFor { env.backend.store.dndRequests.isNotEmpty() }

        val request = env.backend.store.dndRequests.single()
        // Only the part after the dash is compared: SOLMAR-STAY gives STAY.
        assertEquals("STAY", request.get("referenceNumber").asString.substringAfter("-"))
        // Time is in seconds: one minute is 60.
        assertEquals(60, request.get("time").asInt)

        // The cancel action is used only after the fourth picker row is visible.
        waitFor { activity.findViewById<View>(ResourceIdsFirst.timePickerRow4)?.visibility == View.VISIBLE }
        activity.setNowTime(button)
        // Cancelling removes the request from the backend's list.
        waitFor { env.backend.store.dndRequests.isEmpty() }
        assertTrue(env.backend.store.dndRequests.isEmpty())
    }
}
