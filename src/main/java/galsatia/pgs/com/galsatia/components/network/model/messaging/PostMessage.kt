/*
 * Outgoing message body, with the text serialized as content and its send time as sent_at.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostMessage(
    @Json(name = "content") val text: String,
    @Json(name = "sent_at") val sentAtISO: String
)
