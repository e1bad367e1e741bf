package app.itinerary3

/**
 * Timestamps may be null; startDateTime and endDateTime then return null.
 */
data class StayData(
    val itineraryId: Long,
    val name: String?,
    val email: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
)
