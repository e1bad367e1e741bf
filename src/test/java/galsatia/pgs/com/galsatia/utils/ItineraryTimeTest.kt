/*
 * Checks that TimeMath counts days, day starts, date labels and booking times in an itinerary's
 * own zone. The device default is moved to Berlin and US English before each test and put back
 * afterwards, so a result taken from the default would differ from Tokyo's.
 */
package galsatia.pgs.com.galsatia.utils

import app.db.Itinerary
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** An itinerary's days are counted in its own zone, not the device's; plain JVM. */
class ItineraryTimeTest {
    private lateinit var savedZone: TimeZone
    private lateinit var savedLocale: Locale

    @Before
    fun deviceInBerlin() {
        savedZone = TimeZone.getDefault()
        savedLocale = Locale.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun restore() {
        TimeZone.setDefault(savedZone)
        Locale.setDefault(savedLocale)
    }

    /**
     * Epoch seconds of an ISO zoned date-time, the form in which the Itinerary below is given its
     * departure and return.
     */
    private fun seconds(iso: String) = ZonedDateTime.parse(iso).toEpochSecond()

    // Departs 2024-05-01 23:30 and returns 2024-05-03 09:00 in Tokyo (still 1 and 3 May in Berlin, 16:30 and 02:00).
    private val tokyoTrip = Itinerary(1, "R1", Itinerary.ItineraryType.TRIP, null, null, null, null, null, null,
        seconds("2024-05-01T23:30+09:00[Asia/Tokyo]"), seconds("2024-05-03T09:00+09:00[Asia/Tokyo]"), null, null, null, null,
        "Asia/Tokyo", false, null, null, false, null, null, null, false, null, null, null, 0, 0, 0, 0, null, false, null, null,
        false, null, "15:00", null, null, null, null, null)

    @Test
    fun daysDatesAndBookingTimesFollowTheItinerarysZone() {
        assertEquals(3L, TimeMath.getDays(tokyoTrip))
        assertEquals(seconds("2024-05-01T23:30+09:00") * 1000, TimeMath.getDepartureDateInMillis(tokyoTrip))
        // Day index 1 starts at midnight of 2 May in Tokyo, the day after departure.
        assertEquals(ZonedDateTime.parse("2024-05-02T00:00+09:00").toInstant().toEpochMilli(), TimeMath.millisForDay(tokyoTrip, 1))
        assertEquals("May 3, 2024", TimeMath.getDayForDaily(3, tokyoTrip))
        // The itinerary's "15:00" is applied to the date in Tokyo, giving 15:00+09:00 rather than
        // 15:00 in Berlin.
        assertEquals(ZonedDateTime.parse("2024-05-02T15:00+09:00").toInstant().toEpochMilli(),
            TimeMath.userProfileDateToTimestamp("2024-05-02", tokyoTrip))
    }
}
