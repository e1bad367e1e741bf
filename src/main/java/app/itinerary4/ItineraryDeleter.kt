package app.itinerary4

import app.itinerary.ItineraryContent
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Clears every stored row tied to one itinerary id, one table at a time.
 */
class ItineraryDeleter(
    val database: GalsatiaDatabase,
    val directoriesRepository: ItineraryContent,
    val poiObservables: ItinerarySyncer,
) {
    fun deleteItinerary(itineraryId: Long) {
        database.alertDao.deleteById(itineraryId)
        database.mediaDao.deleteByItineraryId(itineraryId)
        database.eventDao.deleteByItineraryId(itineraryId)
        database.waypointDao.deleteByItineraryId(itineraryId)
        database.noteDao.deleteByItineraryId(itineraryId)
        database.routeDao.deleteByItinerary(itineraryId)
        directoriesRepository.deleteItemData(itineraryId)
        // Point and map rows are looked up first and then deleted as a list.
        database.pointDao.delete(database.pointDao.getNestedItinerariesByItinerary(itineraryId))
        database.mapDao.delete(database.mapDao.getFeaturesByItinerary(itineraryId))
        database.routeStepDao.deleteByItinerary(itineraryId)
        database.feedDao.deleteByItinerary(itineraryId)
        // Entries linked from the cache are removed before the cache rows themselves.
        database.cacheDao.getByItinerary(itineraryId).forEach {
            database.stopDao.deleteById(it.stopId)
        }
        database.cacheDao.deleteByItinerary(itineraryId)
        // User ids have to be read before those users are deleted below, or their feed and
        // settings rows could no longer be found.
        database.userDao.getByItinerary(itineraryId).forEach {
            database.feedDao.deleteByUser(it.id)
            database.settingsDao.deleteByUser(it.id)
        }
        database.userDao.deleteByItinerary(itineraryId)
        database.placeDao.deleteByItinerary(itineraryId)
        database.tripDao.deleteByItinerary(itineraryId)
        // Token rows for this itinerary are passed to poiObservables here rather than deleted
        // directly.
        database.tokenDao.getByItinerary(itineraryId).forEach {
            poiObservables.removeItineraryPoi(it, itineraryId, false)
        }
        database.bookingDao.deleteByItinerary(itineraryId)
        database.tagDao.deleteByItinerary(itineraryId)
        database.syncDao.deleteByItinerary(itineraryId)
        database.cityDao.deleteByItinerary(itineraryId)
    }
}
