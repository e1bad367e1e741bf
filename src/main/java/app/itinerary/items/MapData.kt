/*
 * Bundles the input for drawing a map: locations, points, current selections, an optional point to
 * sort by, the label switch and overlays.
 */
package app.itinerary.items

import app.documents.LatLng
import app.itinerary.Feature2 as Poi
import app.itinerary.MapOverlay as Overlay
import app.poi.LocationData

data class MapData(
    val locations: List<LocationData?>,
    val pois: List<Poi?>,
    val selectedPoiIconIds: List<Int>?,
    val selectedPoiObjectIds: List<Long>?,
    val locationToSortBy: LatLng?,
    val isShowLabelsEnabled: Boolean,
    val overlays: List<Overlay>,
)
