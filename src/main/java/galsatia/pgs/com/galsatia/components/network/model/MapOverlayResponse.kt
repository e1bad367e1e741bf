/*
 * Gson model of a map overlay: its UUID, its type, the image file read from the JSON key "image"
 * into fileNode, and the corners that place it.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class MapOverlayResponse (
    @SerializedName("uuid")
    var uuid: UUID,
    @SerializedName("type")
    var type: MapOverlayTypeResponse,
    @SerializedName("image")
    var fileNode: FileNodeResponse,
    @SerializedName("coordinates")
    var coordinates: MapOverlayCoordinatesResponse
)
