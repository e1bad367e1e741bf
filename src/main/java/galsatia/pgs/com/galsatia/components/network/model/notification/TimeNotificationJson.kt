/*
 * Turns one timed notification from the server JSON into a Notification2. It adds showAt,
 * deliveryAt and the relativeTo setting to the id, content and url inherited from
 * BaseNotificationJson. NotificationsResponse uses it for the timed list and for the overlay
 * entry.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import app.db.ItineraryType
import app.db.Notification2
import app.db.NotificationSettings
import com.google.gson.annotations.SerializedName

class TimeNotificationJson : BaseNotificationJson() {

    @SerializedName("showAt") private var showAt: Long = 0
    @SerializedName("deliveryAt") private var deliveryAt: Long = 0
    /**
     * This field has no SerializedName, so Gson matches it by its field name under Gson's default
     * naming.
     */
    private var relativeTo: String? = null

    /**
     * categoryId defaults to TIME, and NotificationsResponse passes AUTOOPENING for the overlay.
     * Null content becomes an empty string.
     */
    fun toNotification(toAppId: Long, categoryId: ItineraryType = ItineraryType.TIME): Notification2 {
        return Notification2(0,
                getId(),
                getContent() ?: "",
                getUrl(),
                categoryId,
                0,
                false,
                false,
                toAppId,
                showAt = showAt,
                deliveryAt = deliveryAt,
                // any unrecognised value falls back to START
                relativeTo = when (relativeTo) {
                    // A missing or null relativeTo stays null and does not fall back to START.
                    null -> null
                    NotificationSettings.END.value -> NotificationSettings.END
                    NotificationSettings.ABSOLUTE.value -> NotificationSettings.ABSOLUTE
                    else -> NotificationSettings.START
                })
    }

    override fun toString(): String {
        return "TimeNotificationJson{" +
                "showAt=" + showAt +
                ", deliveryAt=" + deliveryAt +
                '}'
    }
}
