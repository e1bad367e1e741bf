package app.events

/**
 * Asks the screen in front to remove the itinerary currently shown, found by [refCode].
 */
data class DeleteCurrentItineraryEvent(val refCode: String)
