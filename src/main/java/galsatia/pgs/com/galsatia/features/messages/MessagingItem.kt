/*
 * Row models for the message list: a message with optional fields, or a date separator.
 */
package galsatia.pgs.com.galsatia.features.messages

import app.db.MessageType

sealed class MessagingItem {
    data class MessageItem(
        val text: String?,
        val type: MessageType?,
        val dateISO: String,
        val url: String?,
        val flightId: Long?
    ) : MessagingItem()

    data class Separator(val dateISO: String) : MessagingItem()
}
