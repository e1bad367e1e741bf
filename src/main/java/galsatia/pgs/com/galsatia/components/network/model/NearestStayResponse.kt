/*
 * Nearest stay, identified by operator and reference codes and a name. The JSON key "distance" is
 * read into distanceInMeters as an Int.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class NearestStayResponse(
    @SerializedName("operatorCode")
    var operatorCode: String,
    @SerializedName("referenceCode")
    var referenceCode: String,
    @SerializedName("distance")
    var distanceInMeters: Int,
    @SerializedName("name")
    var name: String
)
