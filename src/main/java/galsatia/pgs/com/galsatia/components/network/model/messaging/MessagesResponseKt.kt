package galsatia.pgs.com.galsatia.components.network.model.messaging

import app.db.Message
import app.db.MessageType
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * The message is always marked read, and an unrecognised type string gives a null type.
 */
fun MessageResponse.toMessageEntity(
    conversationId: Long
) = Message(
    backendId = backendId,
    itineraryId = conversationId,
    text = message,
    type = toMessageType(type),
    timestamp = TimeMath.dateISOToTimestamp(receivedAt),
    isRead = true
)

/**
 * Returns null for null or unknown backend values instead of throwing.
 */
fun toMessageType(
    typeBackend: String?
): MessageType? = when (typeBackend) {
    MessageType.SENT.value -> MessageType.SENT
    MessageType.RECEIVED.value -> MessageType.RECEIVED
    MessageType.NOTIFICATION.value -> MessageType.NOTIFICATION
    else -> null
}
