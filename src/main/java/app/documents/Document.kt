package app.documents

import app.api.contract.Asset
import app.db.ButtonType

/**
 * Read model built from a ButtonType plus its optional Asset.
 */
data class Document(
    val id: Long,
    val name: String,
    val webpageUrl: String?,
    val lastUpdate: Long,

    val itineraryId: Long,
    val position: Int?,
    val category: ButtonType.DocumentCategory,

    val asset: Asset?
)
