package app.events

/**
 * Posted when a chat message arrives while the app is in the foreground; [threadId] is its thread,
 * the itinerary's id that the message DAO marks read by, and [title] its text.
 */
data class MessagingEvent(
    val threadId: Long,
    val itineraryId: Long,
    val title: String
)
