/*
 * Stores a logged itinerary, holds it as current and opens SettingsActivity under Robolectric. It
 * checks which cards show and what the switch and the card titles do. The first test logs in by
 * reference code and waits a fixed time for loading. The second logs in through the form and polls
 * until both cards are visible.
 */
package galsatia.pgs.com.galsatia.features.settings

import android.os.Looper
import android.view.View
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The settings screen of the current itinerary: the notifications switch shown and bound to the setting; no stay cards for a trip logged by code. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val rule = AppOnBackend()

    @Test
    fun theNotificationsSwitchTurnsTheSettingOff() {
        val component = rule.component
        // The fetch and store run on the IO dispatcher and return the itinerary id, which the
        // holder is given before the activity starts.
        val id = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-ANA482").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        component.itineraryHolder().setItineraryId(id)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // A fixed wait of 100 passes of idling and a 20 ms sleep, about two seconds, for the
        // screen to load; it never stops early.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // a trip logged by code has no stay form: its details and dates cards stay hidden
        for (card in listOf(app.res.ResourceIdsFirst.formTopSection, app.res.ResourceIdsFirst.formBottomSection)) {
            assertEquals(View.GONE, activity.findViewById<View>(card).visibility)
        }
        val switch = activity.findViewById<android.widget.CompoundButton>(app.res.ResourceIdsFirst.formToggleSwitch)
        // The switch starts checked, so notifications are on after the store.
        assertEquals(true, switch.isChecked)
        switch.performClick()
        // About one second of idling lets the click's write reach the preference store before it
        // is read.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // first takes the current value of the stored setting's flow.
        assertEquals(false, runBlocking { component.preferenceStore().observeNotificationsEnabled().first() })
    }

    @Test
    fun aStayLoggedThroughTheFormShowsItsCardsAndEachOpensItsForm() {
        val repository = rule.component.referenceRepository()
        runBlocking(Dispatchers.IO) {
            // The holder is set to the id the login returns before the submit, so the form data
            // goes to that itinerary.
            rule.component.itineraryHolder().setItineraryId(rule.login("SOLMAR-STAY").id)
            // The stay runs from now for three days. blockingGet waits for the submit to finish
            // before the screen opens.
            repository.submitFormData(app.login2.FormData("Rui Costa", "rui@example.com", java.time.ZonedDateTime.now(), java.time.ZonedDateTime.now().plusDays(3), "SOLMAR")).blockingGet()
        }
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Each card is paired with the form mode that its title should start.
        val cards = listOf(app.res.ResourceIdsFirst.formTopSection to app.login2.FormMode.DETAILS, app.res.ResourceIdsFirst.formBottomSection to app.login2.FormMode.DATES)
        stubs.backend.waitFor { cards.all { activity.findViewById<View>(it.first).visibility == View.VISIBLE } }
        for ((card, mode) in cards) {
            val title = activity.findViewById<View>(card).findViewById<android.widget.TextView>(app.res.R.id.cardTextsTitle)
            assertEquals("Change", title.text.toString())
            title.performClick()
            // nextStartedActivity removes the intent it returns, so each pass reads the one its
            // own click started. -1 is read when the extra is missing.
            assertEquals(mode.code, shadowOf(activity).nextStartedActivity.getShortExtra("FORM_MODE", -1))
        }
    }
}
