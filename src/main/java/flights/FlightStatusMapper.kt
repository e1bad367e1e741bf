/*
 * Turns a stored flight's timestamps into zoned times through TimeMath. map builds a FlightStatus
 * that hands out the scheduled times, and isActive is worked out anew on each call.
 */
package flights

import app.db.flight.DbFlight
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.ZonedDateTime

/**
 * A flight as the lists show it: its scheduled departure and arrival, each in its own airport's
 * offset, and whether it is highlighted, by the rule of the details screen (not landed by its
 * estimated arrival and departing within 48 hours).
 */
object FlightStatusMapper {

    /**
     * The estimated arrival uses the arrival airport's offset, like the scheduled arrival.
     */
    fun map(flight: DbFlight): FlightStatus = FlightStatus(
        TimeMath.zonedDateTime(flight.departureScheduledTimestamp, flight.departureZoneOffset),
        TimeMath.zonedDateTime(flight.arrivalScheduledTimestamp, flight.arrivalZoneOffset),
        TimeMath.zonedDateTime(flight.arrivalEstimatedTimestamp, flight.arrivalZoneOffset)
    )

    class FlightStatus(
        private val departure: ZonedDateTime,
        private val arrival: ZonedDateTime,
        private val estimatedArrival: ZonedDateTime
    ) {
        fun departureDateTime(): ZonedDateTime = departure

        fun arrivalDateTime(): ZonedDateTime = arrival

        // Epoch millis do not depend on the offset. Example: if the estimated arrival is still
        // ahead and departure is 30 hours away, the result is true; at 50 hours away it is false.
        fun isActive(): Boolean = System.currentTimeMillis() < estimatedArrival.toInstant().toEpochMilli() &&
            TimeMath.hoursBetween(TimeMath.currentDateTime(), departure) <= 48
    }
}
