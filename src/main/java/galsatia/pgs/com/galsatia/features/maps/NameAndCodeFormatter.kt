/*
 * Builds "<destination>, <info label> in <country>"; a null itinerary makes the leading
 * destination read "null".
 */
package galsatia.pgs.com.galsatia.features.maps

import app.db.Itinerary
import app.itinerary.Feature2

internal class NameAndCodeFormatter(
    private val feature: Feature2
) : Function1<Itinerary?, String> {
    override fun invoke(it: Itinerary?): String {
        return it?.destination + ", " + feature.infoLabel + " in " + feature.country
    }
}
