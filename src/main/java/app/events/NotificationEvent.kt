package app.events

/**
 * Posted when an itinerary notification push arrives while the app is in the foreground; [title]
 * is the notification text, [notificationId] its stored row.
 */
data class NotificationEvent(
    val title: String,
    val notificationId: Long,
    val itineraryId: Long
)
