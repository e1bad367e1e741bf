/*
 * Joins one POI to one itinerary: type says how the POI is used there, and position stays null
 * unless it is given.
 */
package app.db2

/** Links a point of interest to an itinerary, as a plain POI, a track, a route or a nested POI. */
data class PoiItinerary(
    val itineraryId: Long,
    val poiId: Long,
    val type: PoiItineraryType,
    val position: Int? = null
) {
    enum class PoiItineraryType(val value: String) {
        POI("poi"),
        TRACK("track"),
        ROUTE("route"),
        NESTED_POI("nested_poi")
    }
}
