package app.db2

/** Links a point of interest to the track (itself a POI) it lies on. */
data class TrackPoi(
    val trackId: Long,
    val poiId: Long
)
