/*
 * Builds "<destination>, <item webpage URL> in <item name>" from a map item; a null itinerary
 * yields "null" first.
 */
package galsatia.pgs.com.galsatia.features.maps

import app.db.Itinerary
import app.itinerary.items.MapItem

internal class PlaceLabelFormatter(
    private val item: MapItem
) : Function1<Itinerary?, String> {
    override fun invoke(it: Itinerary?): String {
        return it?.destination + ", " + item.webpageUrl + " in " + item.name
    }
}
