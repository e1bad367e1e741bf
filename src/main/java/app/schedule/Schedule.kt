/*
 * Picks forecast entries and icons by local hour. Each DayForecast timestamp is turned into a
 * ZonedDateTime in the caller's zone, and the list searches return the first entry that meets an
 * hour rule.
 */
package app.schedule

import android.content.Context
import data.weather.DayForecast
import java.time.ZoneId
import java.time.ZonedDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Scans the list in order, so the list must be sorted by time for the result to be the next entry.
 * Returns null when nothing is left.
 */
fun List<DayForecast>.findNextActivity(dateTimeZone: ZoneId): DayForecast? {
    val current = TimeMath.zonedDateTime(System.currentTimeMillis(), dateTimeZone)
    return firstOrNull {
        val date = it.toZonedDateTime(dateTimeZone)

        date >= current && date.hour >= 6           // Skip night time
    }
}

fun List<DayForecast>.findFirstAfternoonItem(dateTimeZone: ZoneId) =
        firstOrNull {
            val date = it.toZonedDateTime(dateTimeZone)

            // Hour 12 or later counts as afternoon.
            date.hour > 11
        }

// Swaps the day/night marker in the icon name depending on the hour
fun Context.getIconResourceId(hour: Int, icon: String): Int {
    // Hours 6..17 count as day. For example, at hour 20 "xd" becomes "xn". Every matching letter
    // is replaced, not just the last one.
    val transformed = if (hour in 6..17) icon.replace("n", "d") else icon.replace("d", "n")

    // getIdentifier returns 0 when no drawable of that name exists.
    return resources.getIdentifier("drawable/_$transformed", null, packageName)
}

fun DayForecast.toZonedDateTime(dateTimeZone: ZoneId): ZonedDateTime =
    TimeMath.zonedDateTime(TimeMath.convertToMillis(this.timestamp), dateTimeZone)
