/*
 * Adds to ItemUpdater's DbAuthUser writes a suspending load, a one-off read and a Flow of the
 * current record.
 */
package app.asset

import app.db.DbAuthUser
import kotlinx.coroutines.flow.Flow

interface ItineraryDataSource : ItemUpdater<DbAuthUser> {
    /**
     * loadItinerary suspends; getRoute and getSchedule return directly.
     */
    suspend fun loadItinerary()
    fun getRoute(): DbAuthUser?
    fun getSchedule(): Flow<DbAuthUser?>
}
