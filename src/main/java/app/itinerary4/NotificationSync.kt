/*
 * Merges the server's notifications for an itinerary into the notification table.
 * updateNotifications reads the old itinerary's GPS, TIME and AUTOOPENING triggers, removes those
 * the server no longer lists, or all of them when deleteAll is set, and marks TIME and AUTOOPENING
 * as triggered if either trip date moved. It then runs buildNotifications, which sends each server
 * notification through processNotification. That method either updates a row matched by backendId
 * and itinerary id, or stamps a new notification with timestamps and hands it to the DAO. The
 * returned list is always the server list itself, with new entries mutated in place.
 */
package app.itinerary4

import app.db.Itinerary
import app.db.ItineraryType
import app.db.Notification2 as Notification
import logging.AppLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.sql.SQLException
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables

class NotificationSync(private val galsatiaDatabase: GalsatiaDatabase) {

    /**
     * Each notification is returned as the same object after processNotification, so the stamps it
     * sets on new notifications appear in the result.
     */
    fun buildNotifications(jsonNotifications: List<Notification>, itinerary: Itinerary): Single<List<Notification>> =
            Observable.fromIterable(jsonNotifications)
                    .map { notification ->
                        processNotification(notification, itinerary)
                        notification
                    }.toList()

    private fun processNotification(notification: Notification, updatedItinerary: Itinerary) {
        // Set only for new TIME or AUTOOPENING notifications; it stays null for all other cases.
        var triggerTime: Long? = null
        val id = notification.backendId
        // A notification counts as existing only when it has a backendId and a row already holds
        // that id for this itinerary; one without a backendId always takes the new-notification
        // branch.
        if (id != null && galsatiaDatabase.notificationDao.countNotifications(id, updatedItinerary.id) != 0) {
            try {
                when (notification.type) {
                    ItineraryType.TIME, ItineraryType.AUTOOPENING ->
                        id?.let {
                            // hasChanged is false when no old row is found, so nothing is saved
                            // then.
                            val oldNotification = galsatiaDatabase.notificationDao.findItineraryByLocation(id, updatedItinerary.id)
                            if (oldNotification.hasChanged(notification)) {
                                galsatiaDatabase.notificationDao.saveNotification(
                                        id,
                                        updatedItinerary.id,
                                        notification.content,
                                        notification.url,
                                        notification.showAt,
                                        notification.deliveryAt,
                                        notification.relativeTo)
                            }
                        } ?: AppLogger.logError(Exception("Backend notification without id: $notification"))
                    // GPS rows are saved on every sync, without a change check.
                    ItineraryType.GPS ->
                        galsatiaDatabase.notificationDao.saveLocation(
                                id,
                                notification.content,
                                notification.url,
                                notification.latitude,
                                notification.longitude,
                                notification.fromDay,
                                notification.toDay,
                                notification.locationName)
                    else -> galsatiaDatabase.notificationDao.updateStatus(id, notification.content, notification.url)
                }
            } catch (e: SQLException) {
                // SQL errors are logged and swallowed, and the notification is still returned in
                // the result list.
                AppLogger.logError(e)
            }

        } else {
            // Only time-based types get a trigger time; computeNotificationTime may still return
            // null for a stay without both timestamps.
            if ((notification.type == ItineraryType.TIME || notification.type == ItineraryType.AUTOOPENING)) {
                triggerTime = notification.computeNotificationTime(updatedItinerary,
                        galsatiaDatabase.stayDao.getStay(updatedItinerary.id))
            }
            // A trigger already in the past stamps notifiedAt with that time, for example a
            // trigger 1000 ms before now sets notifiedAt to it, while a future or null trigger
            // leaves notifiedAt untouched.
            if (triggerTime != null && triggerTime < System.currentTimeMillis()) {
                notification.notifiedAt = triggerTime
            }
            notification.createdAt = System.currentTimeMillis()
            // The stamped notification is passed to the DAO's getItineraryId, and its return value
            // is not used.
            galsatiaDatabase.notificationDao.getItineraryId(notification)
        }
    }

    /**
     * Keeps a stored notification for removal when deleteAll is set or no server entry shares its
     * backendId, for example stored ids 5 and 6 against server id 6 removes only 5.
     */
    private fun deleteNotifications(
            notifications: List<Notification>,
            jsonNotifications: List<Notification>,
            deleteAll: Boolean
    ): Single<List<Notification>> =
            Observable.fromIterable(notifications)
                    .filter { notification -> deleteAll || jsonNotifications.none { it.backendId == notification.backendId } }
                    .map { notification ->
                        galsatiaDatabase.notificationDao.removeItinerary(notification)
                        AppLogger.info(ItineraryObservables::class.java, "Deleted notification $notification")
                        notification
                    }.toList()

    /**
     * A null receiver counts as unchanged, and only content, url, showAt, deliveryAt and
     * relativeTo are compared, not the GPS fields.
     */
    private fun Notification?.hasChanged(other: Notification) =
            this@hasChanged != null && (this@hasChanged.content != other.content ||
                    this@hasChanged.url != other.url ||
                    this@hasChanged.showAt != other.showAt ||
                    this@hasChanged.deliveryAt != other.deliveryAt ||
                    this@hasChanged.relativeTo != other.relativeTo)

    fun updateNotifications(
            jsonNotifications: List<Notification>,
            oldItinerary: Itinerary,
            updatedItinerary: Itinerary,
            deleteAll: Boolean
    ): Single<List<Notification>> =
            galsatiaDatabase.notificationDao.observeTriggers(oldItinerary.id, ItineraryType.GPS, ItineraryType.TIME, ItineraryType.AUTOOPENING)
                    .flatMap { notifications ->
                        deleteNotifications(notifications, jsonNotifications, deleteAll)
                                .map {
                                    // Only a changed departure or return date marks the old
                                    // time-based triggers as triggered.
                                    if (oldItinerary.departureDate != updatedItinerary.departureDate ||
                                            oldItinerary.returnDate != updatedItinerary.returnDate) {
                                        galsatiaDatabase.notificationDao.markTriggered(oldItinerary.id, ItineraryType.TIME)
                                        galsatiaDatabase.notificationDao.markTriggered(oldItinerary.id, ItineraryType.AUTOOPENING)
                                    }
                                    // The deleted list passes through unchanged and is then
                                    // discarded, since the result comes from buildNotifications.
                                    it
                                }
                                .flatMap { buildNotifications(jsonNotifications, updatedItinerary) }
                    }

}
