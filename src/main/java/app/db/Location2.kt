package app.db

/**
 * A location of an itinerary (a stop shown on the map, in the weather and in the dailies).
 */
data class Location2(
    val id: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val itineraryId: Long,
    val position: Long,
    val pdfUrl: String?,
    val webpageUrl: String?,
    val pdfUrlLastUpdate: String?,
    val showInMaps: Boolean,
    val showInWeather: Boolean,
    val availableOffline: Boolean,
    val timezoneName: String?,
    val assetId: Long?
)
