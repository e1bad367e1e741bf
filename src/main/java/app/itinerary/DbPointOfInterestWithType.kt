/*
 * Flat record of a point of interest's position, labels, links, icon, colour and update time,
 * tagged with its PoiItineraryType.
 */
package app.itinerary

import app.db2.PoiItinerary.PoiItineraryType

data class DbPointOfInterestWithType(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val fileUrl: String?,
    val webpageUrl: String?,
    val iconId: Int?,
    val iconLabel: String?,
    val lastUpdate: Long,
    val longDescription: String?,
    var assetId: Long?,
    val color: String?,
    val type: PoiItineraryType
)
