/*
 * Carries one itinerary record for an authenticated user, with its dates and booking details held
 * as plain strings.
 */
package app.db

/**
 * Only id, itineraryId, refNumber, type, isDefault and inProgress are required; every other field
 * may be null.
 */
data class DbAuthItinerary(
    val id: Long,
    val itineraryId: Long,
    val refNumber: String,
    val type: Itinerary.ItineraryType,
    val label: String?,
    val destination: String?,
    val holidayType: String?,
    val date: String?,
    val authUserName: String?,
    val friendlyName: String?,
    val bookingName: String?,
    val bookingEmail: String?,
    val bookingStartDate: String?,
    val bookingEndDate: String?,
    val isDefault: Boolean,
    val inProgress: Boolean
)
