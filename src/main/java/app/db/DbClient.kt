package app.db

/**
 * A client within an itinerary.
 */
data class DbClient(
    val id: Long = 0L,
    val backendId: Long = 0L,
    val fullName: String,
    val friendlyName: String? = null,
    val hasPersonalisedContent: Boolean = false,
    val isCurrentForAuthenticatedUser: Boolean? = null,
    val itineraryId: Long
)
