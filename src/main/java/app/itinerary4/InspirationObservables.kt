/*
 * hasReference reads the itinerary row, then looks up its refNumber among the stored reference
 * codes. An unknown itinerary id also gives false, and both lookups are plain calls on the
 * caller's thread.
 */
package app.itinerary4

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class InspirationObservables(private val database: GalsatiaDatabase) {

    /**
     * Whether the user entered this itinerary's reference code (it is in the reference history);
     * an inspiration that was only offered has none.
     */
    fun hasReference(itineraryId: Long): Boolean =
        database.itineraryDao.getItinerary(itineraryId)
            ?.let { database.referenceCodeDao.findByReferenceCode(it.refNumber) } != null
}
