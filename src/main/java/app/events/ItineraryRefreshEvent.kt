/*
 * Holds a refCode, an optional itineraryId, a success flag and an errorCode that defaults to null.
 */
package app.events

data class ItineraryRefreshEvent(
    val refCode: String,
    val itineraryId: Long?,
    val success: Boolean,
    val errorCode: Int? = null
)
