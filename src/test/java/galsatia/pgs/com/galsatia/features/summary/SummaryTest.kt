/*
 * Stores the GAL-PORTUGAL7 reference, holds it as current and opens SummaryActivity, then waits
 * for its day list and taps the second row. The expected day is read back from dailyDao in the
 * same order. Both the tapped row and the intent's EXTRA_DAY_ID must therefore match the second
 * stored day.
 */
package galsatia.pgs.com.galsatia.features.summary

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIdsFirst
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The summary lists the stored itinerary's days in order and opens the tapped one in the day screen. */
@RunWith(RobolectricTestRunner::class)
class SummaryTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component
    private var itineraryId = 0L

    @Before
    fun setUp() {
        itineraryId = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        component.itineraryHolder().setItineraryId(itineraryId)
    }

    @Test
    fun daysAreListedInOrderAndTheTappedDayOpens() {
        val activity = Robolectric.buildActivity(SummaryActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(ResourceIdsFirst.bottomMenuRecycler)
        val end = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for at least three rows, idling the main looper so the loaded
        // data reaches the adapter.
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Measuring and laying out the list creates the view holders needed to click a row.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // Requires exactly three days; any other count fails here.
        assertEquals(3, list.adapter?.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Idling runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(activity).nextStartedActivity
        // Index 1 is the second day in listByItinerary's order, which the tapped row must match,
        // and its day must be 2.
        val day2 = runBlocking(Dispatchers.IO) { component.galsatiaDatabase().dailyDao.listByItinerary(itineraryId)[1] }
        assertEquals(2, day2.day)
        assertEquals("galsatia.pgs.com.galsatia.features.daily.view.DailyActivity", intent.component?.className)
        assertEquals(day2.id, intent.getLongExtra("EXTRA_DAY_ID", -1L))
    }
}
