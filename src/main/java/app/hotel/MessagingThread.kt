/*
 * Describes a message thread for one itinerary id; only the title can be reassigned.
 */
package app.hotel

import app.db.MessageType

data class MessagingThread(
    var title: String,
    val text: String?,
    val itineraryId: Long,
    val type: MessageType?,
    val unreadCount: Int)
