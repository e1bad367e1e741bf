package app.events

/**
 * Posted when a chat message arrives while the app is in the foreground; [threadId] is the stored
 * message row and [title] its text.
 */
data class MessagingEvent(
    val threadId: Long,
    val itineraryId: Long,
    val title: String
)
