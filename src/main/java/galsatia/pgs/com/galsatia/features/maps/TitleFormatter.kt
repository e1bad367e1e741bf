/*
 * Formats "<sanitized name> in <region> in <destination>", sanitizing only the name; a null
 * itinerary makes the destination read "null".
 */
package galsatia.pgs.com.galsatia.features.maps

import app.db.Itinerary
import app.storage.FileUtils

internal class TitleFormatter(
    private val name: String,
    private val region: String
) : Function1<Itinerary?, String> {
    override fun invoke(it: Itinerary?): String {
        val sanitizedName = FileUtils.sanitizeFileName(name)
        return "$sanitizedName in $region in ${it?.destination}"
    }
}
