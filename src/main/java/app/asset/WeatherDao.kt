/*
 * Implements NoteDao for the weather table by hand against Room's runtime classes. The constructor
 * builds one insert, one delete and one update adapter plus one shared delete statement. Each
 * method acquires a query or statement, binds its arguments, runs it and releases it in a finally
 * block. Single-row reads and deletes are keyed by locationId, while counting is keyed by
 * itineraryId. insertWeather, updateWeather and deleteNote run between beginTransaction and
 * endTransaction, so a thrown error leaves the transaction unmarked and its change rolled back.
 * The Any-typed overrides cast to Weather before delegating.
 */
package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import app.db.Weather
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

class WeatherDao(private val database: RoomDatabase) : NoteDao {
    private val insertAdapter: EntityInsertionAdapter<Weather>
    private val deleteAdapter: EntityDeletionOrUpdateAdapter<Weather>
    private val updateAdapter: EntityDeletionOrUpdateAdapter<Weather>
    private val deleteQuery: SharedSQLiteStatement


    class WeatherInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<Weather>(database) {
        /**
         * OR REPLACE means a conflicting existing row is replaced instead of the insert failing.
         */
        override fun createQuery() =
            "INSERT OR REPLACE INTO `weather` (`locationId`,`itineraryId`,`json`) VALUES (?,?,?)"


        /**
         * Placeholders are 1-based and follow the column order of createQuery: locationId,
         * itineraryId, json.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.itineraryId)
            statement.bindString(3, entity.json)
        }
    }


    class WeatherDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Weather>(database) {
        /**
         * Matches on locationId alone, so itineraryId and json of the handled Weather play no part
         * in the delete.
         */
        override fun createQuery() = "DELETE FROM `weather` WHERE `locationId` = ?"


        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
        }
    }


    class WeatherUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Weather>(database) {
        /**
         * OR ABORT fails the statement on a constraint conflict; the fourth placeholder is the
         * WHERE key, so the entity's own locationId both selects the row and is written back.
         */
        override fun createQuery() =
            "UPDATE OR ABORT `weather` SET `locationId` = ?,`itineraryId` = ?,`json` = ? WHERE `locationId` = ?"


        override fun bind(statement: SupportSQLiteStatement, entity: Weather) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.itineraryId)
            statement.bindString(3, entity.json)
            statement.bindLong(4, entity.locationId)
        }
    }


    /**
     * Same DELETE as WeatherDeleteAdapter but bound from a bare id, so deleteNote needs no Weather
     * object; the one statement is reused across calls through acquire and release.
     */
    class WeatherDeleteQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM weather WHERE locationId = ?"
    }

    init {
        this.insertAdapter = WeatherInsertAdapter(database)
        this.deleteAdapter = WeatherDeleteAdapter(database)
        this.updateAdapter = WeatherUpdateAdapter(database)
        this.deleteQuery = WeatherDeleteQuery(database)
    }


    override fun findNote(id: Long): Weather? {
        // Taken from Room's query pool with one argument slot; the finally block releases it on
        // both the return and the exception path.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM weather WHERE locationId = ?", 1)
        query.bindLong(1, id)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            // getColumnIndexOrThrow throws when the cursor lacks a column, so a schema mismatch
            // fails here instead of reading wrong values.
            val locationIdIndex = getColumnIndexOrThrow(cursor, "locationId")
            val itineraryIdIndex = getColumnIndexOrThrow(cursor, "itineraryId")
            val jsonIndex = getColumnIndexOrThrow(cursor, "json")
            // Only the first row is read; when no row has this locationId the result is null.
            return if (cursor.moveToFirst()) {
                Weather(
                    cursor.getLong(locationIdIndex),
                    cursor.getLong(itineraryIdIndex),
                    cursor.getString(jsonIndex)
                )
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
    }


    override fun deleteNote(id: Long) {
        database.assertNotSuspendingTransaction()
        // The statement is bound before the transaction starts and released in the outer finally,
        // even if beginTransaction throws.
        val statement = deleteQuery.acquire()
        statement.bindLong(1, id)
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                // Reached only when the delete did not throw; without this call, endTransaction
                // would roll the delete back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteQuery.release(statement)
        }
    }

    override fun countNotes(id: Long): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM weather WHERE itineraryId = ?", 1)
        query.bindLong(1, id)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            // COUNT(*) always returns one row, so the 0 fallback only covers an empty cursor; with
            // two rows whose itineraryId is 7, countNotes(7) returns 2.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }


    override fun insertRow(obj: Any): Long {
        // The cast throws ClassCastException for any obj that is not a Weather.
        return insertWeather(obj as Weather)
    }
    fun insertWeather(weather: Weather): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // insertAndReturnId returns the SQLite row id of the inserted or replacing row.
            val rowId = insertAdapter.insertAndReturnId(weather)
            // Reached only if the insert returned without throwing; database.endTransaction() runs on both
            // paths.
            database.setTransactionSuccessful()
            return rowId
        } finally {
            database.endTransaction()
        }
    }
    override fun update(obj: Any): Int {
        return updateWeather(obj as Weather)
    }
    override fun delete(obj: Any): Int =
        database.inWriteTransaction { deleteAdapter.handle(obj as Weather) }
    fun updateWeather(weather: Weather): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Number of rows changed, 0 when no row has this locationId.
            val count = updateAdapter.handle(weather)
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        /**
         * Lists no converter classes, since every column here is bound directly as a long or a
         * string.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
