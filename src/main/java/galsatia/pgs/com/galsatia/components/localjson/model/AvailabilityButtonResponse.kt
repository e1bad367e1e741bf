/*
 * Label and target URL of an availability button, read from JSON.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

data class AvailabilityButtonResponse(
    val label: String,
    @SerializedName("url")
    val url: String
)
