/*
 * Describes one notification; the transient messageId never travels in JSON and defaults to 0, and
 * data defaults to null.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostNotification(
    @Transient
    val messageId: Long = 0L,
    @Json(name = "received_at") val receivedAtISO: String,
    val type: String?,
    val message: String,
    val data: NotificationData? = null
)
