package events

/**
 * Posted when an auto-opening notification for an inspiration fires while the app is in the
 * foreground.
 */
data class AutoOpenEvent(
    val refCode: String?,
    val inspirationId: Long,
    val title: String?,
    val message: String
)
