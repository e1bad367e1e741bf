package app.itinerary4

import app.db2.DbPointOfInterest
import app.db2.DbWaypoint
import galsatia.pgs.com.galsatia.components.network.model.POIResponse
import galsatia.pgs.com.galsatia.components.network.model.WaypointResponse

/**
 * Maps API [POIResponse] / [WaypointResponse] to local DB entities.
 */
fun POIResponse.toPoiEntity(assetId: Long?): DbPointOfInterest {
    // fileUrl holds the node's file URL and webpageUrl its remote URL; both are null when the
    // response has no node.
    return DbPointOfInterest(
        id = id,
        latitude = latitude,
        longitude = longitude,
        infoLabel = infoLabel,
        country = country,
        fileUrl = node?.file?.url,
        webpageUrl = node?.remoteUrl,
        assetId = assetId,
        iconId = iconId,
        iconLabel = iconLabel,
        lastUpdate = lastUpdate,
        longDescription = longDescription,
        color = color
    )
}

/**
 * position is kept, and trackId is the id of the owning POI.
 */
fun WaypointResponse.toWaypointEntity(trackId: Long): DbWaypoint {
    return DbWaypoint(
        trackId = trackId,
        latitude = latitude,
        longitude = longitude,
        position = position
    )
}
