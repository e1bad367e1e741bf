package app.events

/**
 * A flight notification: its [text], the stored notification row [notificationId], the flight and
 * the itinerary it belongs to.
 */
data class NotificationData2(
    val text: String,
    val notificationId: Long,
    val flightId: Long,
    val itineraryId: Long
)
