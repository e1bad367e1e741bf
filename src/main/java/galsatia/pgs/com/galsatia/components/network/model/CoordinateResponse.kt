package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * One corner of a map overlay, under the same latitude/longitude keys as LocationResponse.
 */
data class CoordinateResponse(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)
