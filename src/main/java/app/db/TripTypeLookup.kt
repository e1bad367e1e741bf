package app.db

/** Returns the itinerary type with the given string value, or TRIP if none matches. */
fun fromValue(stringValue: String): Itinerary.ItineraryType {
    // Matching is exact and case-sensitive; unknown values become TRIP instead of failing.
    return Itinerary.ItineraryType.entries.firstOrNull { it.value == stringValue } ?: Itinerary.ItineraryType.TRIP
}
