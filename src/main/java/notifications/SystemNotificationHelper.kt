/*
 * Builds every notification through one path. builder sets the channel, icon, title and text. post
 * adds a tap intent to the launcher screen, records the itinerary id and posts under a tag and an
 * id. The show methods only choose the tag, id, channel and extras, so a repost with the same tag
 * and id replaces the earlier notification.
 */
package notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.db.Itinerary
import app.db.Notification2
import app.events.NotificationData2
import app.res.ResourceIdsPrimary
import events.SingleNotificationEvent
import galsatia.pgs.com.galsatia.R

/**
 * Posts the app's system notifications on the channels BaseApp creates: itinerary updates, messages,
 * flights and inspirations on the alert channels, the background-work notification (id 99200) on
 * the silent one. Each notification carries its itinerary id in [EXTRA_ITINERARY_ID], so
 * AlarmScheduler.cancel can take down one itinerary's notifications.
 */
class SystemNotificationHelper(
    private val context: Context,
    private val notificationManager: NotificationManager
) {

    companion object {
        /**
         * Read back from the tap intent's extras and from the notification's own extras.
         */
        const val EXTRA_ITINERARY_ID = "itineraryId"
        const val EXTRA_REFERENCE_CODE = "referenceCode"
        const val EXTRA_FLIGHT_ID = "flightId"
        const val EXTRA_URL = "url"
        /**
         * The tags split the id space: the same numeric id under two tags gives two separate
         * notifications.
         */
        const val TAG_MESSAGE = "message"
        const val TAG_ITINERARY = "itinerary"
        const val TAG_FLIGHT = "flight"
        const val TAG_INSPIRATION = "inspiration"
    }

    /** The notification the workers run under while WorkManager holds them in the foreground. */
    fun buildForegroundNotification(): Notification =
        builder(ResourceIdsPrimary.thirdSilentChannelId, context.getString(R.string.background_work_text))
            .setOngoing(true)
            .build()

    /**
     * Posted under the itinerary's own id, so a later notice for the same itinerary replaces this
     * one; a null destination shows the reference number instead.
     */
    fun notifyItinerary(itinerary: Itinerary) =
        post(TAG_ITINERARY, itinerary.id, ResourceIdsPrimary.firstAlertChannelId, itinerary.id,
            context.getString(R.string.itinerary_downloaded_text, itinerary.destination ?: itinerary.refNumber))

    /**
     * One message notification per itinerary: each new message replaces the last one.
     */
    fun showMessageNotification(itineraryId: Long, text: String) =
        post(TAG_MESSAGE, itineraryId, ResourceIdsPrimary.secondAlertChannelId, itineraryId, text)

    /**
     * Shares its tag and id with notifyItinerary, so either one replaces the other.
     */
    fun showItineraryNotification(itineraryId: Long, text: String) =
        post(TAG_ITINERARY, itineraryId, ResourceIdsPrimary.firstAlertChannelId, itineraryId, text)

    /**
     * The id is the one findFlightReminder derived from the flight and the reminder type, so the
     * day-before and hours-before reminders stay separate.
     */
    fun showFlightNotification(data: NotificationData2) =
        post(TAG_FLIGHT, data.notificationId, ResourceIdsPrimary.thirdAlertChannelId, data.itineraryId, data.text) {
            putExtra(EXTRA_FLIGHT_ID, data.flightId)
        }

    fun showFlightReminder(reminder: NotificationData2) = showFlightNotification(reminder)

    /**
     * Without an itinerary the id extra is -1.
     */
    fun showInspirationNotification(overlayId: Long, referenceCode: String, text: String, itinerary: Itinerary?) =
        post(TAG_INSPIRATION, overlayId, ResourceIdsPrimary.sixthAlertChannelId, itinerary?.id ?: -1, text) {
            putExtra(EXTRA_REFERENCE_CODE, referenceCode)
        }

    fun showAutoOpenNotification(title: String?, text: String, referenceCode: String, itinerary: Itinerary) =
        post(TAG_INSPIRATION, itinerary.id, ResourceIdsPrimary.sixthAlertChannelId, itinerary.id, text, title) {
            putExtra(EXTRA_REFERENCE_CODE, referenceCode)
        }

    /** A scheduled itinerary notification: [push] is what the in-app dialog would have shown. */
    fun showNotification(itinerary: Itinerary?, notification: Notification2, push: SingleNotificationEvent.Payload) =
        post(TAG_ITINERARY, notification.id, ResourceIdsPrimary.firstAlertChannelId, itinerary?.id ?: push.itineraryId, push.title) {
            push.url?.let { putExtra(EXTRA_URL, it) }
        }

    /**
     * Channel ids are string resources resolved here. A null title falls back to
     * notification_title, and BigTextStyle lets long text expand.
     */
    private fun builder(channelRes: Int, text: String, title: String? = null) =
        NotificationCompat.Builder(context, context.getString(channelRes))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title ?: context.getString(R.string.notification_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))

    private fun post(tag: String, id: Long, channelRes: Int, itineraryId: Long, text: String, title: String? = null,
                     extras: Intent.() -> Unit = {}) {
        // Opens the app at its launcher screen with the notification's ids as extras.
        val open = (context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName))
            .putExtra(EXTRA_ITINERARY_ID, itineraryId).apply(extras)
        // The launcher intents differ only in their extras, which PendingIntent matching ignores.
        // The tag-and-id request code therefore gives each notification its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras on a repost.
        val contentIntent = PendingIntent.getActivity(context, "$tag:$id".hashCode(), open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Auto-cancel removes the notification when it is tapped; the itinerary id in its extras
        // lets AlarmScheduler.cancel find it among the active notifications.
        val notification = builder(channelRes, text, title)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .addExtras(android.os.Bundle().apply { putLong(EXTRA_ITINERARY_ID, itineraryId) })
            .build()
        // The Long id is cut to Int, and AlarmScheduler.cancelNotification compares it the same
        // way.
        notificationManager.notify(tag, id.toInt(), notification)
    }
}
