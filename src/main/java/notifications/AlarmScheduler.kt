/*
 * Computes when each timed notification and flight reminder of an itinerary is due, and registers
 * a wake-up alarm for it with AlarmManager. Every alarm is a broadcast PendingIntent that pending
 * builds from a string key, so the cancel methods rebuild the same intent from the same ids to
 * remove it. When an alarm fires, findNotification and findFlightReminder rebuild what to show,
 * and findNotification also marks the notification shown. The class also removes posted system
 * notifications by itinerary or by id, matching the extras and ids that SystemNotificationHelper
 * sets.
 */
package notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.db.Itinerary
import app.db.ItineraryType
import app.db.Notification2
import app.db.NotificationSettings
import app.db.flight.DbFlight
import app.events.NotificationData2
import events.SingleNotificationEvent
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationBroadcastReceiver
import galsatia.pgs.com.galsatia.utils.TimeMath
import logging.AppLogger

/**
 * Sets the alarms of the itineraries' timed notifications and flight reminders; each alarm fires
 * NotificationBroadcastReceiver, which hands it to NotificationWorker, which looks the notification
 * up here again. GPS notifications are raised by location, not by alarms, and are left alone.
 */
class AlarmScheduler(
    private val context: Context,
    private val alarmManager: AlarmManager,
    private val notificationManager: NotificationManager,
    private val galsatiaDatabase: GalsatiaDatabase
) {

    /** When a flight reminder fires, counted back from the scheduled departure. */
    enum class FlightNotificationType(val hoursBefore: Int) {
        /**
         * 24 hours is 86,400,000 ms; a flight leaving at 10:00 gets this alarm at 10:00 the day
         * before.
         */
        DAY_BEFORE(24),
        /**
         * A flight leaving at 10:00 gets this alarm at 07:00.
         */
        HOURS_BEFORE(3)
    }

    /**
     * Only these two types are scheduled and cancelled through alarms.
     */
    private val timed = listOf(ItineraryType.TIME, ItineraryType.AUTOOPENING)

    /**
     * showAlert is true here, so notifications already due fire straight away instead of being
     * dropped.
     */
    fun scheduleReminders(itinerary: Itinerary) = scheduleNotifications(itinerary, showAlert = true)

    /**
     * Sets an alarm for each timed notification of [itinerary] not shown yet and for its flights.
     * A notification whose time has passed fires at once when [showAlert] is set, else it is skipped.
     */
    fun scheduleNotifications(itinerary: Itinerary, showAlert: Boolean) {
        // Read once, so every notification in this pass is compared with the same instant.
        val now = System.currentTimeMillis()
        // One findTriggers query per timed type, joined into a single list.
        for (notification in timed.flatMap { galsatiaDatabase.notificationDao.findTriggers(itinerary.id, it) }) {
            // No delivery time, or no trip date to count from, means no alarm.
            val time = notificationTime(notification, itinerary) ?: continue
            if (time > now || showAlert) {
                // Clamped to now: a notification due an hour ago that passes through showAlert
                // fires immediately, not at a past time.
                setAlarm(maxOf(time, now), notificationIntent(notification.id))
            }
        }
        // Flight reminders are set on every call, whatever showAlert is.
        galsatiaDatabase.flightDao.getItineraries(itinerary.id).forEach { scheduleFlightNotification(it, itinerary.id) }
    }

    fun scheduleFlightNotification(flight: DbFlight, itineraryId: Long) {
        val now = System.currentTimeMillis()
        for (type in FlightNotificationType.entries) {
            // Long arithmetic: hours times 3,600,000 ms, so 3 hours is 10,800,000.
            val time = flight.departureScheduledTimestamp - type.hoursBefore * 3_600_000L
            // Past reminder times are skipped and never fired late, unlike overdue notifications
            // under showAlert.
            if (time > now) setAlarm(time, flightIntent(flight.id, itineraryId, type))
        }
    }

    fun cancelFlightNotification(flightId: Long, itineraryId: Long) {
        for (type in FlightNotificationType.entries) {
            // AlarmManager cancels only by an equal PendingIntent, so the request code and action
            // used at scheduling time are rebuilt here.
            alarmManager.cancel(flightIntent(flightId, itineraryId, type))
        }
    }

    fun cancelFlightNotifications(itineraryId: Long) =
        galsatiaDatabase.flightDao.getItineraries(itineraryId).forEach { cancelFlightNotification(it.id, itineraryId) }

    /** Cancels the alarms of one itinerary: its timed notifications and its flight reminders. */
    fun cancelAlarm(itineraryId: Long) {
        // Cancels by the ids that findNotifications returns for each timed type; cancelling an
        // alarm that was never set does nothing.
        timedNotifications(itineraryId).forEach { alarmManager.cancel(notificationIntent(it.id)) }
        cancelFlightNotifications(itineraryId)
    }

    /**
     * Runs cancelAlarm for every stored itinerary; notifications already posted stay.
     */
    fun cancelAlarms() = galsatiaDatabase.itineraryDao.getAllItineraries().forEach { cancelAlarm(it.id) }

    /** Takes down the shown notifications of one itinerary. */
    fun cancel(itineraryId: Long) {
        // getLong falls back to -1. A notification without the extra, or one posted with -1 for no
        // itinerary, therefore matches only when itineraryId is -1.
        notificationManager.activeNotifications
            .filter { it.notification.extras.getLong(SystemNotificationHelper.EXTRA_ITINERARY_ID, -1) == itineraryId }
            .forEach { notificationManager.cancel(it.tag, it.id) }
    }

    /** Takes down the shown notifications posted under [id]. */
    fun cancelNotification(id: Long) {
        // Compared as Int because SystemNotificationHelper posts with id.toInt(); every tag with
        // that id is removed.
        notificationManager.activeNotifications.filter { it.id == id.toInt() }
            .forEach { notificationManager.cancel(it.tag, it.id) }
    }

    /**
     * Removes all of the app's posted notifications and leaves the alarms untouched.
     */
    fun clearNotifications() = notificationManager.cancelAll()

    /** The notification an alarm fired for, its itinerary and what the in-app dialog shows; marked shown. */
    fun findNotification(id: Long): Triple<Itinerary?, Notification2, SingleNotificationEvent.Payload>? {
        // findItinerary throws when the id has no row; the error is logged and null is returned,
        // so the caller shows nothing.
        val notification = try {
            galsatiaDatabase.notificationDao.findItinerary(id)
        } catch (e: NoSuchElementException) {
            AppLogger.logError(AlarmScheduler::class.java.simpleName, e)
            return null
        }
        // Blocks the calling thread until the copy with isShowed set has been written, so the
        // write finishes before anything is returned.
        galsatiaDatabase.notificationDao.buildSummary(notification.copy(isShowed = true)).blockingAwait()
        // A notification with no itinerary id gives a null itinerary, and the payload then carries
        // -1.
        val itinerary = notification.itinerary?.let { galsatiaDatabase.itineraryDao.getItinerary(it) }
        val push = SingleNotificationEvent.Payload(notification.id, notification.content, notification.url,
            notification.itinerary ?: -1)
        return Triple(itinerary, notification, push)
    }

    fun findFlightReminder(flightId: Long, itineraryId: Long, type: String?): NotificationData2? {
        val flight = galsatiaDatabase.flightDao.findItineraryDetails(flightId) ?: return null
        // A type name that matches no entry, or a null type, falls back to 3 hours.
        val hours = FlightNotificationType.entries.firstOrNull { it.name == type }?.hoursBefore
            ?: FlightNotificationType.HOURS_BEFORE.hoursBefore
        val text = context.getString(R.string.flight_reminder_text, flight.airlineAndFlightNumber,
            flight.departureCityName, hours)
        // The notification id hashes the same "flightId:type" key that the alarm's request code
        // uses; flight 12 with type DAY_BEFORE uses "12:DAY_BEFORE" for both.
        return NotificationData2(text, requestCode("$flightId:$type").toLong(), flightId, itineraryId)
    }

    private fun timedNotifications(itineraryId: Long) =
        timed.flatMap { galsatiaDatabase.notificationDao.findNotifications(itineraryId, it) }

    /** deliveryAt is in seconds: from the trip's start, from its end, or since the epoch. */
    private fun notificationTime(notification: Notification2, itinerary: Itinerary): Long? {
        // A null deliveryAt schedules nothing.
        val offset = notification.deliveryAt ?: return null
        // deliveryAt and the trip dates are all in seconds: a departure at 1,000,000 with
        // deliveryAt -3,600 gives 996,400, an hour before departure, which is then converted to
        // milliseconds. Any relativeTo other than ABSOLUTE or END counts from departure.
        val reference = when (notification.relativeTo) {
            NotificationSettings.ABSOLUTE -> 0L
            NotificationSettings.END -> itinerary.returnDate ?: return null
            else -> itinerary.departureDate ?: return null
        }
        return TimeMath.convertToMillis(reference + offset)
    }

    /**
     * RTC_WAKEUP uses wall-clock time and wakes the device; setAndAllowWhileIdle lets the alarm
     * fire while the device is idle, though the system may deliver it somewhat late.
     */
    private fun setAlarm(time: Long, operation: PendingIntent) =
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, operation)

    /**
     * The "notification:" prefix keeps these keys apart from the flight keys, which start with a
     * flight id.
     */
    private fun notificationIntent(id: Long) =
        pending("notification:$id", NotificationBroadcastReceiver.createNotificationIntent(context, id))

    private fun flightIntent(flightId: Long, itineraryId: Long, type: FlightNotificationType) =
        pending("$flightId:${type.name}",
            NotificationBroadcastReceiver.createFlightReminderIntent(context, flightId, itineraryId, type))

    // The action makes each alarm's intent distinct, so one alarm does not replace another.
    private fun pending(key: String, intent: Intent) =
        PendingIntent.getBroadcast(context, requestCode(key), intent.setAction(key),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * String.hashCode gives the same value on every run, so a key rebuilt later for cancelling
     * yields the same request code.
     */
    private fun requestCode(key: String) = key.hashCode()
}
