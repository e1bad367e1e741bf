package galsatia.pgs.com.galsatia.features.home.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.db.Itinerary
import buttons.ButtonModel
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import java.time.Instant

/** The home screen as the app starts it after a login: header, menu, the screens it opens, switching itineraries. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun login(reference: String): Itinerary = onBackend.login(reference).also { component.itineraryHolder().setItineraryId(it.id) }

    private fun startHome(): MainActivity {
        val intent = Intent(onBackend.app, MainActivity::class.java).putExtra("EXTRA_NEWLY_LOGGED", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { activity.getMainViewModel().getMainItineraryData().value != null && activity.getBinding().title.text.isNotEmpty() }
        return activity
    }

    @Test
    fun afterLoginTheHomeShowsTheItineraryAndItsMenu() {
        login("GAL-PORTUGAL7")
        val activity = startHome()

        assertEquals("Lisbon, Sintra and the Algarve", activity.getBinding().title.text.toString())
        val menu = activity.getMainViewModel().getMainItineraryData().value!!.bottomMenu
        assertEquals(listOf("Documents", "Weather", "Flights"), menu.map { it.label })

        // The Flights entry opens the flights screen.
        (menu.single { it.label == "Flights" } as ButtonModel.BottomMenuButton).onClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(FlightsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTripUnderWayShowsItsDay() {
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
        val sintra = login("GAL-SINTRA1")
        login("GAL-PORTUGAL7")
        val activity = startHome()

        component.itineraryHolder().setItineraryId(sintra.id)
        activity.getMainViewModel().loadCurrentItinerary(false, true)
        waitFor { activity.getMainViewModel().getMainItineraryData().value?.itineraryData?.itinerary?.id == sintra.id }
        waitFor { activity.getBinding().title.text.toString() != "Lisbon, Sintra and the Algarve" }

        assertEquals(sintra.destination, activity.getBinding().title.text.toString())
    }
}
