/*
 * Room queries on donotdisturbs rows picked by itinerary id, which stream, insert, delete or
 * change the validUntil of that itinerary's rows.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.DbDoNotDisturb
import io.reactivex.Flowable

@Dao
interface DoNotDisturbDao : PointDao {
    /**
     * Room's Flowable emits again whenever the table changes and emits nothing while no row
     * matches.
     */
    @Query("SELECT * FROM donotdisturbs WHERE itineraryId = :itineraryId")
    override fun findPoint(itineraryId: Long): Flowable<DbDoNotDisturb>

    /**
     * A conflicting row is replaced, and the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun insertPoint(doNotDisturb: DbDoNotDisturb): Long

    @Query("DELETE FROM donotdisturbs WHERE itineraryId = :itineraryId")
    override fun deletePoint(itineraryId: Long)

    /**
     * Only validUntil changes; with no matching row nothing is updated.
     */
    @Query("UPDATE donotdisturbs SET validUntil = :validUntil WHERE itineraryId = :itineraryId")
    override fun movePoint(itineraryId: Long, validUntil: Long)
}
