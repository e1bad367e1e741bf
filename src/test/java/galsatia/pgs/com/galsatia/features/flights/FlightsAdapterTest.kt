/*
 * Builds flights whose departure and arrival are offsets in hours from now and binds one view
 * holder per flight directly through onCreateViewHolder and onBindViewHolder. It then reads each
 * row's background colour and texts. The listener records clicked flights so a click on a row can
 * be matched to its flight.
 */
package galsatia.pgs.com.galsatia.features.flights

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.db.flight.DbFlight
import app.res.R
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The flights list: a row per flight, highlighted while it has not landed and departs within 48 hours. */
@RunWith(RobolectricTestRunner::class)
class FlightsAdapterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L

    /**
     * departsIn and arrivesIn are hours from now and may be negative; the flight number is the id
     * as text, so id 1 shows as XY 1. Departure and arrival each use the same instant for both of
     * their time fields.
     */
    private fun flight(id: Long, departsIn: Long, arrivesIn: Long) = System.currentTimeMillis().let { now ->
        DbFlight(
            id, now, null, "XY", "$id", "Air", null, null,
            "LIS", "Lisbon Airport", "Lisbon", now + departsIn * hour, now + departsIn * hour, 0.0, "1", "A1",
            "OPO", "Porto Airport", "Porto", now + arrivesIn * hour, now + arrivesIn * hour, 1.0, "2", "B2",
            1, 7, null
        )
    }

    @Test
    fun rowsShowEachFlightAndHighlightOnlyThoseNotLandedAndDepartingWithin48Hours() {
        // Flight 1 departs in 2 hours: highlighted. Flight 2 departs in 72 hours, past 48: white.
        // Flight 3 left 5 hours ago and landed 2 hours ago: white.
        val flights = listOf(flight(1, 2, 3), flight(2, 72, 73), flight(3, -5, -2))
        val clicked = mutableListOf<DbFlight>()
        val adapter = FlightsAdapter(flights, object : FlightsAdapter.ElementListener {
            override fun onFlightClicked(dbFlight: DbFlight) { clicked += dbFlight }
        })
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // Holders are bound without layout; the RecyclerView only serves as the parent for
        // inflation.
        val rows = flights.indices.map { i ->
            adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) }
        }
        // Each row's background must be a ColorDrawable; the cast fails otherwise.
        val backgrounds = rows.map { (it.rootView.background as ColorDrawable).color }
        val white = context.getColor(android.R.color.white)
        assertEquals(listOf(context.getColor(R.color.colorAccent), white, white), backgrounds)
        assertEquals("XY 1", rows[0].badgeView.text.toString())
        assertEquals("Porto", rows[0].subtitleView.text.toString())
        assertEquals("Lisbon", rows[0].dateView.text.toString())

        // Clicking the second row reports exactly that flight.
        rows[1].rootView.performClick()
        assertEquals(listOf(flights[1]), clicked)
    }
}
