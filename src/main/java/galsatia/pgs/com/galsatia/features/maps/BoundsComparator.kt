/*
 * Orders POI detail items by ascending distance using compareValues, which sorts any null distance
 * first.
 */
package galsatia.pgs.com.galsatia.features.maps

import app.itinerary.items.MapItem

internal class BoundsComparator : Comparator<MapItem.PoiDetailItem> {
    override fun compare(o1: MapItem.PoiDetailItem, o2: MapItem.PoiDetailItem): Int {
        return compareValues(o1.distance, o2.distance)
    }
}
