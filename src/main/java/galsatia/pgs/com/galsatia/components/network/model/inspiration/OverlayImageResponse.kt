/*
 * Models one image inside an overlay row as decoded by Gson: its id, an ordering position, an
 * optional description and an optional FileNodeResponse for the file.
 */
package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

data class OverlayImageResponse(
        @SerializedName("id")
        var id: Long,
        @SerializedName("position")
        var position: Int,
        @SerializedName("description")
        var description: String?,
        @SerializedName("imageNode")
        var imageNode: FileNodeResponse?
)
