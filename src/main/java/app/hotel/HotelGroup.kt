package app.hotel

/**
 * The hotels of the hotel group the app ships (assets/hotelgroup/hotel_group_config.json).
 */
data class HotelGroup(val hotels: List<Hotel>)
