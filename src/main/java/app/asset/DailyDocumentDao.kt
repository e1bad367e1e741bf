/*
 * Room queries on daily_document rows of one daily: read them by daily id or row id, or delete
 * them all; three of them implement SegmentDao's methods.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Query
import app.db.DbDailyDocument

// Insert, update and delete come from SegmentDao
@Dao
interface DailyDocumentDao : SegmentDao {

    @Query("SELECT * FROM daily_document WHERE dailyId = :dailyId")
    override fun listSegments(dailyId: Long): List<DbDailyDocument>

    @Query("SELECT * FROM daily_document WHERE id = :id")
    override fun findSegment(id: Long): DbDailyDocument?

    @Query("DELETE FROM daily_document WHERE dailyId = :dailyId")
    fun deleteAllForDaily(dailyId: Long)

    /**
     * Returns the daily's rows whose ids are absent from newIds, e.g. rows 1, 2, 3 with newIds [1,
     * 3] give row 2.
     */
    @Query("SELECT * FROM daily_document WHERE dailyId = :dailyId AND id NOT IN (:newIds)")
    override fun reorderSegments(newIds: List<Long>, dailyId: Long): List<DbDailyDocument>
}
