/*
 * Carries the current itinerary, the notifications-enabled flag and an optional auth email.
 */
package app.itinerary2

import app.asset.CurrentItineraryData

data class SettingsData(
    val itinerary: CurrentItineraryData,
    val areNotificationsEnabled: Boolean,
    val authEmail: String?
)
