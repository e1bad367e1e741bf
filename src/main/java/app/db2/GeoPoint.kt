package app.db2

/** A point on the map. */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double
)
