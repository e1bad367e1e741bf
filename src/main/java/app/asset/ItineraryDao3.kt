/*
 * Declares the DbDaily lookups for an itinerary, plus a default observeList that runs
 * listByItinerary lazily inside an RxJava Single.
 */
package app.asset

import app.db.DbDaily
import io.reactivex.Single

interface ItineraryDao3 : BaseDao<DbDaily> {
    fun getItineraryByIdAndIndex(itineraryId: Long, id: Int): DbDaily?

    fun getItemsInRange(id: Long, itineraryId: Long): List<DbDaily>

    fun listByItinerary(itineraryId: Long): List<DbDaily>

    fun getItineraryById(itineraryId: Long): DbDaily?

    fun deleteItinerary(itineraryId: Long)

    fun getClientsOf(itineraryId: Long): List<DbDaily>

    /**
     * The query runs on each subscription, not when observeList is called, and on whatever thread
     * the subscriber uses.
     */
    fun observeList(itineraryId: Long): Single<List<DbDaily>> {
        return Single.fromCallable { listByItinerary(itineraryId) }
    }
}
