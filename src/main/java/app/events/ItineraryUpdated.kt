package app.events

/**
 * Posted when the server no longer lists the itinerary currently shown; it is kept, only
 * announced.
 */
data class ItineraryUpdated(val refNumber: String?)
