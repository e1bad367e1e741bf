/*
 * Holds the device registration payload that DeviceDataJsonAdapter reads and writes. Three renamed
 * fields use uuid, timezone and properties as their JSON keys. Four strings are required, while
 * properties and bundleId have defaults.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceData(
    @Json(name = "uuid")
    val loginId: String,

    val referenceNumber: String,
    val deviceToken: String,

    @Json(name = "timezone")
    val deviceTimeZone: String,
    val baseGalsatiaId: Long?,

    @Json(name = "properties")
    val deviceProperties: DeviceProperties? = null,

    val bundleId: String = "com.example.apps.guideappv3"
) {
    override fun toString(): String {
        return "DeviceData(loginId=$loginId, referenceNumber=$referenceNumber, deviceToken=$deviceToken, deviceTimeZone=$deviceTimeZone, baseGalsatiaId=$baseGalsatiaId, deviceProperties=$deviceProperties, bundleId=$bundleId)"
    }
}
