/*
 * Binds a list of DbFlight into item_flight rows, colouring each row by whether FlightStatusMapper
 * reports the flight as active and filling its times through FlightTimes. Each row's click is
 * forwarded to an ElementListener with the flight bound to it. The flights list can be reassigned,
 * but assigning it does not refresh the RecyclerView by itself, so a notify call is needed
 * afterwards.
 */
package galsatia.pgs.com.galsatia.features.flights.view.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.db.flight.DbFlight
import app.flighttime.FlightTimes
import app.res.R
import flights.FlightStatusMapper

/**
 * Displays [DbFlight]s in a [RecyclerView]
 */
class FlightsAdapter(
    dbFlights: List<DbFlight>,
    flightsAdapterElementListener: ElementListener
) : RecyclerView.Adapter<FlightsAdapter.FlightViewHolder> () {

    /**
     * getItemCount and bindFlight read this list directly, so its size and order define the rows.
     */
    var flights: List<DbFlight> = dbFlights

    private val listener: FlightsAdapter.ElementListener = flightsAdapterElementListener

    interface ElementListener {
        fun onFlightClicked(dbFlight: DbFlight)
    }

    /**
     * Looks up every child view once per inflated row so binding doesn't search the hierarchy
     * again.
     */
    class FlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.item_flight_layout)
        val statusIcon: ImageView = itemView.findViewById(R.id.item_flight_icon)
        val badgeView: TextView = itemView.findViewById(R.id.item_flight_badge)
        val originView: TextView = itemView.findViewById(R.id.item_flight_origin)
        val originTimeView: TextView = itemView.findViewById(R.id.item_flight_origin_time)
        val subtitleView: TextView = itemView.findViewById(R.id.item_flight_subtitle)
        val titleView: TextView = itemView.findViewById(R.id.item_flight_title)
        val destinationTimeView: TextView = itemView.findViewById(R.id.item_flight_destination_time)
        val dateView: TextView = itemView.findViewById(R.id.item_flight_date)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row to its parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlightsAdapter.FlightViewHolder {
        val itemView: View = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_flight, parent, false)
        return FlightsAdapter.FlightViewHolder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: FlightsAdapter.FlightViewHolder, position: Int) {
        bindFlight(holder, position)
    }

    override fun getItemCount(): Int {
        return flights.size
    }

    /**
     * Holders are recycled, so both branches set every colour they touch; otherwise a row reused
     * from an active flight would keep white text on a white background.
     */
    private fun bindFlight(holder: FlightsAdapter.FlightViewHolder, position: Int) {
        val white = ContextCompat.getColor(holder.rootView.context, android.R.color.white)
        val colorAccent = ContextCompat.getColor(holder.rootView.context, R.color.colorAccent)
        val colorBlack = ContextCompat.getColor(holder.rootView.context, android.R.color.black)
        val dbFlight = flights[position]
        val flightResult = FlightStatusMapper.map(dbFlight)
        val ctx = holder.titleView.context
        val formatter = FlightTimes
        if (flightResult.isActive()) {
            holder.rootView.setBackgroundColor(colorAccent)
            holder.originTimeView.setTextColor(white)
            holder.destinationTimeView.setTextColor(white)
            holder.titleView.setTextColor(white)
            holder.originView.setTextColor(white)
            holder.titleView.setTextColor(white)
            holder.statusIcon.setImageResource(R.drawable.ic_arrow_forward_right_white_24dp)
            holder.badgeView.background = ContextCompat.getDrawable(holder.badgeView.context, R.drawable.rounded_badge_white)
            holder.badgeView.setTextColor(colorBlack)
            holder.dateView.setTextColor(white)
            holder.subtitleView.setTextColor(white)
        } else {
            holder.rootView.setBackgroundColor(white)
            holder.originTimeView.setTextColor(colorBlack)
            holder.destinationTimeView.setTextColor(colorBlack)
            holder.statusIcon.setImageResource(R.drawable.ic_arrow_forward_right_black_24dp)
            holder.badgeView.background = ContextCompat.getDrawable(holder.badgeView.context, R.drawable.rounded_badge)
            holder.badgeView.setTextColor(white)
            holder.dateView.setTextColor(colorBlack)
            holder.subtitleView.setTextColor(colorBlack)
            holder.originView.setTextColor(colorBlack)
            holder.titleView.setTextColor(colorBlack)
        }
        // A null or empty prefix shows only the time; otherwise prefix and time are joined with a
        // space, e.g. prefix "P" and time "10:30" give "P 10:30". titleView holds the departure
        // time and destinationTimeView the departure date.
        val departureTime = formatter.departureTime(ctx, dbFlight)
        if (departureTime.prefix.isNullOrEmpty()) {
            holder.titleView.text = departureTime.time
        } else {
            holder.titleView.text = String.format("%s %s", departureTime.prefix, departureTime.time)
        }
        holder.destinationTimeView.text = formatter.formatDate(flightResult.departureDateTime())
        // The accent colour marks the not-departed prefix on a white row; on an active row the
        // background is already the accent colour, so black is used to keep it readable.
        if (departureTime.prefix == ctx.getString(R.string.activity_flights_detail_not_departed)) {
            if (!flightResult.isActive()) {
                holder.titleView.setTextColor(colorAccent)
            } else {
                holder.titleView.setTextColor(colorBlack)
            }
        }
        // The arrival time follows the same prefix and colouring rules, written into originView
        // and originTimeView.
        val arrivalTime = formatter.arrivalTime(ctx, dbFlight)
        if (arrivalTime.prefix.isNullOrEmpty()) {
            holder.originView.text = arrivalTime.time
        } else {
            holder.originView.text = String.format("%s %s", arrivalTime.prefix, arrivalTime.time)
        }
        holder.originTimeView.text = formatter.formatDate(flightResult.arrivalDateTime())
        if (arrivalTime.prefix == ctx.getString(R.string.activity_flights_detail_not_departed)) {
            if (!flightResult.isActive()) {
                holder.originView.setTextColor(colorAccent)
            } else {
                holder.originView.setTextColor(colorBlack)
            }
        }
        // subtitleView shows the arrival city and dateView the departure city.
        holder.badgeView.text = dbFlight.airlineAndFlightNumber
        holder.subtitleView.text = dbFlight.arrivalCityName
        holder.dateView.text = dbFlight.departureCityName
        // The listener is reset on every bind so a recycled row reports the flight it currently
        // shows.
        holder.rootView.setOnClickListener { view: View ->
            onItemClicked(
                dbFlight,
                view
            )
        }
    }

    private fun onItemClicked(dbFlight: DbFlight, view: View) {
        listener.onFlightClicked(dbFlight)
    }
}
