/*
 * Gathers the app's date and time conversions as stateless functions on java.time. Epoch values
 * come in as seconds or milliseconds, become ZonedDateTime values in a chosen zone through
 * zonedDateTime, and go out as epoch milliseconds or as text from fixed or localized formatters.
 * Zone ids always pass through getTimezoneForId, which falls back to the device's zone, so a bad
 * id never makes a function fail. The itinerary functions at the end apply the same steps to the
 * itinerary's stored seconds and its own zone.
 */
package galsatia.pgs.com.galsatia.utils

import android.content.Context
import android.text.format.DateUtils
import app.db.Itinerary
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit

/**
 * Date and time rules of the app, on java.time.
 *
 * Units: the backend and most stored columns count seconds since the epoch, the clock and the
 * date-time values count milliseconds; [convertFromMillis] and [convertToMillis] pass between the
 * two. A "local" date-time is in the device's zone; an itinerary's dates are read in the
 * itinerary's own zone (given by id). ISO strings carry their offset, and parsing keeps it, so a
 * day printed from an ISO string is the day it was written for.
 */
object TimeMath {

    /** Whole days, then the hours and minutes left over, of a length of time. */
    data class Elapsed(val days: Int, val hours: Int, val minutes: Int)

    /**
     * XXX prints the offset with a colon, and Z for a zero offset, so UTC values end in .000Z
     * rather than +00:00.
     */
    private val ISO_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    /**
     * A single H reads one or two digits and the bracketed seconds are optional, so 9:05, 09:05
     * and 09:05:30 all parse.
     */
    private val TIME_OF_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("H:mm[:ss]")

    // Seconds and milliseconds. Division truncates, so 1999 ms gives 1 s.
    fun convertFromMillis(millis: Long): Long = millis / 1000L
    fun convertToMillis(seconds: Long): Long = seconds * 1000L
    /**
     * An Int times the Long 1000L is computed in Long, so large second counts do not overflow Int.
     */
    fun convertToMillis(seconds: Int): Long = seconds * 1000L

    /** Now, in the device's zone. */
    fun currentDateTime(): ZonedDateTime = ZonedDateTime.now()

    /**
     * The instant stays the same in any zone and only the wall-clock fields differ: read at +02:00
     * it shows two hours later than at UTC.
     */
    fun zonedDateTime(millis: Long, zone: ZoneId): ZonedDateTime = Instant.ofEpochMilli(millis).atZone(zone)

    /** The instant in the device's zone. */
    fun localDateTime(millis: Long): ZonedDateTime = zonedDateTime(millis, ZoneId.systemDefault())

    /**
     * The zone of an id: region ids ("Europe/Paris"), offsets ("GMT+02:00") and the short ids
     * TimeZone knows ("EST"). A missing or unknown id gives the device's zone.
     */
    fun getTimezoneForId(id: String?): ZoneId =
        id?.let {
            try {
                // SHORT_IDS maps ids such as EST to fixed offsets; an unknown region throws
                // ZoneRulesException, which is a DateTimeException, so it falls back as well.
                ZoneId.of(it, ZoneId.SHORT_IDS)
            } catch (e: DateTimeException) {
                null
            }
        } ?: ZoneId.systemDefault()

    /** Midnight of the instant's day in the zone of [timeZone] (the device's zone when null). */
    fun dateTimeAtStartOfDay(millis: Long, timeZone: String? = null): ZonedDateTime {
        val zone = getTimezoneForId(timeZone)
        // atStartOfDay with a zone gives the first valid time when a DST change skips midnight,
        // rather than a time that does not exist.
        return zonedDateTime(millis, zone).toLocalDate().atStartOfDay(zone)
    }

    /**
     * Whole days from [startMillis] to [endMillis], counted on the device's calendar (a day across a
     * DST change is still one day), truncated toward zero: 30 hours gives 1, minus 5 hours gives 0.
     */
    fun daysBetween(startMillis: Long, endMillis: Long): Int =
        ChronoUnit.DAYS.between(localDateTime(startMillis), localDateTime(endMillis)).toInt()

    // Whole units from start to end, negative when end is earlier.
    fun hoursBetween(start: ZonedDateTime, end: ZonedDateTime): Long = ChronoUnit.HOURS.between(start, end)
    fun minutesBetween(start: ZonedDateTime, end: ZonedDateTime): Long = ChronoUnit.MINUTES.between(start, end)
    fun secondsBetween(start: ZonedDateTime, end: ZonedDateTime): Long = ChronoUnit.SECONDS.between(start, end)

    // Days keep the wall time across a DST change; seconds, minutes and hours add elapsed time.
    fun addSeconds(dateTime: ZonedDateTime, seconds: Long): ZonedDateTime = dateTime.plusSeconds(seconds)
    fun addSeconds(dateTime: LocalDateTime, seconds: Long): LocalDateTime = dateTime.plusSeconds(seconds)
    fun addMinutes(dateTime: ZonedDateTime, minutes: Long): ZonedDateTime = dateTime.plusMinutes(minutes)
    fun addHours(dateTime: ZonedDateTime, hours: Long): ZonedDateTime = dateTime.plusHours(hours)
    /**
     * From noon on the day before clocks jump forward one hour, addDays(1) gives noon the next
     * day, 23 hours of elapsed time later, while addHours(24) gives 13:00.
     */
    fun addDays(dateTime: ZonedDateTime, days: Int): ZonedDateTime = dateTime.plusDays(days.toLong())
    fun addDays(dateTime: LocalDateTime, days: Long): LocalDateTime = dateTime.plusDays(days)

    /** The number of the year's last day: 365, or 366 in a leap year. */
    fun getLastDayOfYear(dateTime: ZonedDateTime): Int = dateTime.toLocalDate().lengthOfYear()

    fun millisToDuration(millis: Long): Elapsed {
        val duration = Duration.ofMillis(millis)
        // Each part is truncated and seconds are dropped: 90,061,000 ms is 1 day, 1 hour, 1 minute
        // and 1 second, giving Elapsed(1, 1, 1). A negative length gives parts that are zero or
        // negative.
        return Elapsed(duration.toDays().toInt(), (duration.toHours() % 24).toInt(), (duration.toMinutes() % 60).toInt())
    }

    /** Milliseconds since midnight of a time of day written "HH:mm" (or "H:mm", "HH:mm:ss"). */
    fun getMillisOfDay(time: String): Long = LocalTime.parse(time.trim(), TIME_OF_DAY).toNanoOfDay() / 1_000_000L

    /** Medium dates in the zone of [timeZoneId] (the device's zone when null); also formats instants. */
    fun getMediumDateFormat(timeZoneId: String?): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(getTimezoneForId(timeZoneId))

    /**
     * A date written by [formatter] at [millisOfDay] wall time, in the formatter's zone (the device's
     * zone when it has none). Throws DateTimeParseException when the text is not such a date.
     */
    fun parseDateWithTime(date: String, millisOfDay: Long, formatter: DateTimeFormatter): ZonedDateTime =
        LocalDate.parse(date.trim(), formatter)
            .atStartOfDay()
            .plus(Duration.ofMillis(millisOfDay))
            .atZone(formatter.zone ?: ZoneId.systemDefault())

    // ISO 8601 with milliseconds and offset, e.g. 2024-03-31T09:05:00.000+02:00.
    fun toISOString(dateTime: ZonedDateTime): String = ISO_FORMAT.format(dateTime)

    /** The instant in the device's zone, as ISO 8601. */
    fun timestampToISOString(millis: Long): String = toISOString(localDateTime(millis))

    /**
     * Parses ISO 8601 and keeps the written offset (or zone). Without one, the date-time is read in
     * the device's zone.
     */
    fun dateISOToDateTime(iso: String): ZonedDateTime {
        // parseBest tries ZonedDateTime first, so text with an offset or a bracketed zone id keeps
        // it, and text with neither parses only as a LocalDateTime.
        val parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(iso.trim(), ZonedDateTime::from, LocalDateTime::from)
        // parseBest returns one of the two queried types or throws DateTimeParseException, so the
        // cast after as? cannot fail.
        return parsed as? ZonedDateTime ?: (parsed as LocalDateTime).atZone(ZoneId.systemDefault())
    }

    /**
     * The epoch value does not depend on the zone the parse kept, so one instant written with
     * different offsets gives the same number.
     */
    fun dateISOToTimestamp(iso: String): Long = dateISOToDateTime(iso).toInstant().toEpochMilli()

    // Printed in the date-time's own zone, in the device's locale.
    fun printShortTime(dateTime: ZonedDateTime): String =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(dateTime)

    fun printMediumTime(dateTime: ZonedDateTime): String =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM).format(dateTime)

    fun printMediumDate(dateTime: ZonedDateTime): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(dateTime)

    fun printLongDate(dateTime: ZonedDateTime): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(dateTime)

    fun printFullDate(dateTime: ZonedDateTime): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).format(dateTime)

    /** The full name of the weekday, e.g. "Monday". */
    fun printDayOfWeek(dateTime: ZonedDateTime): String = DateTimeFormatter.ofPattern("EEEE").format(dateTime)

    /** A clock field with two digits: 5 gives "05". */
    fun formatTimeText(value: Long): String = String.format("%02d", value)

    /** A whole hour as "13:00" on a 24-hour clock, else as "1 PM". */
    fun formatTimeForWeather(is24HourFormat: Boolean, hour: Int): String =
        LocalTime.of(hour, 0).format(DateTimeFormatter.ofPattern(if (is24HourFormat) "HH:mm" else "h a"))

    /**
     * How long ago [addedAtSeconds] was at [nowMillis], e.g. "5 minutes ago" (a minute at least,
     * "0 minutes ago" under a minute); older than a week gives the date.
     */
    fun generateTimeAgo(context: Context, nowMillis: Long, addedAtSeconds: Long): String =
        DateUtils.getRelativeTimeSpanString(convertToMillis(addedAtSeconds), nowMillis, DateUtils.MINUTE_IN_MILLIS).toString()

    // An itinerary: its dates are stored in seconds and read in its own zone (the device's zone
    // when it names none). Its days count from the departure day, day 1.

    fun timeZoneId(itinerary: Itinerary): ZoneId = getTimezoneForId(itinerary.timeZone)

    /**
     * The extension and timeZoneId(itinerary) both compile to a method that takes an Itinerary and
     * returns a ZoneId; the separate JVM name keeps them from clashing, and Kotlin callers still
     * write itinerary.timeZoneId().
     */
    @JvmName("zoneIdOf")
    fun Itinerary.timeZoneId(): ZoneId = timeZoneId(this)

    /** Now, in the itinerary's zone. */
    fun currentDateTime(itinerary: Itinerary): ZonedDateTime = ZonedDateTime.now(timeZoneId(itinerary))

    /**
     * The stored value is in seconds; a missing date stays null rather than becoming 0.
     */
    fun getDepartureDateInMillis(itinerary: Itinerary): Long? = itinerary.departureDate?.let { convertToMillis(it) }

    fun getReturnDateInMillis(itinerary: Itinerary): Long? = itinerary.returnDate?.let { convertToMillis(it) }

    /** The days of the trip, departure and return days included; 0 while a date is missing. */
    fun getDays(itinerary: Itinerary): Long {
        val zone = timeZoneId(itinerary)
        val departure = getDepartureDateInMillis(itinerary) ?: return 0
        val ret = getReturnDateInMillis(itinerary) ?: return 0
        // Only the calendar dates in the itinerary's zone count, not the hours: a departure at
        // 22:00 and a return at 08:00 two days later give 2 + 1 = 3 days. A return before the
        // departure gives 0 or less.
        return ChronoUnit.DAYS.between(zonedDateTime(departure, zone).toLocalDate(), zonedDateTime(ret, zone).toLocalDate()) + 1
    }

    /** Midnight (in ms) starting the day [day] days after the departure day (the epoch's day without one). */
    fun millisForDay(itinerary: Itinerary, day: Int): Long {
        val zone = timeZoneId(itinerary)
        // Days are added to the local date, so each step is one calendar day even across a DST
        // change, and day 0 is midnight of the departure day itself; getDayForDaily passes
        // dayNumber - 1, so its day 1 is the departure day.
        return zonedDateTime(getDepartureDateInMillis(itinerary) ?: 0L, zone).toLocalDate()
            .plusDays(day.toLong()).atStartOfDay(zone).toInstant().toEpochMilli()
    }

    /** The medium date of day [dayNumber] of the trip (day 0 is the day before it); "" without a departure date. */
    fun getDayForDaily(dayNumber: Int, itinerary: Itinerary): String =
        if (itinerary.departureDate == null) "" else printMediumDate(zonedDateTime(millisForDay(itinerary, dayNumber - 1), timeZoneId(itinerary)))

    /**
     * A booking date of the user's profile ("2024-05-01") as the moment of check-in that day (the
     * itinerary's checkInTime, noon without one) in the itinerary's zone, in ms; null for no date.
     */
    fun userProfileDateToTimestamp(date: String?, itinerary: Itinerary): Long? = date?.let {
        // The ISO_LOCAL_DATE formatter carries the itinerary's zone, which parseDateWithTime then
        // uses: with checkInTime 15:00, a date gives 15:00 that day in the itinerary's zone. A
        // malformed date or check-in time throws DateTimeParseException.
        parseDateWithTime(it, getMillisOfDay(itinerary.checkInTime ?: "12:00"),
            DateTimeFormatter.ISO_LOCAL_DATE.withZone(timeZoneId(itinerary))).toInstant().toEpochMilli()
    }
}
