/*
 * Deletes everything stored locally for one itinerary, one DAO call at a time, and also clears the
 * content repository and hands POI links to itinerarySyncer. Child rows reached through locations
 * and daily entries are removed before their parent rows. Every step runs in sequence on the
 * caller's thread.
 */
package app.itinerary4

import app.itinerary.ItineraryContent
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class ItineraryDeleter(
    val database: GalsatiaDatabase,
    val directoriesRepository: ItineraryContent,
    val itinerarySyncer: ItinerarySyncer,
) {
    fun deleteItinerary(itineraryId: Long) {
        database.itineraryDao.deleteItinerary(itineraryId)
        database.messageDao.deleteMessagesForItinerary(itineraryId)
        database.notificationDao.deleteItinerary(itineraryId)
        database.stayDao.deleteStay(itineraryId)
        database.operatorInfoDao.deleteOperatorInfo(itineraryId)
        database.doNotDisturbDao.deletePoint(itineraryId)
        directoriesRepository.deleteItemData(itineraryId)
        // Nested itineraries and features are first loaded for the itinerary and then passed to
        // delete as entities, rather than being deleted by id.
        database.nestedItineraryDao.delete(database.nestedItineraryDao.getNestedItinerariesByItinerary(itineraryId))
        database.featureDao.delete(database.featureDao.getFeaturesByItinerary(itineraryId))
        database.screenLabelDao.deleteScreenLabels(itineraryId)
        database.menuDao.deleteMenuOf(itineraryId)
        // Entries linked from the cache are removed before the cache rows themselves.
        database.locationDao.getLocationsByItinerary(itineraryId).forEach {
            database.noteDao.deleteNote(it.id)
        }
        database.locationDao.deleteById(itineraryId)
        // Each daily entry's menu and documents are deleted by that daily entry's own id before
        // the itinerary's daily rows are removed.
        database.dailyDao.listByItinerary(itineraryId).forEach {
            database.menuDao.deleteMenu(it.id)
            database.dailyDocumentDao.deleteAllForDaily(it.id)
        }
        database.dailyDao.deleteItinerary(itineraryId)
        database.documentDao.deleteById(itineraryId)
        database.clientDao.deleteByTrip(itineraryId)
        // POIs linked to this itinerary are passed to itinerarySyncer here rather than deleted
        // directly.
        database.poiItineraryDao.findPoisByItineraryId(itineraryId).forEach {
            itinerarySyncer.removeItineraryPoi(it, itineraryId, false)
        }
        // The remaining tables are cleared by itinerary id once the POI links have been handed
        // off.
        database.flightDao.deleteItinerary(itineraryId)
        database.journalDao.deleteById(itineraryId)
        database.mapOverlayDao.deleteByItineraryId(itineraryId)
        database.assetDao.deleteAssetById(itineraryId)
    }
}
