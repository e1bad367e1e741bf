/*
 * Holds one point of interest with its position, labels, icon, details and the two lists.
 * nestedPois and waypoints default to empty, so a plain point does not need to pass them.
 */
package app.itinerary

import app.api.contract.Asset
import app.db2.DbWaypoint

/**
 * A point of interest of an itinerary as the map and the POI list show it: a plain POI, a POI
 * nested in another, or a track or route with its waypoints.
 */
data class Feature2(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val fileUrl: String?,
    val webpageUrl: String?,
    val iconId: Int,
    val iconLabel: String?,
    val lastUpdate: Long,
    val longDescription: String?,
    val poiDetails: Asset?,
    val iconPath: String,
    val markerIconUrl: String?,
    val nestedPois: List<Feature2> = emptyList(),
    val waypoints: List<DbWaypoint> = emptyList(),
    val type: PoiType
) {
    /**
     * Records whether the feature is a plain POI, a nested POI, a track or a route.
     */
    enum class PoiType { POI, NESTED_POI, TRACK, ROUTE }
}
