/*
 * Wraps the list of messages held under a single messages key.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesResponse(val messages: List<MessageResponse>)
