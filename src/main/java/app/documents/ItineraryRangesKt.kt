/*
 * Decides whether a menu button is visible at a given time. The window comes from the button's
 * relative anchors and offsets, laid over a date range taken from the itinerary, its dailies or
 * its stay data. Also holds a staleness check for refreshing an itinerary.
 */
package app.documents

import app.db.DbDaily
import app.db.Itinerary
import app.db.MenuButton
import app.itinerary2.ItineraryData
import galsatia.pgs.com.galsatia.utils.TimeMath

fun dateRangeForDailies(parent: Itinerary, dailiesWithLocation: List<DbDaily>) =
    dailiesWithLocation.takeIf { it.isNotEmpty() }
        ?.let {
            // Relies on list order, not on sorting. For example, dailies for days 2..4 give
            // millisForDay(parent, 1) to millisForDay(parent, 4).
            TimeMath.millisForDay(parent, it.first().day - 1) to
                TimeMath.millisForDay(parent, it.last().day)
        }
        ?: (TimeMath.getDepartureDateInMillis(parent) ?: 0L) to
        (TimeMath.getReturnDateInMillis(parent) ?: 0L)

// No anchor yields 0; any anchor other than "startDate" refers to the end of the range.
fun selectEpoch(key: String?, startValue: Long, endValue: Long) =
    when (key) {
        // Nothing is offset from a null anchor; with an offset set, the result is just the offset
        // converted to millis.
        null -> 0L
        "startDate" -> startValue
        else -> endValue
    }
fun isTrailingStay(itinerary: ItineraryData): Boolean =
    itinerary.itinerary.type == Itinerary.ItineraryType.STAY &&
        itinerary.stayData != null &&
        itinerary.stayData.startTimestamp == null
fun isEmptyButton(buttonDb: MenuButton): Boolean =
    buttonDb.startAtRelativeTo.isNullOrEmpty() &&
        buttonDb.endAtRelativeTo.isNullOrEmpty() &&
        buttonDb.startAt == null &&
        buttonDb.endAt == null &&
        buttonDb.requirePersonalDetails != true

fun Itinerary.needsRefresh(forced: Boolean, maxAge: Long, now: Long): Boolean {
    // Elapsed time equal to maxAge is still fresh. For example, with now 10000, last refresh 4000
    // and maxAge 5000, the elapsed 6000 makes it stale.
    return forced || lastRefreshTimestamp == null || (now - lastRefreshTimestamp!!) > maxAge
}

fun isButtonVisible(buttonDb: MenuButton, itineraryData: ItineraryData, now: Long): Boolean {
    val trailing = isTrailingStay(itineraryData)
    // This check comes before the empty-button check, so a trailing stay hides personal-detail
    // buttons even when they have no timing.
    if (trailing && buttonDb.requirePersonalDetails == true) {
        return false
    }
    if (isEmptyButton(buttonDb)) {
        return true
    }
    // Stays under a parent use the dailies; other stays use their own timestamps. Any missing
    // bound becomes 0.
    val (rangeStart, rangeEnd) = when (itineraryData.itinerary.type) {
        Itinerary.ItineraryType.STAY -> {
            val parent = itineraryData.parentItinerary
            if (parent != null) {
                dateRangeForDailies(parent, itineraryData.dailiesForNesting.filterIsInstance<DbDaily>())
            } else {
                (itineraryData.stayData?.startTimestamp ?: 0L) to
                    (itineraryData.stayData?.endTimestamp ?: 0L)
            }
        }
        else -> {
            (TimeMath.getDepartureDateInMillis(itineraryData.itinerary) ?: 0L) to
                (TimeMath.getReturnDateInMillis(itineraryData.itinerary) ?: 0L)
        }
    }
    val startMillis =
        offsetMillis(selectEpoch(buttonDb.startAtRelativeTo, rangeStart, rangeEnd), buttonDb.startAt)
    val endMillis =
        offsetMillis(selectEpoch(buttonDb.endAtRelativeTo, rangeStart, rangeEnd), buttonDb.endAt)
    // A missing offset leaves that side of the visibility window open.
    return when {
        // When neither offset is set, both millis are 0, so the button is visible for any now
        // greater than 0. When both are set, the window is half-open: startMillis is inclusive and
        // endMillis is exclusive.
        buttonDb.endAt == null -> now > startMillis
        buttonDb.startAt == null -> now < endMillis
        else -> now in startMillis..(endMillis - 1)
    }
}

/**
 * A null offset yields 0, not base.
 */
fun offsetMillis(base: Long, offset: Int?): Long =
    offset?.let { base + TimeMath.convertToMillis(it) } ?: 0L
