package app.db

/** The last weather forecast fetched for a location, kept as the backend's JSON. */
data class Weather(
    val locationId: Long,
    val itineraryId: Long,
    val json: String
)
