/*
 * Builds "<info label> in <country> in <destination>"; a null itinerary makes the trailing
 * destination read "null".
 */
package galsatia.pgs.com.galsatia.features.maps

import app.db.Itinerary
import app.itinerary.Feature2

internal class StopLabelFormatter(
    private val feature: Feature2
) : Function1<Itinerary?, String> {
    override fun invoke(it: Itinerary?): String {
        return feature.infoLabel + " in " + feature.country + " in " + it?.destination
    }
}
