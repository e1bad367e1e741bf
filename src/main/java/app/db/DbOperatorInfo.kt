package app.db

/** The tour operator's contact details shown for an itinerary. */
data class DbOperatorInfo(
    val id: Long = 0,
    val itineraryId: Long,
    val intro: String?,
    val name: String?,
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val website: String?,
    val facebookUrl: String?,
    val twitterUrl: String?,
    val instagramUrl: String?
)
