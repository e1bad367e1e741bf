/*
 * Pairs a Feature2 with a selection flag, exposing its type and a short debug string with waypoint
 * and nested counts.
 */
package app.itinerary.items

import app.itinerary.Feature2

data class PoiObjectItem(
    val poi: Feature2,
    val selected: Boolean
) {
    val type: Feature2.PoiType get() = poi.type

    override fun toString(): String =
        "PoiObjectItem (poiId=${poi.id}, label=${poi.infoLabel}, type=$type, waypoints=[size=${poi.waypoints.size}],  nested=[size=${poi.nestedPois.size}])"
}
