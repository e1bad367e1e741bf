/*
 * Groups the summary screen's outcomes under one sealed root in three nested sealed families: the
 * day list with its hide flag or a failure, one day's details, and a day label or a failure.
 */
package galsatia.pgs.com.galsatia.features.summary

import app.itinerary.daily.ItineraryDay

sealed class SummaryState {

    sealed class DaysState : SummaryState() {
        data class Success(val days: List<ItineraryDay>, val isHideDays: Boolean) : DaysState()
        data class Error(val exception: Throwable) : DaysState()
    }

    sealed class DayDetailsState : SummaryState() {
        data class ShowDayDetails(val day: ItineraryDay, val isHideDays: Boolean) : DayDetailsState()
    }

    sealed class DayState : SummaryState() {
        data class Success(val label: String) : DayState()
        data class Error(val exception: Throwable) : DayState()
    }
}
