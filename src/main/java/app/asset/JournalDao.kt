/*
 * Room DAO for journal rows. The list queries hide rows whose strategy equals a given SyncAction
 * (DELETE unless another is passed) and sort by day, then order_pos. The key lookups and upsert
 * work on the key column, and upsert picks between BaseDao's insertRow and update.
 */
package app.asset

import androidx.room.Dao
import androidx.room.Query
import app.db.Journal
import io.reactivex.Single

@Dao
interface JournalDao : BaseDao<Journal> {
    @Query("""
            SELECT * FROM journal
            WHERE itineraryId = (:itineraryId) AND day = (:day)
            AND strategy != (:strategy)
            ORDER BY order_pos ASC
    """)
    /**
     * Rows for one day come back in order_pos order, and rows flagged DELETE are left out unless
     * the caller passes another strategy.
     */
    fun getAllForDay(itineraryId: Long, day: Int, strategy: Journal.SyncAction = Journal.SyncAction.DELETE): List<Journal>

    @Query("""
            SELECT * FROM journal
            WHERE itineraryId = (:itineraryId) AND strategy != (:strategy)
            ORDER BY day ASC, order_pos ASC
    """)
    fun getAllForItinerary(itineraryId: Long, strategy: Journal.SyncAction = Journal.SyncAction.DELETE): List<Journal>

    @Query("""
            SELECT * FROM journal
            WHERE itineraryId = (:journalId) AND strategy = (:strategy)
            ORDER BY day ASC, order_pos ASC
    """)
    fun getAllForJournal(journalId: Long, strategy: Journal.SyncAction): List<Journal>

    @Query("SELECT strategy FROM journal WHERE `key` IS :key")
    fun findStrategy(key: String): Journal.SyncAction

    @Query("SELECT * FROM journal WHERE journal.`key` IS :key")
    fun findEntry(key: String): Single<Journal>

    @Query("SELECT * FROM journal WHERE journal.`key` IS :key LIMIT 1")
    fun findJournal(key: String): Journal?

    @Query("DELETE FROM journal WHERE journal.id = :id")
    fun deleteById(id: Long)

    // Updates the entry stored under the same key, or inserts it when none exists.
    fun upsert(newJournal: Journal): Any {
        // The key searched is newJournal.uuid, and the result is whatever insertRow or update
        // returns, which is why the return type is Any.
        return when (findJournal(newJournal.uuid)) {
            null -> insertRow(newJournal)
            else -> update(newJournal)
        }
    }
}
