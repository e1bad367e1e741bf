package app.db

import java.io.Serializable

/**
 * A daily entry inside an itinerary.
 */
data class DbDaily(
    val id: Long,
    val day: Int,
    val position: Int,
    val headline: String?,
    val shortInformation: String?,
    val hideDayInfo: Boolean,
    val lastUpdate: Long,
    val assetId: Long?,
    val itineraryId: Long,
    val locationId: Long?
) : Serializable
