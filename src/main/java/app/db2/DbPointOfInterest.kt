package app.db2

// Database representation of a Point of Interest.
data class DbPointOfInterest(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val fileUrl: String?,
    val webpageUrl: String?,
    val iconId: Int?,
    val iconLabel: String?,
    val lastUpdate: Long,
    val longDescription: String?,
    var assetId: Long?,
    val color: String?,
)
