package app.events

/**
 * Posted instead of a system notification when a flight update push arrives while the app is in
 * the foreground.
 */
data class FlightUpdateEvent(val payload: NotificationData2)
