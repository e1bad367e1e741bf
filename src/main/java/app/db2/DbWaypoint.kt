package app.db2

// Database representation of a Waypoint.
data class DbWaypoint(
    val id: Long = 0,
    val trackId: Long,
    val latitude: Double,
    val longitude: Double,
    val position: Int // Position of the waypoint within the track
)
