/*
 * Turns a stored flight's departure or arrival into a display time plus an optional localized
 * prefix. arrivalTime and departureTime both get the zone from offsetFor and convert the estimated
 * and scheduled epoch timestamps with TimeMath. They then choose a prefix from the flight status
 * and the estimate, and fall back to the scheduled time when no prefix applies. scheduledTime
 * skips that choice and formats the scheduled timestamp with no prefix. Every result passes
 * through createFlightTime.
 */
package app.flighttime

import android.content.Context
import app.db.flight.DbFlight
import app.res.ResourceIdsPrimary
import java.time.ZoneId
import java.time.ZonedDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath

object FlightTimes {

    fun createFlightTime(zonedDateTime: ZonedDateTime, prefix: String?): FlightTime = FlightTime(prefix, TimeMath.printShortTime(zonedDateTime))

    sealed class OffsetType {
        data object Arrival : OffsetType()
        data object Departure : OffsetType()
    }

    /**
     * The when is exhaustive because OffsetType is sealed, so adding a subtype forces this mapping
     * to be updated.
     */
    fun offsetFor(dbFlight: DbFlight, offsetType: OffsetType): ZoneId {
        return when (offsetType) {
            OffsetType.Arrival -> dbFlight.arrivalZoneOffset
            OffsetType.Departure -> dbFlight.departureZoneOffset
        }
    }

    fun arrivalTime(context: Context, dbFlight: DbFlight): FlightTime {
        val zoneOffset = offsetFor(dbFlight, OffsetType.Arrival)
        var time = TimeMath.zonedDateTime(dbFlight.arrivalEstimatedTimestamp, zoneOffset)
        val scheduledTime = TimeMath.zonedDateTime(dbFlight.arrivalScheduledTimestamp, zoneOffset)
        // Checks run in order and the first match wins: status Landed, status Cancelled, an
        // estimate already past the current time in milliseconds, then an estimate that differs
        // from the schedule. An estimate of 0 counts as absent. Example: status Scheduled, a
        // future estimate of 10:20 and a schedule of 10:00 give the estimated prefix with 10:20.
        var prefix = if (dbFlight.status == "Landed")
            context.getString(ResourceIdsPrimary.flightTimeActualPrefix)
        else if (dbFlight.status == "Cancelled")
            context.getString(ResourceIdsPrimary.flightTimeCancelledPrefix)
        else if (dbFlight.arrivalEstimatedTimestamp != 0L && dbFlight.arrivalEstimatedTimestamp < System.currentTimeMillis())
            context.getString(ResourceIdsPrimary.flightTimeActualPrefix)
        else if (dbFlight.arrivalEstimatedTimestamp != 0L && dbFlight.arrivalEstimatedTimestamp != dbFlight.arrivalScheduledTimestamp)
            context.getString(ResourceIdsPrimary.flightTimeEstimatedPrefix)
        else {
            // When nothing matched, including an estimate of 0 or one equal to the schedule, the
            // scheduled time is shown with no prefix.
            time = scheduledTime
            null
        }

        return createFlightTime(time, prefix)
    }

    fun departureTime(context: Context, dbFlight: DbFlight): FlightTime {
        val zoneOffset = offsetFor(dbFlight, OffsetType.Departure)
        var time = TimeMath.zonedDateTime(dbFlight.departureEstimatedTimestamp, zoneOffset)
        val scheduledTime = TimeMath.zonedDateTime(dbFlight.departureScheduledTimestamp, zoneOffset)
        // Same order as arrivalTime, except that an Active flight also gets the actual prefix.
        var prefix = if (dbFlight.status == "Active" || dbFlight.status == "Landed" )
            context.getString(ResourceIdsPrimary.flightTimeActualPrefix)
        else if (dbFlight.status == "Cancelled")
            context.getString(ResourceIdsPrimary.flightTimeCancelledPrefix)
        else if (dbFlight.departureEstimatedTimestamp != 0L && dbFlight.departureEstimatedTimestamp < System.currentTimeMillis())
            context.getString(ResourceIdsPrimary.flightTimeActualPrefix)
        else if (dbFlight.departureEstimatedTimestamp != 0L && dbFlight.departureEstimatedTimestamp != dbFlight.departureScheduledTimestamp)
            context.getString(ResourceIdsPrimary.flightTimeEstimatedPrefix)
        else {
            time = scheduledTime
            null
        }
        return createFlightTime(time, prefix)
    }

    fun scheduledTime(dbFlight: DbFlight, offsetType: OffsetType): FlightTime {
        val zoneOffset = offsetFor(dbFlight, offsetType)
        val time = when (offsetType) {
            OffsetType.Departure -> dbFlight.departureScheduledTimestamp
            OffsetType.Arrival -> dbFlight.arrivalScheduledTimestamp
        }
        return createFlightTime(TimeMath.zonedDateTime(time, zoneOffset), null)
    }

    fun formatDate(dateTime: ZonedDateTime): String {
        return TimeMath.printMediumDate(dateTime)
    }

    /**
     * prefix is null when no prefix applies.
     */
    data class FlightTime(val prefix: String?, val time: String)
}
