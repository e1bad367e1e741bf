/*
 * Lets a list report, by id, which nested itinerary the user picked.
 */
package app.button

/** Told when a nested itinerary's row is tapped, with that nested itinerary's id. */
interface NestedItineraryListener {
    fun onNestedItineraryClicked(nestedItineraryId: Long)
}
