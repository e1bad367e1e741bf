package events

/**
 * Posted when a flights refresh for [itineraryId] ends; [success] is false when it failed.
 */
data class FlightsRefreshEvent(
    val itineraryId: Long,
    val success: Boolean
)
