/*
 * Groups one itinerary with its optional stay data, nesting entry and parent itinerary, the
 * dailies and clients lists, and a GPS-notification flag.
 */
package app.itinerary2

import app.db.Itinerary
import app.itinerary3.StayData
import model.ForecastEntry

data class ItineraryData(
    val itinerary: Itinerary,
    val stayData: StayData?,
    val nesting: ForecastEntry?,
    val parentItinerary: Itinerary?,
    val dailiesForNesting: List<Any>,
    val hasAnyGpsNotifications: Boolean,
    val clients: List<Any>
)
