package ui

/**
 * A directory of an itinerary, or an entry of one (entityType says which: "directory",
 * "voucher", …); children point at their parent by parentId.
 */
data class AgendaItem(
    val backendDirectoryId: Long,
    val title: String,
    val description: String,
    val type: String?,
    val itineraryId: Long,
    val level: Int,
    val backgroundImageId: Long?,
    val backgroundImage: String?,
    val videoId: Long?,
    val video: String?,
    val parentId: Long?,
    val weekdaysRestriction: Int,
    val position: Int,
    val entityType: String,
    val lastUpdate: Long
)
