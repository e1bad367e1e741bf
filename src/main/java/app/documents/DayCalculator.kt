package app.documents

import app.db.Itinerary
import app.itinerary.daily.ItineraryDay
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Returns day index within itinerary based on current time.
 * - For multi-day: days since trip start + 1.
 * - Returns 0 if today is before the trip start within the same year.
 * - Returns 1 on the start day, if today falls in an earlier year than the start, or if the trip has ended.
 * - If single day: returns 1.
 */
fun getDayIndex(
    startDateMillis: Long,
    endDateMillis: Long,
    timeZone: String,
    currentTimeMillis: Long
): Int {
    val totalDays = TimeMath.daysBetween(startDateMillis, endDateMillis)

    if (totalDays == 0) {
        return 1 // Single-day trip
    } else {
        // Use start of day for both dates to avoid time-of-day affecting day calculations
        val startOfStartDate = TimeMath.dateTimeAtStartOfDay(startDateMillis, timeZone)
        val todayStartOfDay = TimeMath.dateTimeAtStartOfDay(currentTimeMillis, timeZone)

        val todayDayOfYear = todayStartOfDay.dayOfYear
        val todayYear = todayStartOfDay.year

        val startDayOfYear = startOfStartDate.dayOfYear
        val startYear = startOfStartDate.year

        val daysSinceStart = if (todayYear == startYear) {
            // Same year: simple day difference
            todayDayOfYear - startDayOfYear
        } else {
            // Different years: manually calculate by summing all days
            if (todayYear > startYear) {
                // Adds the length of each year from the start year up to today's year. Start on
                // day 364 of a 365-day year, today on day 2 of the next: 365 + 2 - 364 = 3.
                var daysSum = 0
                var currentYear = startOfStartDate.year
                var currentYearStart = startOfStartDate

                while (currentYear < todayYear) {
                    daysSum += TimeMath.getLastDayOfYear(currentYearStart)
                    currentYearStart = currentYearStart.plusYears(1)
                    currentYear++
                }
                daysSum + todayDayOfYear - startDayOfYear
            } else {
                // Today is in an earlier year than the start date
                0
            }
        }

        // With totalDays 4, daysSinceStart 2 gives day 3. Past the end falls back to day 1, not 0.
        return when {
            daysSinceStart < 0 -> 0     // Today is before the trip's start date
            daysSinceStart == 0 -> 1    // Today is the trip start day (or an earlier year) - day 1
            daysSinceStart > totalDays -> 1 // Today is after the trip's end date
            else -> daysSinceStart + 1 // Regular day within trip
        }
    }
}

/**
 * Returns 0 unless the start date, end date and time zone are all set.
 */
fun getItineraryDayIndex(itinerary: Itinerary, now: Long): Int {
    var result = 0
    val timeZone = itinerary.timeZone
    if (itinerary.departureDate != null && itinerary.returnDate != null && timeZone != null) {
        val firstDay = TimeMath.getDepartureDateInMillis(itinerary)!!
        val lastDay = TimeMath.getReturnDateInMillis(itinerary)!!
        result = getDayIndex(firstDay, lastDay, timeZone, now)
    }
    return result
}

fun findDay(daysList: List<ItineraryDay>, dayNo: Int): ItineraryDay {
    // Keeps the lowest-orderIndex entry per dayNumber, in first-appearance order, then picks the
    // last one not after dayNo. An empty list throws.
    val allIds = daysList.groupBy { it.dayNumber }.flatMap { entry -> entry.value.sortedBy { it.orderIndex }.take(1) }
    return allIds.findLast { it.dayNumber <= dayNo } ?: daysList[0]
}

/**
 * null means the trip has no day index, which is distinct from 0 before the start.
 */
fun getItineraryDayIndexOrNull(itinerary: Itinerary, now: Long): Int? {
    val isCurrentTripInProgress = !itinerary.isHideDays
    return if (isCurrentTripInProgress) {
        getItineraryDayIndex(itinerary, now)
    } else {
        null
    }
}
