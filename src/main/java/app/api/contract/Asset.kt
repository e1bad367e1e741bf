/*
 * Describes one downloadable file and also acts as its ServiceConfig. The @JvmName annotations
 * give the generated accessors of url and localPath other JVM names, so they do not clash with the
 * getUrl, getLocalPath and setLocalPath overrides.
 */
package app.api.contract

/**
 * A file the app downloads for an itinerary (or globally when itineraryId is null); localPath is
 * set once it is on disk. id 0 lets the database choose one.
 */
data class Asset(
    val id: Long = 0,
    val itineraryId: Long? = null,
    @get:JvmName("localPathValue") @set:JvmName("localPathValue") var localPath: String? = null,
    var fileName: String? = null,
    @get:JvmName("urlValue") var url: String? = null,
    val type: AssetType,
    var shouldDownloadFreshFile: Boolean = false
) : ServiceConfig {
    // The download workers take an Asset as a ServiceConfig (the Kotlin properties keep their names).
    override fun getUrl() = url
    /**
     * The asset's own id is the file asset id that ServiceConfig reports.
     */
    override fun getFileAssetId() = id
    override fun getLocalPath() = localPath
    override fun setLocalPath(localPath: String?) { this.localPath = localPath }

    /**
     * Each type carries its string form in value; for example, POI_IMAGE is held as poi_image.
     */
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
