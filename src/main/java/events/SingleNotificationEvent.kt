package events

/**
 * Posted instead of a system notification when a scheduled itinerary notification fires while the
 * app is in the foreground.
 */
data class SingleNotificationEvent(
    val itineraryId: Long,
    val payload: Payload
) {
    /**
     * The notification shown: [id] is its stored row, [url] is opened when present.
     */
    data class Payload(
        val id: Long,
        val title: String,
        val url: String?,
        val itineraryId: Long
    )
}
