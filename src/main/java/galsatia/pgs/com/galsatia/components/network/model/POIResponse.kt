/*
 * Describes a point of interest parsed by Gson: coordinates, labels, icon, colour, an optional
 * file node and waypoints. The pois list holds further POIResponse objects, so points can nest
 * into a tree.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key lastUpdated fills the property lastUpdate, while id, both coordinates and
 * lastUpdate are declared non-null.
 */
data class POIResponse (
    @SerializedName("id")               val id: Long,
    @SerializedName("latitude")         val latitude: Double,
    @SerializedName("longitude")        val longitude: Double,
    @SerializedName("infoLabel")        val infoLabel: String?,
    @SerializedName("country")          val country: String?,
    @SerializedName("iconId")           val iconId: Int?,
    @SerializedName("iconLabel")        val iconLabel: String?,
    @SerializedName("lastUpdated")      val lastUpdate: Long,
    @SerializedName("longDescription")  val longDescription: String?,
    @SerializedName("node")             val node: FileNodeResponse?,
    @SerializedName("waypoints")        val waypoints: List<WaypointResponse>?,
    @SerializedName("pois")             val pois: List<POIResponse>?,
    @SerializedName("color")            val color: String?
)
