package app.documents

import app.api.contract.Asset
import app.db.DbDocument

/**
 * Read model built from a DbDocument plus its optional Asset.
 */
data class Document(
    val id: Long,
    val name: String,
    val webpageUrl: String?,
    val lastUpdate: Long,

    val itineraryId: Long,
    val position: Int?,
    val category: DbDocument.DocumentCategory,

    val asset: Asset?
)
