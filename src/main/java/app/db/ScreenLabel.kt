package app.db

/** The label an itinerary gives one of the app's screens. */
data class ScreenLabel(
    val itineraryId: Long,
    val screen: String,
    val label: String
)
