/*
 * Logs itineraries in on the backend through the rule, points the holder at them and starts the
 * home screen as after a login. The tests then drive its menu, drawer, passcode dialog, push
 * messages and itinerary switch. startHome waits until the view model has the itinerary and the
 * header shows a title, so assertions see a filled screen. Started intents are read from the
 * activity's shadow, dialogs from ShadowDialog, and waitFor polls for anything that arrives
 * asynchronously.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.work.WorkManager
import app.db.Itinerary
import app.itinerary.AuthToken
import buttons.ButtonModel
import com.google.firebase.messaging.RemoteMessage
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import galsatia.pgs.com.galsatia.features.poilist.PoiListActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.AppOnBackend
import stubs.backend.waitFor
import java.time.Duration
import java.time.Instant

/** The home screen as the app starts it after a login: header, day, menu, the screens it opens, drawer, passcode, in-app notices, switching itineraries. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val onBackend = AppOnBackend()

    private val component get() = onBackend.component

    /**
     * Logs in through the rule and makes the new itinerary current.
     */
    private fun login(reference: String): Itinerary = onBackend.login(reference).also { component.itineraryHolder().setItineraryId(it.id) }

    private fun startHome(): MainActivity {
        // EXTRA_NEWLY_LOGGED set to true starts the home as right after a login.
        val intent = Intent(onBackend.app, MainActivity::class.java).putExtra("EXTRA_NEWLY_LOGGED", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Both the itinerary data and a non-empty title are needed before tests read the header or
        // menu.
        waitFor { activity.getMainViewModel().getMainItineraryData().value != null && activity.getBinding().title.text.isNotEmpty() }
        return activity
    }

    @Test
    fun afterLoginTheHomeShowsTheItineraryAndItsMenu() {
        login("GAL-PORTUGAL7")
        val activity = startHome()

        assertEquals("Lisbon, Sintra and the Algarve", activity.getBinding().title.text.toString())
        val menu = activity.getMainViewModel().getMainItineraryData().value!!.bottomMenu
        // Menu labels in this order.
        assertEquals(listOf("Documents", "Weather", "Flights", "Places"), menu.map { it.label })

        // The Flights entry opens the flights screen, Places the POI list.
        (menu.single { it.label == "Flights" } as ButtonModel.BottomMenuButton).onClick()
        // Starting the next screen is asynchronous, so wait for an intent before taking it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(FlightsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        (menu.single { it.label == "Places" } as ButtonModel.BottomMenuButton).onClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(PoiListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * The most recently shown AlertDialog; earlier ones stay in the list.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    @Test
    fun theToolbarOpensTheDrawerWhichReachesSettingsAndDeletesTheSignedInAccount() {
        login("GAL-ANA482")
        // Signs an account in as well, so the drawer offers logout and account deletion.
        runBlocking { component.authRepository().loginWithGalsatia(AuthToken("demo-code", null, null, null), AuthMethod.Google("google", "Google", "client")).getOrThrow() }
        val activity = startHome()
        val drawer = activity.getBinding().navigationBar

        activity.getBinding().toolbar.icon1.performClick()
        // the drawer slides in as frames are drawn
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); activity.getBinding().drawer.computeScroll() }
        assertTrue(activity.getBinding().drawer.isOpen)
        // Finds the menu position whose item id is the settings string's resource id.
        val settings = (0 until drawer.menuList.adapter.count).first { drawer.menuList.adapter.getItemId(it) == R.string.menu_settings.toLong() }
        drawer.menuList.performItemClick(drawer.menuList, settings, drawer.menuList.adapter.getItemId(settings))
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        assertTrue(drawer.logout.isVisible)
        drawer.deleteAccount.performClick()
        // Confirms the deletion in the dialog.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The deleted account's user is gone from the backend's store.
        assertFalse(onBackend.backend.store.users.containsKey("traveller@example.com"))
    }

    /**
     * Depth-first: this view if it is an EditText, else the first EditText among its children.
     */
    private fun View.firstEditText(): EditText? = this as? EditText ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.firstEditText() }

    @Test
    fun anotherTravellersPasscodeFromTheToolbarOpensTheirItineraryNowAndAtTheNextStart() {
        onBackend.runWork()
        login("GAL-ANA482")
        val activity = startHome()
        // The second toolbar icon is the passcode entry; it is shown for this itinerary.
        val passcode = activity.getBinding().toolbar.icon2
        assertTrue(passcode.isVisible)

        passcode.performClick()
        // Only the code is typed; the stored reference comes back with the GAL- prefix.
        latestDialog().window!!.decorView.firstEditText()!!.setText("TOM913")
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        fun shown() = activity.getMainViewModel().getMainItineraryData().value!!.itineraryData.itinerary
        // Both the shown itinerary and the last stored reference must change before the next start
        // can be checked.
        waitFor { shown().travelerName == "Tom Baker" && component.referenceCodeStore().getLastLoggedRefCode() == "GAL-TOM913" }
        assertEquals("GAL-TOM913" to "Tom Baker", shown().refNumber to shown().travelerName)

        // the next start restores Tom's itinerary
        shadowOf(activity).clearNextStartedActivities()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        waitFor { shadowOf(start).peekNextStartedActivity() != null }
        // The start screen goes straight to the home for the stored reference.
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component?.className)
    }

    @Test
    fun aPushWhileTheHomeIsOpenShowsTheInAppNotice() {
        val portugal = login("GAL-PORTUGAL7")
        startHome()
        val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        // The message is handled on a background dispatcher, off the main thread.
        runBlocking(Dispatchers.Default) {
            service.onMessageReceived(RemoteMessage.Builder("sender@fcm").setData(mapOf("type" to "NOTIFY",
                "galsatiaId" to portugal.id.toString(), "referenceNumber" to portugal.refNumber, "notificationText" to "Your transfer leaves at ten")).build())
        }
        waitFor { ShadowDialog.getShownDialogs().any { it is AlertDialog } }

        assertEquals("Your transfer leaves at ten", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // With the home open the notice is a dialog only; no system notification is posted.
        assertEquals(0, shadowOf(onBackend.app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun dismissingAChatNoticeMarksTheMessageRead() {
        val portugal = login("GAL-PORTUGAL7")
        // The itinerary's loginId n1 matches the uuid the chat message carries.
        runBlocking(Dispatchers.IO) { component.galsatiaDatabase().itineraryDao.update(portugal.copy(loginId = "n1")) }
        val activity = startHome()
        val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        runBlocking(Dispatchers.Default) {
            service.onMessageReceived(RemoteMessage.Builder("sender@fcm").setData(mapOf("type" to "MESSAGING",
                "uuid" to "n1", "entryId" to "m1", "notificationText" to "See you in the lobby")).build())
        }
        val unread = activity.getMainViewModel().getUnreadMessagesCount()
        // Both the dialog and an unread count of 1 must appear before dismissing.
        waitFor { ShadowDialog.getShownDialogs().any { it is AlertDialog } && unread.value == 1 }

        // The neutral button dismisses the notice and marks the message read.
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { unread.value == 0 }
        assertEquals(0, unread.value)
    }

    @Test
    fun theDayViewOpensByItselfOnceWhenTheDaysAreDownloaded() {
        val portugal = login("GAL-PORTUGAL7")
        onBackend.runWork()
        // Not newly logged: the home's update check downloads the itinerary again while it is open.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(onBackend.app, MainActivity::class.java)).setup().get()
        // The downloads run as unique work named after the itinerary id.
        fun works() = WorkManager.getInstance(onBackend.app).getWorkInfosForUniqueWork("${portugal.id}").get()
        val started = ArrayList<String>()
        // Drains every started intent into started and counts day views among all of them, so
        // repeated calls keep earlier counts.
        fun dayViews(): Int {
            generateSequence { shadowOf(activity).nextStartedActivity }.mapTo(started) { it.component!!.className }
            return started.count { it == DailyActivity::class.java.name }
        }
        waitFor { works().isNotEmpty() && works().all { it.state.isFinished } && dayViews() > 0 }
        // the downloads' last progress may still be on its way
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

        // Exactly one day view, even after the extra idling.
        assertEquals(1, dayViews())
    }

    @Test
    fun aTripUnderWayShowsItsDay() {
        // Sets departure two days before now, in epoch seconds, so today is day 3 with the
        // departure day as day 1.
        onBackend.backend.store.find("GAL", "PORTUGAL7")!!.itinerary.addProperty("departureDate", Instant.now().epochSecond - 2 * 86_400)
        login("GAL-PORTUGAL7")
        val activity = startHome()
        val day = activity.findViewById<TextView>(R.id.detailFooter)
        waitFor { day.isShown }

        assertEquals("Day 3", day.text.toString())
        assertTrue(day.isShown)
    }

    @Test
    fun switchingToAnotherItineraryChangesTheHeader() {
        // Sintra is logged in first; Portugal, logged in after it, is current when the home
        // starts.
        val sintra = login("GAL-SINTRA1")
        login("GAL-PORTUGAL7")
        val activity = startHome()

        component.itineraryHolder().setItineraryId(sintra.id)
        // Reloads the current itinerary, now Sintra.
        activity.getMainViewModel().loadCurrentItinerary(false, true)
        waitFor { activity.getMainViewModel().getMainItineraryData().value?.itineraryData?.itinerary?.id == sintra.id }
        // The header updates after the data, so wait for the title to leave the old text.
        waitFor { activity.getBinding().title.text.toString() != "Lisbon, Sintra and the Algarve" }

        assertEquals(sintra.destination, activity.getBinding().title.text.toString())
    }
}
