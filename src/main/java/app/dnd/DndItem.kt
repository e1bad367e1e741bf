package app.dnd

/**
 * A 'Do not disturb' request as the app shows and saves it: active for time seconds from
 * requestedAt, or until validUntil once the server has set it (-1 while unset).
 */
data class DndItem(
    val requestedAt: Long,
    val time: Int,
    val bookingName: String,
    val roomNumber: String?,
    val deviceToken: String,
    val validUntil: Long = -1,
    val itineraryId: Long? = null
)
