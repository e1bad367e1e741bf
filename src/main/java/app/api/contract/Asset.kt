package app.api.contract

/**
 * A file the app downloads for an itinerary (or globally when itineraryId is null); localPath is
 * set once it is on disk. id 0 lets the database choose one.
 */
data class Asset(
    val id: Long = 0,
    val itineraryId: Long? = null,
    var localPath: String? = null,
    var fileName: String? = null,
    var url: String? = null,
    val type: AssetType,
    val shouldDownloadFreshFile: Boolean = false
) {
    enum class AssetType(val value: String) {
        BACKGROUND_IMAGE("background_image"),
        LOGO_IMAGE("logo_image"),
        POI_IMAGE("poi_image"),
        POI_ICONS("poi_icons"),
        POI_DOCS("poi_docs"),
        JOURNAL_IMAGE("journal_image"),
        FLIGHT_MAP("flight_map"),
        DAILY_IMAGE("daily_image"),
        DAILY_DOC("daily_doc"),
        MAP_OVERLAY("map_overlay"),
        LOCATION_DOCS("location_docs"),
        TRAVEL_DOCUMENT("travel_document"),
        DESTINATION_DOCUMENT("destination_document"),
        OVERLAY_IMAGE("overlay_image")
    }
}
