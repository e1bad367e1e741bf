package app.db

import java.io.Serializable

/**
 * A document or link related to a daily.
 */
data class DbDailyDocument(
    val id: Long,
    val lastUpdate: Long,
    val label: String,
    val dailyId: Long,
    val pdfAssetId: Long?,
    val webpageUrl: String?
) : Serializable
