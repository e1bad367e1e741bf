package app.db

/**
 * A notification of an itinerary or an inspiration: a timed one (showAt/deliveryAt relative to
 * the trip's start or end), a GPS one (a place and the days it is active) or a pushed one.
 * backendId is the backend's id; id is the local one.
 */
data class Notification2(
    val id: Long = 0,
    val backendId: Long?,
    val content: String,
    val url: String?,
    val type: ItineraryType,
    var notifiedAt: Long = 0,
    val isRead: Boolean = false,
    val isShowed: Boolean = false,
    val itinerary: Long?,
    val inspiration: Long? = null,
    val locationOfDay: Long? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val fromDay: Long? = null,
    val toDay: Long? = null,
    val locationName: String? = null,
    val showAt: Long? = null,
    val deliveryAt: Long? = null,
    val relativeTo: NotificationSettings? = null,
    var createdAt: Long? = null,
    val flightId: Long? = null
)
