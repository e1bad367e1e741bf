package app.db

/**
 * The booking details of a stay itinerary, one row per itinerary in stay_data.
 */
data class StayData(
    val itineraryId: Long,
    val name: String?,
    val email: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?
)
