/*
 * Carries one itinerary row with everything that shapes how the trip is shown and refreshed: dates
 * and update times as Long values, display texts, feature flags, operator branding and login
 * details. It is Serializable, so a whole row can be put in a Bundle. As a data class its equality
 * covers every field, so two copies that differ only in a refresh timestamp are not equal.
 */
package app.db

/**
 * An itinerary (a trip, a stay or an inspiration) as stored in the itinerary table; the columns
 * follow the constructor order.
 */
data class Itinerary(
    val id: Long,
    val refNumber: String,
    val type: ItineraryType,
    val currentNestingConfiguration: Long?,
    val loggedSeparately: Boolean?,
    val operatorLogo: String?,
    val operatorLogoLastUpdate: Long?,
    val destination: String?,
    val travelerName: String?,
    val departureDate: Long?,
    val returnDate: Long?,
    val homeScreenDescription: String?,
    val photo: String?,
    val photoLastUpdate: Long?,
    val holidayType: String?,
    val timeZone: String?,
    val isHideDays: Boolean,
    val leadName: String?,
    val leadSurname: String?,
    val isOperatorUserFeatureSbi: Boolean,
    val inspiration: Long?,
    val gcmRegisterId: String?,
    val loginId: String?,
    val isOperatorUserFeatureNotifications: Boolean,
    val language: String?,
    val clientName: String?,
    val clientId: Long?,
    val weatherUpdateDate: Long,
    val flightsUpdateDate: Long,
    val loginTime: Long,
    val dailyActivitiesDays: Int,
    val dndCutOffTime: String?,
    val isRequirePersonalDetails: Boolean,
    val longDescription: String?,
    val shortDescription: String?,
    val downloadVideos: Boolean,
    val lastRefreshTimestamp: Long?,
    val checkInTime: String?,
    val temperatureScale: String?,
    val inspirationsLabel: String?,
    val allowPasscodeEntry: Boolean?,
    val defaultReferenceCode: String?,
    val photobookLink: String?
) : java.io.Serializable {
    /** Stored by [value]; see app.db.fromValue for the lookup that falls back to TRIP. */
    enum class ItineraryType(val value: String) {
        /**
         * Stored rows hold value rather than the constant's name, so renaming a constant keeps
         * them readable, but changing a value string breaks the match for rows already stored.
         */
        TRIP("trip"),
        STAY("stay"),
        INSPIRATION("inspiration")
    }
}
