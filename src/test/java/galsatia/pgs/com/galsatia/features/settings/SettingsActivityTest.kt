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

/** The settings screen of the current itinerary: the notifications switch shown and bound to the setting. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val rule = AppOnBackend()

    @Test
    fun theNotificationsSwitchTurnsTheSettingOff() {
        val component = rule.component
        val id = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-ANA482").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        component.itineraryHolder().setItineraryId(id)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        val switch = activity.findViewById<android.widget.CompoundButton>(app.res.ResourceIdsFirst.formToggleSwitch)
        assertEquals(true, switch.isChecked)
        switch.performClick()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(false, runBlocking { component.preferenceStore().observeNotificationsEnabled().first() })
    }
}
