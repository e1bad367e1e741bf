package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonClass

/** The link a notification carries. */
@JsonClass(generateAdapter = true)
data class NotificationData(val url: String)
