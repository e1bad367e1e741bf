package app.itinerary

import app.db.Itinerary
import app.db.StayData

/**
 * What the settings screen shows of the current itinerary: its stay data and the URLs of its
 * background and logo images (null when missing).
 */
data class SettingsFlowData(
    val stayData: StayData?,
    val itinerary: Itinerary,
    val backgroundImage: String?,
    val logoImage: String?
)
