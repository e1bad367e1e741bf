/*
 * Separates sent, received and notification messages by their stored string.
 */
package app.db

/** Who a message comes from; stored by [value]. */
enum class MessageType(val value: String) {
    SENT("sent"),
    RECEIVED("received"),
    NOTIFICATION("notification")
}
