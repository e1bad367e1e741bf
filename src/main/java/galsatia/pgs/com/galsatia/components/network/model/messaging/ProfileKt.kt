package galsatia.pgs.com.galsatia.components.network.model.messaging

import app.db.Itinerary
import app.db.StayData
import app.itinerary.DateFormatter
import galsatia.pgs.com.galsatia.utils.TimeMath

fun createProfile(
    stayData: StayData?,
    deviceType: String,
    itinerary: Itinerary
): Profile {
    // Dates are read as epoch millis and formatted in the itinerary's time zone. A null date stays
    // null. The passcode is the reference's part after the operator code ("GAL-ANA482" gives "ANA482").
    return if (stayData != null) {
        Profile(
            name = stayData.name,
            email = stayData.email,
            deviceType = deviceType,
            dateStart = stayData.startTimestamp?.let { millis ->
                DateFormatter.formatMillisInZone(millis, TimeMath.timeZoneId(itinerary))
            },
            dateEnd = stayData.endTimestamp?.let { millis ->
                DateFormatter.formatMillisInZone(millis, TimeMath.timeZoneId(itinerary))
            },
            passcode = itinerary.refNumber.substringAfter("-")
        )
    } else {
        // Without stay data, the name falls back to the itinerary title, and email and dates are
        // left out.
        Profile(
            name = itinerary.travelerName ?: itinerary.destination,
            email = null,
            deviceType = deviceType,
            dateStart = null,
            dateEnd = null,
            passcode = itinerary.refNumber.substringAfter("-")
        )
    }
}
