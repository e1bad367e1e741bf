/*
 * Holds optional start and end dates as strings, mapped from the JSON keys startDate and endDate;
 * both default to null when absent.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceProperties(
    @Json(name = "startDate")
    val startDateISO: String? = null,

    @Json(name = "endDate")
    val endDateISO: String? = null
) {
    override fun toString(): String {
        return "DeviceProperties(startDateISO=$startDateISO, endDateISO=$endDateISO)"
    }

}
