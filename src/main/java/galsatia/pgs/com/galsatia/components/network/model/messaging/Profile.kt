/*
 * Moshi-serialized profile: device_type and passcode are required, while name, email and both
 * dates default to null when the key is absent.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Profile (
    val name: String? = null,
    val email: String? = null,
    @Json(name = "device_type") val deviceType: String,
    @Json(name = "date_start") val dateStart: String? = null,
    @Json(name = "date_end") val dateEnd: String? = null,
    val passcode: String
)
