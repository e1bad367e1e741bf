/*
 * Request payload that nests the message under the message key, with optional profile and
 * notifications that default to null.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostMessageData(
    @Json(name = "message") val postMessage: PostMessage,
    val profile: Profile? = null,
    val notifications: List<PostNotification>? = null
)
