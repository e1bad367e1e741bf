/*
 * Builds "<sanitized icon label> in <country> in <destination>"; with a null itinerary the
 * destination part reads "null".
 */
package galsatia.pgs.com.galsatia.features.maps

import app.db.Itinerary
import app.itinerary.Feature2
import app.storage.FileUtils

internal class CodeLabelFormatter(
    private val feature: Feature2
) : Function1<Itinerary?, String> {
    override fun invoke(it: Itinerary?): String {
        return FileUtils.sanitizeFileName(feature.iconLabel) + " in " + feature.country + " in " + it?.destination
    }
}
