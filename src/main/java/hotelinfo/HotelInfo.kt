package hotelinfo

/**
 * Static information about a hotel.
 */
data class HotelInfo(
    val itineraryId: Long?,
    val logoImagePath: String?,
    val locationId: Long?,
    val intro: String?,
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val website: String?,
    val facebookUrl: String?,
    val twitterUrl: String?,
    val instagramUrl: String?,
    val features: List<Any>?,
    val nestedFullDescription: String?
)
