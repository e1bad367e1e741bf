package galsatia.pgs.com.galsatia.features.login

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.login2.FormMode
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

/** The traveller's forms of the login screen, as the settings open them: their labels and buttons. */
@RunWith(RobolectricTestRunner::class)
class LoginFormsTest {

    @get:Rule val env = AppOnBackend()

    private fun shown(mode: FormMode, vararg ids: Int): List<String> {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginActivity.startWithFormMode(opener, mode, "Europe/Lisbon")
        val form = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return ids.map { form.findViewById<TextView>(it).run { text.ifEmpty { hint } }.toString() }
    }

    @Test
    fun theNameAndDatesFormsShowTheirLabelsAndButtons() {
        assertEquals(listOf("Your name", "Your email", "Skip", "Submit"), shown(FormMode.DETAILS,
            ResourceIdsFirst.formLabelOne, ResourceIdsFirst.formLabelTwo, ResourceIdsFirst.formLabelThree, ResourceIdsFirst.formLabelFour))
        assertEquals(listOf("Start date", "End date", "Skip", "Submit"), shown(FormMode.DATES,
            ViewIds.startLabel, ViewIds.endLabel, ViewIds.startValue, ViewIds.endValue))
    }
}
