/*
 * Converts stay timestamps to zoned times through TimeMath.zonedDateTime, giving null when a
 * timestamp is null.
 */
package app.itinerary3

import java.time.ZoneId
import java.time.ZonedDateTime

import galsatia.pgs.com.galsatia.utils.TimeMath

fun StayData.startDateTime(zoneId: ZoneId): ZonedDateTime? =
    startTimestamp?.let { TimeMath.zonedDateTime(it, zoneId) }

fun StayData.endDateTime(zoneId: ZoneId): ZonedDateTime? =
    endTimestamp?.let { TimeMath.zonedDateTime(it, zoneId) }

/**
 * StayData aliases app.db.StayData, so this builds a new object of the same type; a null receiver
 * gives null.
 */
fun app.db.StayData?.toStayData() =
    this?.let {
        StayData(
            itineraryId = it.itineraryId,
            name = it.name,
            email = it.email,
            startTimestamp = it.startTimestamp,
            endTimestamp = it.endTimestamp,
        )
    }
