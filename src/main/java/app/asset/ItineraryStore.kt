package app.asset

import app.db.flight.DbFlight
import ge.s_2

interface ItineraryStore : BaseDao {

    fun getItineraries(id: Long): List<DbFlight>
    /**
     * Wraps getItineraries(id) in s_2.p, so implementers need only provide getItineraries.
     */
    fun observeAll(id: Long): s_2<List<DbFlight>> {
        return s_2.p { getItineraries(id) }
    }
    fun findItineraryDetails(id: Long): DbFlight?
    fun observePage(id: Long, page: Int): s_2<List<DbFlight>>
    fun observeLatest(id: Long): s_2<DbFlight?>
    fun deleteItinerary(id: Long)
}
