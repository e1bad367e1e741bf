/*
 * Branding and content for a hotel group: background and logo image strings, the hotel list, UI
 * labels and the availability button.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

/**
 * The hotel list is read from the JSON key logins, not hotels.
 */
data class HotelGroupResponse(
    val mainBackground: String,
    val headerBackground: String,
    val logo: String,
    @SerializedName("logins")
    val hotels: List<HotelResponse>,
    @SerializedName("labels")
    val labels: LabelsResponse,
    @SerializedName("availabilityButton")
    val availabilityButton: AvailabilityButtonResponse
)
