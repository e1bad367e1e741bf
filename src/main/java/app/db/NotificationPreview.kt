package app.db

/** One line of the notification list: the notification's id, time, kind, text and link. */
data class NotificationPreview(
    val messageId: Long,
    val timestamp: Long,
    val type: ItineraryType?,
    val message: String,
    val data: String?
)
