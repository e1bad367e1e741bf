/*
 * Pairs a filter-dialog item with its visibility; type reads through to the item's own type.
 */
package poi

import model.MapItem

/**
 * A track or route in the map's filter dialog with whether it is shown on the map.
 */
data class PoiObject(
    val mapItem: MapItem,
    val isVisible: Boolean
) {
    val type: MapItem.Type get() = mapItem.type
}
