/*
 * Builds an itinerary's map features. One reactive query gets the POI rows with their link type,
 * then each row becomes a Feature2 through blocking lookups of its asset, waypoints and track
 * POIs. Those lookups run inside map, on whatever thread the Single is subscribed on.
 */
package app.poi

import app.db2.DbPointOfInterest
import app.db2.PoiItinerary.PoiItineraryType
import app.itinerary.DbPointOfInterestWithType
import app.itinerary.Feature2
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import io.reactivex.Single

/**
 * The itinerary's POIs, tracks and routes as the map and the offline download use them: each with
 * its details asset and icon file; tracks and routes with their waypoints and the POIs along them.
 */
fun GalsatiaDatabase.loadPoiFeatures(itineraryId: Long, iconPath: (Int) -> String = { "" }): Single<List<Feature2>> =
    poiItineraryDao.findPoisWithTypeByItineraryId(itineraryId).map { rows ->
        rows.map { row ->
            val isTrack = row.type == PoiItineraryType.TRACK || row.type == PoiItineraryType.ROUTE
            // valueOf throws IllegalArgumentException unless Feature2.PoiType has a constant named
            // like each PoiItineraryType. The row id doubles as the track id: a ROUTE row with id
            // 7 gets getPoisForTrack(7) and getWaypoints(7).
            row.toFeature(
                this, iconPath, Feature2.PoiType.valueOf(row.type.name),
                if (isTrack) trackPoiDao.getPoisForTrack(row.id).map { it.toNestedFeature(this, iconPath) } else emptyList()
            )
        }
    }

/**
 * A null iconId becomes -1 both for the field and for iconPath, and with no assetId no asset
 * lookup is made.
 */
private fun DbPointOfInterestWithType.toFeature(
    database: GalsatiaDatabase, iconPath: (Int) -> String, type: Feature2.PoiType, nested: List<Feature2>
) = Feature2(
    id, latitude, longitude, infoLabel, country, fileUrl, webpageUrl, iconId ?: -1, iconLabel, lastUpdate,
    longDescription, assetId?.let { database.assetDao.findAssetById(it) }, iconPath(iconId ?: -1), color, nested,
    if (type == Feature2.PoiType.TRACK || type == Feature2.PoiType.ROUTE) database.waypointDao.getWaypoints(id) else emptyList(), type
)

/**
 * Nested POIs always get NESTED_POI and pass no nested list or waypoints of their own.
 */
private fun DbPointOfInterest.toNestedFeature(database: GalsatiaDatabase, iconPath: (Int) -> String) = Feature2(
    id, latitude, longitude, infoLabel, country, fileUrl, webpageUrl, iconId ?: -1, iconLabel, lastUpdate,
    longDescription, assetId?.let { database.assetDao.findAssetById(it) }, iconPath(iconId ?: -1), color,
    type = Feature2.PoiType.NESTED_POI
)
