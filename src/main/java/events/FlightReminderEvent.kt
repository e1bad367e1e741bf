package events

import app.events.NotificationData2

/**
 * Posted instead of a system notification when a flight reminder fires while the app is in the
 * foreground.
 */
data class FlightReminderEvent(val payload: NotificationData2)
