/*
 * Describes one message as it arrives in JSON: four required strings, two of them under snake_case
 * keys, plus an optional notification type and data object that default to null.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "entry_id") val backendId: String,
    @Json(name = "received_at") val receivedAt: String,
    val type: String,
    val message: String,
    @Json(name = "notification_type") val notificationType: String? = null,
    val data: MessageDataResponse? = null
)
