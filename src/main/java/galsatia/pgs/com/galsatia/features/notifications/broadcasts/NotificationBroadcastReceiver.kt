/*
 * Forwards the intent of each received broadcast to NotificationWorker. Its two builders make the
 * intents it expects: one carries a notification id, and the other carries a flight id, an
 * itinerary id and a reminder type name.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notifications.AlarmScheduler

class NotificationBroadcastReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		NotificationWorker.enqueue(context, intent)
	}

	companion object {
		fun createNotificationIntent(context: Context, id: Long): Intent {
			return Intent(context, NotificationBroadcastReceiver::class.java).putExtra("EXTRA_NOTIFICATION_ID", id)
		}

		/**
		 * The type is stored by its enum name, so NotificationWorker receives it as a string.
		 */
		fun createFlightReminderIntent(context: Context, id: Long, itineraryId: Long, flightNotificationType: AlarmScheduler.FlightNotificationType): Intent {
			return Intent(context, NotificationBroadcastReceiver::class.java).apply {
				putExtra("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", id)
				putExtra("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", itineraryId)
				putExtra("EXTRA_FLIGHT_REMINDER_TYPE", flightNotificationType.name)
			}
		}
	}
}
