/*
 * Maps JSON hotel and hotel-group responses into Hotel and HotelGroup models.
 */
package app.hotel

import app.login2.HotelType
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import galsatia.pgs.com.galsatia.components.localjson.model.HotelResponse

fun toHotel(response: HotelResponse) = Hotel(
    response.label,
    response.backgroundImage,
    response.overlayImage,
    response.operatorCode,
    response.referenceCode,
    if (response.type == "stay") HotelType.STAY else HotelType.TOUR_ONLY
)

fun HotelGroupResponse.toHotelGroup() = HotelGroup(
    hotels.map { toHotel(it) }
)
