/*
 * Links are keyed by the pair of POI id and itinerary id, and each link carries a type. Only
 * findPoisWithTypeByItineraryId is reactive; the other reads and the exists checks are plain calls
 * that answer on the calling thread.
 */
package app.map

import app.db2.DbPointOfInterest
import app.db2.PoiItinerary
import app.itinerary.DbPointOfInterestWithType
import io.reactivex.Single

/** Which points of interest belong to which itineraries, and as what. */
interface PoiItineraryRepository {
    fun insertAndReturnId(obj: PoiItinerary): Long
    fun update(obj: PoiItinerary): Int
    fun deleteByPoiAndItinerary(poiId: Long, itineraryId: Long)
    fun findPoisWithTypeByItineraryId(itineraryId: Long): Single<List<DbPointOfInterestWithType>>
    fun findPoisByItineraryId(itineraryId: Long): List<DbPointOfInterest>
    fun existsByPoiAndItinerary(poiId: Long, itineraryId: Long): Boolean
    fun existsOtherItinerary(poiId: Long, itineraryId: Long): Boolean
    fun existsByPoiId(poiId: Long): Boolean
}
