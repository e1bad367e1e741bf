/*
 * Logs in GAL-PORTUGAL7, stores it and runs the flights refresh worker so the flights are in the
 * database before the flights activity starts. The test waits for two adapter items and lays the
 * list out so view holders exist, then reads both badges. It clicks the first row and builds the
 * details activity from the intent that click started; the details' flight number must equal the
 * first row's badge.
 */
package galsatia.pgs.com.galsatia.features.flights.view

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.res.R
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import stubs.backend.waitFor

/** The flights screen lists the itinerary's flights from the backend's alerts; a tapped flight opens its details. */
@RunWith(RobolectricTestRunner::class)
class FlightsScreensTest {

    @get:Rule
    val env = AppOnBackend()

    @Test
    fun theListShowsTheItinerarysFlightsAndATappedFlightOpensItsDetails() {
        val component = env.component
        // All blocking work runs on an IO dispatcher; the worker must succeed before the screen
        // opens.
        val itineraryId = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            val refresh = TestListenableWorkerBuilder<FlightsRefreshWorker>(env.app)
                .setInputData(workDataOf("ITINERARY_ID" to response.id))
                .setWorkerFactory(component.workerFactory())
                .build()
            assertEquals(ListenableWorker.Result.success(), refresh.doWork())
            response.id
        }
        component.itineraryHolder().setItineraryId(itineraryId)

        val activity = Robolectric.buildActivity(FlightsActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter fills asynchronously; waitFor polls until it has exactly two items.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create holders; without
        // it findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter?.itemCount)
        val titles = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_flight_badge).text.toString() }
        // Both badges include TP.
        assertEquals(2, titles.count { it.contains("TP") })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FlightDetailsActivity::class.java.name, intent.component?.className)

        val details = Robolectric.buildActivity(FlightDetailsActivity::class.java, intent).setup().visible().get()
        // The details fill asynchronously, so wait for a non-empty flight number.
        waitFor { details.findViewById<TextView>(R.id.flightNumberTextView)?.text?.isNotEmpty() == true }
        assertEquals(titles[0], details.findViewById<TextView>(R.id.flightNumberTextView).text.toString())
    }
}
