/*
 * Holds one stored document row of an itinerary; category separates travel documents from
 * destination ones, and url, webpageUrl, position and assetId may each be null.
 */
package app.db

/** A travel or destination document of an itinerary. */
data class DbDocument(
    val id: Long,
    val name: String,
    val url: String?,
    val webpageUrl: String?,
    val lastUpdate: Long,
    val itineraryId: Long,
    val position: Int?,
    val category: DocumentCategory,
    val assetId: Long?
) {
    enum class DocumentCategory(val value: String) {
        TRAVEL("travel"),
        DESTINATION("destination")
    }
}
