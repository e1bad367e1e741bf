/*
 * Uses the itinerary's destination as the title, or returns null when no itinerary is given.
 */
package galsatia.features.maps.view

import app.db.Itinerary

object TitleExtractor {
    fun extractTitle(itineraries: Itinerary?): String? {
        return itineraries?.destination
    }
}
