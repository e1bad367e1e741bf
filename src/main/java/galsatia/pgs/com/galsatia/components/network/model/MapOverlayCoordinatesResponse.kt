/*
 * Holds the four corner coordinates of a map overlay, each read into a CoordinateResponse from its
 * matching JSON key, in clockwise order from top left.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class MapOverlayCoordinatesResponse (
    @SerializedName("topLeft")
    var topLeft: CoordinateResponse,
    @SerializedName("topRight")
    var topRight: CoordinateResponse,
    @SerializedName("bottomRight")
    var bottomRight: CoordinateResponse,
    @SerializedName("bottomLeft")
    var bottomLeft: CoordinateResponse
)
