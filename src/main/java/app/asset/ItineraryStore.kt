/*
 * Declares a data-access contract for DbFlight rows keyed by a Long id on top of BaseDao; only
 * observeAll has a body, and every other member is left to implementers.
 */
package app.asset

import app.db.flight.DbFlight
import io.reactivex.Single

interface ItineraryStore : BaseDao<DbFlight> {

    fun getItineraries(id: Long): List<DbFlight>
    /**
     * Wraps getItineraries(id) in Single.fromCallable, so implementers need only provide getItineraries.
     */
    fun observeAll(id: Long): Single<List<DbFlight>> {
        return Single.fromCallable { getItineraries(id) }
    }
    fun findItineraryDetails(id: Long): DbFlight?
    fun observePage(id: Long, page: Int): Single<List<DbFlight>>
    fun observeLatest(id: Long): Single<DbFlight>
    fun deleteItinerary(id: Long)
}
