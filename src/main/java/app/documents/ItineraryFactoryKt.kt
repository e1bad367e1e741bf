package app.documents

import app.db.ItineraryType
import app.db.Notification2

fun createItinerary(message: String, parentId: Long, startTimestamp: Long) =
	System.currentTimeMillis().let {
		Notification2(
			message = message,
			type = ItineraryType.FLIGHTS,
			lastUpdate = it,
			isRead = false,
			parentId = parentId,
			endTimestamp = it,
			startTimestamp = startTimestamp
		)
	}
