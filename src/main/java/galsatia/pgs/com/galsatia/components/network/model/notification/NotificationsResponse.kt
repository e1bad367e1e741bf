/*
 * Gson fills this reply with three groups of notifications from the server: GPS ones, timed ones
 * and one optional overlay notification. filterNotifications turns them into Notification2 rows
 * for a single app. It keeps only the GPS entries whose converted toDay is above the delay, keeps
 * every timed entry, and adds the overlay entry last as AUTOOPENING. equals, hashCode and toString
 * use all three fields.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import app.db.ItineraryType
import app.db.Notification2
import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.utils.TimeMath
import logging.AppLogger

class NotificationsResponse {
    /**
     * These are lateinit, so if the JSON has no such key the field stays unset, and
     * filterNotifications, equals, hashCode and toString then throw
     * UninitializedPropertyAccessException.
     */
    @SerializedName("gpsNotifications") private lateinit var gpsNotifications: List<GpsNotificationJson>
    @SerializedName("timedNotifications") private lateinit var timedNotifications: List<TimeNotificationJson>
    @SerializedName("overlayNotification") private var autoOpeningNotification: TimeNotificationJson? = null

    /**
     * The result is in a fixed order: the filtered GPS entries, then all timed entries, then the
     * overlay entry. The GPS check is strict, so an entry whose converted toDay equals delay is
     * dropped.
     */
    fun filterNotifications(toAppId: Long, delay: Long): List<Notification2> {
        val result: MutableList<Notification2> = gpsNotifications.filter {
            TimeMath.convertToMillis(it.getToDay()) > delay
        }.map { it.toNotification(toAppId) }
                .plus(timedNotifications.map { it.toNotification(toAppId) })
                .toMutableList()

        // The overlay is optional: when it is null, nothing is appended.
        autoOpeningNotification?.let {
            result.add(it.toNotification(toAppId, ItineraryType.AUTOOPENING))
        }

        AppLogger.log(NotificationsResponse::class.java, "Filtered notifications list size: " + result.size)

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsResponse) return false

        if (gpsNotifications != other.gpsNotifications) return false
        if (timedNotifications != other.timedNotifications) return false
        if (autoOpeningNotification != other.autoOpeningNotification) return false

        return true
    }

    override fun hashCode(): Int {
        var result = gpsNotifications.hashCode()
        result = 31 * result + timedNotifications.hashCode()
        result = 31 * result + (autoOpeningNotification?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationsResponse(gpsNotifications=$gpsNotifications, timedNotifications=$timedNotifications, autoOpeningNotification=$autoOpeningNotification)"
    }


}
