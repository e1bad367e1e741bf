package app.itinerary

/**
 * Three separate lists. The same itinerary type is used in each.
 */
data class UserItineraries(
    val downloaded: List<UserItinerary>,
    val nestingsForCurrent: List<UserItinerary>,
    val toDownload: List<UserItinerary>
)
