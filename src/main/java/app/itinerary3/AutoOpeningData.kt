/*
 * Bundles an itinerary with an optional inspiration code, notification and stay row.
 */
package app.itinerary3

import app.db.Itinerary
import app.db.Notification2
import app.db.StayData

data class AutoOpeningData(
    val itinerary: Itinerary,
    val inspirationRefCode: String?,
    val notification: Notification2?,
    val dbStayData: StayData?,
)
