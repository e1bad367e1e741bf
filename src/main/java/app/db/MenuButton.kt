package app.db

/**
 * A button of an itinerary's menu or of a daily's menu (itineraryId or dailyId is set).
 */
data class MenuButton(
    val id: Long = 0,
    val itineraryId: Long? = null,
    val dailyId: Long? = null,
    val label: String,
    val segue: String,
    val segueId: Long? = null,
    val iconId: Int,
    val startAt: Int? = null,
    val endAt: Int? = null,
    val startAtRelativeTo: String? = null,
    val endAtRelativeTo: String? = null,
    val requirePersonalDetails: Boolean? = null
)
