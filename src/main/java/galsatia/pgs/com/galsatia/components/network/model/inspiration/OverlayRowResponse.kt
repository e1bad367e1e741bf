/*
 * One overlay row, decoded by Gson; the JSON key rowId fills id and overlayImages fills
 * overlayImageResponses, so these keys must not be renamed.
 */
package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

data class OverlayRowResponse(
        @SerializedName("rowId") var id: Long,
        @SerializedName("title") var title: String?,
        @SerializedName("position") var position: Int,
        @SerializedName("overlayImages") var overlayImageResponses: List<OverlayImageResponse>
)
