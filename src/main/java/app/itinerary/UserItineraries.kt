package app.itinerary

import app.asset.CurrentItineraryData
import app.db.DbAuthItinerary

/**
 * Three separate lists: the itineraries logged in on this device, the ones shown with them, and
 * the signed-in user's own.
 */
data class UserItineraries(
    val currentItineraries: List<CurrentItineraryData>,
    val otherItineraries: List<CurrentItineraryData>,
    val authItineraries: List<DbAuthItinerary>
)
