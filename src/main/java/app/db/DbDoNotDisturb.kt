package app.db

/**
 * A record of a 'Do not disturb' request made by a client of an itinerary
 */
data class DbDoNotDisturb(
    val requestedAt: Long,
    val time: Int,
    val bookingName: String,
    val roomNumber: String?,
    val deviceToken: String,
    val validUntil: Long = -1L,
    val itineraryId: Long
)
