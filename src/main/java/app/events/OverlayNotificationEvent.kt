package app.events

/**
 * Posted when an inspiration overlay push arrives while the app is in the foreground;
 * [notificationId] is the stored overlay notification row and [title] its text.
 */
data class OverlayNotificationEvent(
    val referenceCode: String,
    val inspirationId: Long,
    val notificationId: Long,
    val title: String
)
