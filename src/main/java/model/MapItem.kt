/*
 * Describes one row of the filter list; PoiObject pairs it with whether it is visible.
 */
package model

/**
 * One entry of the map's POI filter dialog: a track or a route of the itinerary, by the id of its
 * POI (as text, the key of its row) and its title.
 */
data class MapItem(
    val id: String,
    val title: String?,
    val type: Type
) {
    enum class Type { TRACK, ROUTE }
}
