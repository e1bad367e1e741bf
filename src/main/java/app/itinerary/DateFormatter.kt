/*
 * Turns epoch milliseconds or zoned date-times into text, either as a compact UTC timestamp or as
 * a year-month-day date, building a fresh formatter on each call.
 */
package app.itinerary

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import galsatia.pgs.com.galsatia.utils.TimeMath

object DateFormatter {
  /**
   * For example, epoch millisecond 0 formatted in UTC prints as 19700101_000000.
   */
  fun compactFormatter(): DateTimeFormatter = createFormatter("yyyyMMdd_HHmmss")

  fun formatUtcMillis(millis: Long): String {
    val zonedDateTime = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC)
    return compactFormatter().format(zonedDateTime)
  }

  fun formatMillisInZone(millis: Long, timeZone: ZoneId): String {
    val zonedDateTime = TimeMath.zonedDateTime(millis, timeZone)
    return dateFormatter().format(zonedDateTime)
  }

  fun formatDate(date: ZonedDateTime): String = dateFormatter().format(date)

  fun dateFormatter(): DateTimeFormatter = createFormatter("yyyy-MM-dd")
}
