/*
 * Pins down TimeMath's conversions between seconds and millis, zones, day counts, added time, ISO
 * strings, times of day and durations. setUp moves the default zone to Berlin and the locale to US
 * English, and tearDown restores both. So every result below that uses the device zone is
 * Berlin's: UTC+1 in winter, UTC+2 in summer.
 */
package galsatia.pgs.com.galsatia.utils

import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The time rules the notifications, day indexes, messages and flights rest on; plain JVM. */
class TimeMathTest {
    private lateinit var savedZone: TimeZone
    private lateinit var savedLocale: Locale

    // The device is in Berlin (DST starts 2024-03-31 02:00 local) and speaks US English.
    @Before
    fun setUp() {
        savedZone = TimeZone.getDefault()
        savedLocale = Locale.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(savedZone)
        Locale.setDefault(savedLocale)
    }

    private val berlin = ZoneId.of("Europe/Berlin")
    private fun millis(iso: String) = ZonedDateTime.parse(iso).toInstant().toEpochMilli()

    @Test
    fun secondsAndMillis() {
        // Seconds truncate: ...123,999 ms gives ...123 s, and converting back gives ...123,000 ms,
        // so the 456 is lost.
        assertEquals(1_700_000_123L, TimeMath.convertFromMillis(1_700_000_123_999L))
        assertEquals(90_000L, TimeMath.convertToMillis(90L))
        assertEquals(-3_600_000L, TimeMath.convertToMillis(-3600))
        assertEquals(1_700_000_123_000L, TimeMath.convertToMillis(TimeMath.convertFromMillis(1_700_000_123_456L)))
    }

    @Test
    fun zones() {
        assertEquals(ZonedDateTime.parse("1970-01-01T09:00+09:00[Asia/Tokyo]"), TimeMath.zonedDateTime(0L, ZoneId.of("Asia/Tokyo")))
        // Epoch 0 at UTC-5 is 19:00 on the previous day.
        assertEquals(19, TimeMath.zonedDateTime(0L, ZoneOffset.ofHours(-5)).hour)
        assertEquals(berlin, TimeMath.localDateTime(0L).zone)
        // Epoch 0 in the device zone, Berlin in winter at UTC+1, is 01:00.
        assertEquals(1, TimeMath.localDateTime(0L).hour)
        assertEquals(ZoneId.of("America/New_York"), TimeMath.getTimezoneForId("America/New_York"))
        // EST resolves to a fixed -05:00 offset rather than a region; null and unknown ids both
        // give the device zone.
        assertEquals(ZoneOffset.ofHours(-5), TimeMath.getTimezoneForId("EST"))
        assertEquals(berlin, TimeMath.getTimezoneForId(null))
        assertEquals(berlin, TimeMath.getTimezoneForId("Not/AZone"))
    }

    @Test
    fun dayBoundaries() {
        // 2024-03-30 20:00 UTC is already the 31st in Tokyo, still the 30th in Berlin.
        val instant = millis("2024-03-30T20:00:00Z")
        assertEquals(ZonedDateTime.parse("2024-03-31T00:00+09:00[Asia/Tokyo]"), TimeMath.dateTimeAtStartOfDay(instant, "Asia/Tokyo"))
        assertEquals(ZonedDateTime.parse("2024-03-30T00:00+01:00[Europe/Berlin]"), TimeMath.dateTimeAtStartOfDay(instant))
        // Noon to noon across the DST change is 23 hours but one calendar day; partial days truncate toward zero.
        assertEquals(1, TimeMath.daysBetween(millis("2024-03-30T12:00+01:00"), millis("2024-03-31T12:00+02:00")))
        // 30 hours forward is 1 day, 5 hours back is 0, and 25 hours back is -1.
        assertEquals(1, TimeMath.daysBetween(0L, 30 * 3_600_000L))
        assertEquals(0, TimeMath.daysBetween(5 * 3_600_000L, 0L))
        assertEquals(-1, TimeMath.daysBetween(25 * 3_600_000L, 0L))
        assertEquals(366, TimeMath.getLastDayOfYear(ZonedDateTime.parse("2024-06-01T00:00Z")))
        assertEquals(365, TimeMath.getLastDayOfYear(ZonedDateTime.parse("2023-06-01T00:00Z")))
    }

    @Test
    fun addingTime() {
        val beforeDst = ZonedDateTime.parse("2024-03-30T12:00+01:00[Europe/Berlin]")
        // Days keep the wall time, hours add elapsed time.
        assertEquals(ZonedDateTime.parse("2024-03-31T12:00+02:00[Europe/Berlin]"), TimeMath.addDays(beforeDst, 1))
        // 24 elapsed hours from 12:00 cross the hour lost on 31 March and end at 13:00 wall time.
        assertEquals(13, TimeMath.addHours(beforeDst, 24).hour)
        assertEquals(3600L, TimeMath.secondsBetween(beforeDst, TimeMath.addMinutes(beforeDst, 60)))
        // hoursBetween counts from its first argument to its second, so a time 7200 s earlier
        // gives -2.
        assertEquals(-2L, TimeMath.hoursBetween(beforeDst, TimeMath.addSeconds(beforeDst, -7200)))
        val local = beforeDst.toLocalDateTime()
        assertEquals(local.plusDays(2).plusSeconds(90), TimeMath.addSeconds(TimeMath.addDays(local, 2L), 90L))
    }

    @Test
    fun isoStrings() {
        val dateTime = ZonedDateTime.of(2024, 3, 31, 9, 5, 0, 0, ZoneOffset.ofHours(2))
        assertEquals("2024-03-31T09:05:00.000+02:00", TimeMath.toISOString(dateTime))
        // Parsing keeps the written offset, so the day read back is the day written.
        val parsed = TimeMath.dateISOToDateTime("2024-03-31T23:30:00-05:00")
        assertEquals(31, parsed.dayOfMonth)
        assertEquals(ZoneOffset.ofHours(-5), parsed.offset)
        // 01:00 at +01:00 is epoch 0, and a .5 s fraction is kept as 500 ms.
        assertEquals(0L, TimeMath.dateISOToTimestamp("1970-01-01T01:00:00+01:00"))
        assertEquals(1_500L, TimeMath.dateISOToTimestamp("1970-01-01T00:00:01.5Z"))
        // Without an offset, the device's zone.
        assertEquals(0L, TimeMath.dateISOToTimestamp("1970-01-01T01:00:00"))
        // Timestamps print in the device's zone and read back to the same millis.
        val stamp = millis("2024-07-01T10:15:30.250Z")
        // July in Berlin is UTC+2, so 10:15:30.250Z prints as 12:15:30.250+02:00.
        assertEquals("2024-07-01T12:15:30.250+02:00", TimeMath.timestampToISOString(stamp))
        assertEquals(stamp, TimeMath.dateISOToTimestamp(TimeMath.timestampToISOString(stamp)))
        // The weekday follows the string's own offset: 2024-03-31 00:00 at +09:00 is a Sunday,
        // though it is still Saturday afternoon in Berlin.
        assertEquals("Sunday", TimeMath.printDayOfWeek(TimeMath.dateISOToDateTime("2024-03-31T00:00:00.000+09:00")))
    }

    @Test
    fun timesOfDayAndDates() {
        // 12:00 is 12 × 3,600,000 = 43,200,000 ms after midnight. A one-digit hour parses too:
        // 9:30 is 9.5 h, or 34,200,000 ms.
        assertEquals(43_200_000L, TimeMath.getMillisOfDay("12:00"))
        assertEquals(34_200_000L, TimeMath.getMillisOfDay("9:30"))
        // A date label in the itinerary's zone, at the default time of day.
        val format = TimeMath.getMediumDateFormat("Asia/Tokyo")
        // 20:00Z on 30 March is already 05:00 on 31 March in Tokyo, so the label names the 31st
        // and reads back as noon of that day there.
        val label = format.format(java.time.Instant.parse("2024-03-30T20:00:00Z"))
        assertEquals(
            ZonedDateTime.parse("2024-03-31T12:00+09:00[Asia/Tokyo]"),
            TimeMath.parseDateWithTime(label, TimeMath.getMillisOfDay("12:00"), format)
        )
        // 93,784,000 ms is 1 day (86,400,000) + 2 h (7,200,000) + 3 min (180,000) + 4 s (4,000);
        // the 4 s don't appear in the expected value.
        val elapsed = TimeMath.millisToDuration(93_784_000L)
        assertEquals(TimeMath.Elapsed(days = 1, hours = 2, minutes = 3), elapsed)
    }
}
