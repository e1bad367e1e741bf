/*
 * Produces the same "<destination>, <info label> in <country>" text as NameAndCodeFormatter; a
 * null itinerary gives "null".
 */
package galsatia.pgs.com.galsatia.features.maps

import app.db.Itinerary
import app.itinerary.Feature2

internal class NameAndRegionFormatter(
    private val feature: Feature2
) : Function1<Itinerary?, String> {
    override fun invoke(it: Itinerary?): String {
        return it?.destination + ", " + feature.infoLabel + " in " + feature.country
    }
}
