package galsatia.pgs.com.galsatia.components.network.model.nesting

import com.google.gson.annotations.SerializedName

/**
 * JSON "galsatiaId" is stored as nestedItineraryId. The last three fields may be absent and arrive
 * as null.
 */
data class NestedItineraryResponse(
    @SerializedName("galsatiaId") val nestedItineraryId: Long,
    @SerializedName("operatorCode") val operatorCode: String,
    @SerializedName("referenceCode") val referenceCode: String,
    @SerializedName("shortDescription") val shortDescription: String?,
    @SerializedName("longDescription") val longDescription: String?,
    @SerializedName("displayBookNow") val displayBookNow: Boolean?
)
