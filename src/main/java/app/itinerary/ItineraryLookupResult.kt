/*
 * Callers branch on the two cases. ItineraryResult always carries the itinerary and newlyLogged,
 * while autoOpeningRefCode and stayData stay null unless they are given.
 */
package app.itinerary

import app.db.Itinerary
import app.db.StayData

/** What looking up a reference found: the stored itinerary, or nothing under that code. */
sealed class ItineraryLookupResult {
    data class ItineraryResult(
        val itinerary: Itinerary,
        val newlyLogged: Boolean,
        val autoOpeningRefCode: String? = null,
        val stayData: StayData? = null
    ) : ItineraryLookupResult()

    data class NotFound(val refCode: String) : ItineraryLookupResult()
}
