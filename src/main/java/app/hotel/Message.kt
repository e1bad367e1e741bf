/*
 * Holds one message's optional text, type, link and flight id, with its timestamp.
 */
package app.hotel

import app.db.MessageType

data class Message(
        val text: String?,
        val type: MessageType?,
        val timestamp: Long,
        val url: String?,
        val flightId: Long?)
