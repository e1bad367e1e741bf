/*
 * A closed set of entry outcomes: two variants carry the previous entry's reference code or
 * itinerary id, and three carry no data.
 */
package app.itinerary4

sealed class EntryState {
    data class PreviousEntryIsInspiration(val refCode: String) : EntryState()

    data class PreviousEntryIsItinerary(val itineraryId: Long) : EntryState()

    /**
     * Prints as "Error", not as its own object name.
     */
    data object ErrorState : EntryState() {
        override fun toString() = "Error"
    }

    data object LastEntryRemoved : EntryState() {
        override fun toString() = "LastEntryRemoved"
    }

    data object BackgroundEntryRemoved : EntryState() {
        override fun toString() = "BackgroundEntryRemoved"
    }
}
