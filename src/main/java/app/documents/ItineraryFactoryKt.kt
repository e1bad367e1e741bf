/*
 * Builds an unread, flight-type Notification2 linked to the parent itinerary, with the start
 * timestamp stored in flightId.
 */
package app.documents

import app.db.ItineraryType
import app.db.Notification2

fun createItinerary(message: String, parentId: Long, startTimestamp: Long) =
	System.currentTimeMillis().let {
		Notification2(
			backendId = null,
			content = message,
			url = null,
			type = ItineraryType.FLIGHTS,
			notifiedAt = it,
			isRead = false,
			itinerary = parentId,
			createdAt = it,
			flightId = startTimestamp
		)
	}
