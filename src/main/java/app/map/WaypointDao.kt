/*
 * Room DAO for waypoint rows keyed by trackId, implementing ItineraryDao; getWaypoints returns the
 * rows sorted by position.
 */
package app.map

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db2.DbWaypoint

@Dao
interface WaypointDao : ItineraryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun insertAll(list: List<DbWaypoint>)

    @Delete
    override fun deleteAll(waypoints: List<DbWaypoint>)

    @Update
    fun updateAll(waypoints: List<DbWaypoint>)

    @Query("DELETE FROM waypoint WHERE trackId = :itineraryId")
    override fun deleteByItineraryId(itineraryId: Long)

    @Query("SELECT * FROM waypoint WHERE trackId =:trackId ORDER BY position ASC")
    override fun getWaypoints(trackId: Long): List<DbWaypoint>

    override fun replaceWaypoints(itineraryId: Long, waypoints: List<DbWaypoint>) {
        deleteByItineraryId(itineraryId)
        insertAll(waypoints)
    }
}
