package app.db

/**
 * A message of an itinerary's conversation; notificationId links it to the notification it came
 * with, if any.
 */
data class Message(
    val id: Long = 0,
    val backendId: String?,
    val itineraryId: Long,
    val notificationId: Long? = null,
    val text: String?,
    val type: MessageType?,
    val timestamp: Long,
    val isRead: Boolean
)
