package model

/** The nested itinerary a location of an itinerary opens, as stored in DbNestedItinerary. */
data class ForecastEntry(
    val locationId: Long,
    val itineraryId: Long,
    val nestedItineraryId: Long,
    val shortDescription: String?,
    val longDescription: String?,
    val displayBookNow: Boolean?
)
