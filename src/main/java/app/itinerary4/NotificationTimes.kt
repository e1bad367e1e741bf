/*
 * Computes when a notification should fire, in epoch milliseconds. computeNotificationTime picks a
 * reference start or end, either from stay timestamps shifted by check-in time or from the
 * itinerary's departure and return dates. START and END then add showAt days and deliveryAt
 * seconds, through computeEpochMillis for stays and through truncateToDay otherwise. ABSOLUTE uses
 * deliveryAt alone.
 */
package app.itinerary4

import app.db.Itinerary
import app.db.Notification2 as Notification
import app.db.NotificationSettings
import app.db.StayData
import java.time.ZoneId
import java.util.TimeZone
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * A null referenceTime becomes 0. The wall-clock result is read back in the system default zone,
 * not in timeZone, and both showAt and deliveryAt must be non-null.
 */
fun Notification.computeEpochMillis(
    referenceTime: Long?,
    timeZone: ZoneId,
): Long =
    TimeMath
        .addSeconds(
            TimeMath.addDays(
                TimeMath.zonedDateTime(TimeMath.convertToMillis(referenceTime ?: 0L), timeZone).toLocalDateTime(),
                showAt!!),
            deliveryAt!!)
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()


fun Notification.computeNotificationTime(itinerary: Itinerary, stayData: StayData?): Long? {
    val (start, end) = if (itinerary.type == Itinerary.ItineraryType.STAY) {
        // A stay without both timestamps yields no trigger time at all.
        if (stayData?.startTimestamp == null || stayData.endTimestamp == null) {
            return null
        }
        // Stay times are shifted back by the time of day given on the itinerary
        val millisOfDay = TimeMath.getMillisOfDay(itinerary.checkInTime ?: "12:00")
        TimeMath.convertFromMillis(stayData.startTimestamp - millisOfDay) to TimeMath.convertFromMillis(stayData.endTimestamp - millisOfDay)
    } else (itinerary.departureDate to itinerary.returnDate)
    // END reads the end time and every other setting, null included, reads the start.
    val referenceTime = if (relativeTo == NotificationSettings.END) end else start
    return when (relativeTo) {
        // For non-stays, for example showAt 2 and deliveryAt 3600 give the day start plus 172800
        // plus 3600 seconds, minus the current offset in seconds, converted to milliseconds.
        NotificationSettings.START, NotificationSettings.END -> if (itinerary.type == Itinerary.ItineraryType.STAY)
                                                                    computeEpochMillis(referenceTime, TimeMath.run { itinerary.timeZoneId() })
                                           else TimeMath.convertToMillis(truncateToDay(referenceTime, itinerary.timeZone) +
                                                    showAt!! * 86400L +
                                                    deliveryAt!! -
                                                    TimeMath.currentDateTime().offset.totalSeconds)
        NotificationSettings.ABSOLUTE -> TimeMath.convertToMillis(deliveryAt ?: 0L)
        // A null setting yields 0, which processNotification treats as a past trigger time.
        null -> 0L
    }
}

// Start of the day in the given time zone, in seconds
fun truncateToDay(epochSeconds: Long?, timeZone: String?): Long {
    // rawOffset ignores daylight saving.
    val localSeconds = ((epochSeconds ?: 0L) + TimeMath.convertFromMillis(TimeZone.getTimeZone(timeZone).rawOffset.toLong())).toInt()
    // Integer division floors to a multiple of 86400, for example 90000 becomes 86400.
    val dayStart = localSeconds / 86400L * 86400L
    return dayStart
}
