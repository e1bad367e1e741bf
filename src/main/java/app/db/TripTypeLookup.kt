package app.db

/** Returns the itinerary type with the given string value, or TRIP if none matches. */
fun fromValue(stringValue: String): DbItinerary.ItineraryType {
    // Matching is exact and case-sensitive; unknown values become TRIP instead of failing.
    return DbItinerary.ItineraryType.entries.firstOrNull { it.value == stringValue } ?: DbItinerary.ItineraryType.TRIP
}
