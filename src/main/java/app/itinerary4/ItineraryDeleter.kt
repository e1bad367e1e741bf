package app.itinerary4

import app.itinerary.ItineraryContent
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Clears every stored row tied to one itinerary id, one table at a time.
 */
class ItineraryDeleter(
    val database: GalsatiaDatabase,
    val directoriesRepository: ItineraryContent,
    val itinerarySyncer: ItinerarySyncer,
) {
    fun deleteItinerary(itineraryId: Long) {
        database.alertDao.deleteItinerary(itineraryId)
        database.mediaDao.deleteMessagesForItinerary(itineraryId)
        database.eventDao.deleteItinerary(itineraryId)
        database.waypointDao.deleteStay(itineraryId)
        database.noteDao.deleteOperatorInfo(itineraryId)
        database.routeDao.deletePoint(itineraryId)
        directoriesRepository.deleteItemData(itineraryId)
        // Point and map rows are looked up first and then deleted as a list.
        database.pointDao.delete(database.pointDao.getNestedItinerariesByItinerary(itineraryId))
        database.mapDao.delete(database.mapDao.getFeaturesByItinerary(itineraryId))
        database.routeStepDao.deleteScreenLabels(itineraryId)
        database.feedDao.deleteMenuOf(itineraryId)
        // Entries linked from the cache are removed before the cache rows themselves.
        database.cacheDao.getLocationsByItinerary(itineraryId).forEach {
            database.stopDao.deleteNote(it.id)
        }
        database.cacheDao.deleteById(itineraryId)
        // User ids have to be read before those users are deleted below, or their feed and
        // settings rows could no longer be found.
        database.userDao.listByItinerary(itineraryId).forEach {
            database.feedDao.deleteMenu(it.id)
            database.settingsDao.deleteAllForDaily(it.id)
        }
        database.userDao.deleteItinerary(itineraryId)
        database.placeDao.deleteById(itineraryId)
        database.tripDao.deleteByTrip(itineraryId)
        // POIs linked to this itinerary are passed to itinerarySyncer here rather than deleted
        // directly.
        database.tokenDao.findPoisByItineraryId(itineraryId).forEach {
            itinerarySyncer.removeItineraryPoi(it, itineraryId, false)
        }
        database.bookingDao.deleteItinerary(itineraryId)
        database.tagDao.deleteById(itineraryId)
        database.syncDao.deleteByItineraryId(itineraryId)
        database.cityDao.deleteAssetById(itineraryId)
    }
}
