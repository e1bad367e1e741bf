/*
 * Targets that open outside directory screens: a file asset, which may be null, with its directory
 * type, or a web page URL.
 */
package app.basedocument

import app.api.contract.DbFileAsset
import app.itinerary.DirectoryType

sealed class ExternalTarget: DocumentTarget() {
    data class Pdf(
        val title: String,
        val fileAsset: DbFileAsset?,
        val directoryType: DirectoryType,
        val itineraryId: Long,
    ) : ExternalTarget()
    data class WebPage(
        val title: String,
        val url: String,
    ) : ExternalTarget()
}
