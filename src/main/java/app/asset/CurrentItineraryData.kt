package app.asset

import app.db.DbAuthItinerary
import app.db.DbClient
import app.db.Itinerary
import app.db.StayData

/**
 * Summary data for the currently selected itinerary.
 */
data class CurrentItineraryData(
    val itinerary: Itinerary,
    val stayData: StayData? = null,
    val clients: List<DbClient> = emptyList(),
    val authData: DbAuthItinerary? = null
)
