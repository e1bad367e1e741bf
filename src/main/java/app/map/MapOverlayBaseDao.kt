/*
 * Overlays are read per itinerary, or one at a time by itinerary id plus backend UUID, which gives
 * null when there is none. deleteByItineraryId clears all of an itinerary's overlays in one call.
 */
package app.map

import app.db2.MapOverlayWithAsset
import java.util.UUID

/** The map overlays of itineraries, each read with its asset; writes take a DbMapOverlay. */
interface MapOverlayBaseDao {
    fun getOverlay(itineraryId: Long, backendUUID: UUID): MapOverlayWithAsset?
    fun getOverlaysByItinerary(itineraryId: Long): List<MapOverlayWithAsset>
    fun deleteByItineraryId(itineraryId: Long)
    fun insert(mapOverlay: Any?): Long
    fun update(mapOverlay: Any?): Int
    fun delete(mapOverlay: Any?): Int
}
