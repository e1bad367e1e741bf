/*
 * Rows pair a track id with a POI id, and findByTrackAndPoi returns null for a pair that is not
 * linked. The exclude arguments leave the given track or itinerary out of the check.
 */
package app.map

import app.db2.DbPointOfInterest
import app.db2.TrackPoi

/** Which points of interest lie on which tracks. */
interface TrackPoiDao {
    fun getPoisForTrack(trackId: Long): List<DbPointOfInterest>
    fun hasTrackForPoi(poiId: Long): Boolean
    fun insertRow(obj: TrackPoi): Long
    fun findByTrackAndPoi(trackId: Long, poiId: Long): TrackPoi?
    fun deleteTrackPoi(trackId: Long, poiId: Long)
    fun isPoiInOtherItinerary(poiId: Long, trackId: Long, excludeItineraryId: Long): Boolean
    fun existsOtherTrackForPoi(poiId: Long, excludeTrackId: Long): Boolean
}
