/*
 * Robolectric tests of LoginActivity as it opens when started with a FormMode, backed by the
 * AppOnBackend stub. open launches a plain activity, calls startWithFormMode on it, and builds
 * LoginActivity from the intent that call records. shown reads each view's text, falling back to
 * its hint when the text is empty, so that labels and buttons can be compared as strings. The
 * details test first stores details on the backend, then edits the name and submits both forms. It
 * checks the backend's stored name and the exact order of the itinerary POST requests.
 */
package galsatia.pgs.com.galsatia.features.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.login2.FormData
import app.login2.FormMode
import galsatia.pgs.com.galsatia.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.res.ResourceIdsFirst
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.ViewIds
import stubs.backend.AppOnBackend
import stubs.backend.str
import stubs.backend.waitFor

/** The traveller's forms of the login screen, as the settings open them: their labels and buttons. */
@RunWith(RobolectricTestRunner::class)
class LoginFormsTest {

    @get:Rule val env = AppOnBackend()

    private fun open(mode: FormMode): LoginActivity {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginActivity.startWithFormMode(opener, mode, "Europe/Lisbon")
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
    }

    private fun shown(mode: FormMode, vararg ids: Int): List<String> {
        val form = open(mode)
        shadowOf(Looper.getMainLooper()).idle()
        // Input fields can show their label only as a hint, so an empty text falls back to the
        // hint.
        return ids.map { form.findViewById<TextView>(it).run { text.ifEmpty { hint } }.toString() }
    }

    @Test
    fun theNameAndDatesFormsShowTheirLabelsAndButtons() {
        assertEquals(listOf("Your name", "Your email", "Skip", "Submit"), shown(FormMode.DETAILS,
            ResourceIdsFirst.formLabelOne, ResourceIdsFirst.formLabelTwo, ResourceIdsFirst.formLabelThree, ResourceIdsFirst.formLabelFour))
        // In DATES mode the startValue and endValue views carry the Skip and Submit buttons.
        assertEquals(listOf("Start date", "End date", "Skip", "Submit"), shown(FormMode.DATES,
            ViewIds.startLabel, ViewIds.endLabel, ViewIds.startValue, ViewIds.endValue))
    }

    @Test
    fun theSettingsDetailsFormChangesTheDetailsTheBackendHolds() {
        val repository = env.component.referenceRepository()
        // The stay's itinerary is loaded and set current before the details are submitted, so that
        // the submit goes to SOLMAR-STAY.
        runBlocking(Dispatchers.IO) {
            env.component.itineraryHolder().setItineraryId(repository.loadReferenceDetails("SOLMAR-STAY").blockingFirst().itinerary.id)
            // the details the start's form confirmed
            repository.submitFormData(FormData("Rui Costa", "rui@example.com", null, null, "SOLMAR")).blockingGet()
        }
        val form = open(FormMode.DETAILS)
        val name = form.findViewById<EditText>(R.id.formTitleEdit)
        // The name field is filled from the details stored above, so the test waits for it before
        // editing.
        waitFor { name.text.toString() == "Rui Costa" }
        name.setText("Rui M. Costa")
        // formLabelFour is the Submit button of the details form. Submitting it leads to the dates
        // form, and endValue is that form's Submit.
        form.findViewById<View>(R.id.formLabelFour).performClick()
        waitFor { form.findViewById<View>(R.id.endValue) != null }
        form.findViewById<View>(R.id.endValue).performClick()
        // The edit counts as done only when the backend store holds the new booking name.
        waitFor { env.backend.store.details["SOLMAR-STAY"]?.str("bookingName") == "Rui M. Costa" }

        // Keeps the POST requests under /itineraries/ and takes the last path segment of each. The
        // list has to be exactly the confirmation from setup followed by one new_details.
        assertEquals(listOf("download_confirmation", "new_details"),
            env.backend.requests.map { it.first }.filter { it.startsWith("POST") && "/itineraries/" in it }.map { it.substringAfterLast('/') })
    }
}
