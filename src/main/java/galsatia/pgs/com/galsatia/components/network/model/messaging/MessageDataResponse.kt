/*
 * Holds the optional url carried inside a message's data object.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDataResponse(val url: String?)
