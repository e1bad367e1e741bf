/*
 * Declares DbClient queries keyed by trip id, some of them also by type, in blocking, suspending
 * and RxJava forms.
 */
package app.asset

import app.db.DbClient
import io.reactivex.Completable
import io.reactivex.Single

interface ItineraryDao2 : BaseDao<DbClient> {
    suspend fun loadByTrip(tripId: Long, type: String?): String?

    fun deleteByTrip(tripId: Long)

    fun findByTrip(tripId: Long, type: String): DbClient?

    fun insertAll(list: List<DbClient>)

    /**
     * Unlike loadByTrip, the observe methods do not suspend and return io.reactivex types.
     */
    fun observeByTrip(tripId: Long, x: String, lastUpdated: String): Completable
    fun observeTrip(tripId: Long): Single<List<DbClient>>

    fun listByTrip(tripId: Long): List<DbClient>
}
