package galsatia.pgs.com.galsatia.components.network.model.messaging

import app.db.Message
import app.db.MessageType
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * The message is always marked delivered, and an unrecognised type string gives a null type.
 */
fun MessageResponse.toMessageEntity(
    conversationId: Long
) = Message(
    backendId = backendId,
    conversationId = conversationId,
    text = message,
    type = toMessageType(type),
    sentAt = TimeMath.dateISOToTimestamp(receivedAt),
    isDelivered = true
)

/**
 * Returns null for null or unknown backend values instead of throwing.
 */
fun toMessageType(
    typeBackend: String?
): MessageType? = when (typeBackend) {
    MessageType.SENT.backendValue -> MessageType.SENT
    MessageType.RECEIVED.backendValue -> MessageType.RECEIVED
    MessageType.NOTIFICATION.backendValue -> MessageType.NOTIFICATION
    else -> null
}
