/*
 * Opens DailyActivity on a stored itinerary and checks that its pager lists all days and starts on
 * the one passed in the intent. setUp stores the itinerary and sets its id on the itinerary holder
 * before any activity starts. The pager fills asynchronously, so the test polls the main looper
 * until the adapter has its items. It then lays the pager out to reach the current page's
 * fragment.
 */
package galsatia.pgs.com.galsatia.features.daily

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.res.ResourceIdsFirst
import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity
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

/** The day screen: the stored itinerary's days in a pager, opened at the chosen day. */
@RunWith(RobolectricTestRunner::class)
class DailyActivityTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private var itineraryId = 0L

    @Before
    fun setUp() {
        val component = onBackend.component
        // Runs on Dispatchers.IO because storing blocks and writes to Room. The block returns the
        // stored itinerary's id.
        itineraryId = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        component.itineraryHolder().setItineraryId(itineraryId)
    }

    /**
     * Depth-first search in child order. It tests each child before descending into it and returns
     * the first view of the given class, or null if none matches.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            (child as? ViewGroup)?.find(type)?.let { return it }
        }
        return null
    }

    @Test
    fun pagerShowsTheDaysFromTheChosenOne() {
        // Index 1 of the stored days is the second day. Its id goes into EXTRA_DAY_ID, so the
        // pager should open at position 1.
        val day2 = runBlocking(Dispatchers.IO) { onBackend.component.galsatiaDatabase().dailyDao.listByItinerary(itineraryId)[1] }
        // The extra is set on the intent before setup, so it is already present when onCreate
        // runs.
        val controller = Robolectric.buildActivity(DailyActivity::class.java).apply {
            get().intent.putExtra("EXTRA_DAY_ID", day2.id)
        }.setup().visible()
        val activity = controller.get()
        val pager = activity.findViewById<ViewGroup>(android.R.id.content).find(ViewPager2::class.java)!!
        // Polls for up to ten seconds, idling the main looper every 20 ms, until three pages
        // exist. The assertion after the loop reports a timeout.
        val end = System.currentTimeMillis() + 10_000
        while ((pager.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(3, pager.adapter?.itemCount)
        assertEquals(1, pager.currentItem)

        // Layout makes ViewPager2 create its page fragments. Only the current page is resumed,
        // which is what single depends on.
        pager.measure(1080, 1920)
        pager.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.single { it.isResumed }.requireView()
        assertEquals("Day 2 - Sintra", page.findViewById<TextView>(ResourceIdsFirst.title).text.toString())
    }
}
