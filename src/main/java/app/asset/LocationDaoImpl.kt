/*
 * Maps rows of the SQLite `location` table to and from Location2 objects through Room. Writes go
 * through three prepared entity adapters and one shared delete statement. Each write runs inside
 * its own transaction, so its change commits only once setTransactionSuccessful has been called.
 * Each read binds its arguments into a pooled RoomSQLiteQuery, walks the cursor and builds a
 * Location2 from fourteen columns looked up by name. In that mapping, booleans are stored as 0/1
 * integers, and the nullable text columns and assetId come back as null when the column holds SQL
 * NULL. Blocking reads release their query in a finally block; the Flow and Single variants keep
 * it until their callable is finalized.
 */
package app.asset

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.Location2
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Implements DbLocationDao over the given RoomDatabase. Every adapter and shared statement below
 * is bound to this same database instance, so they all use its connection and its transactions.
 */
class LocationDaoImpl(
    private val database: RoomDatabase,
) : DbLocationDao {
    /**
     * Builds and binds the insert used by insertRow. Because the statement is INSERT OR REPLACE, a
     * row that clashes with a uniqueness constraint is replaced instead of the insert failing, so
     * inserting an entity twice leaves one row holding the second entity's values.
     */
    private val insertionAdapter =
        object : EntityInsertionAdapter<Location2>(database) {
            // The fourteen placeholders follow the column list in order, so the bind indexes 1 to
            // 14 below must stay aligned with this list if a column is added or moved.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `location` " +
                    "(`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`," +
                    "`pdfUrl`,`webpageUrl`,`pdfUrlLastUpdate`," +
                    "`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId`" +
                    ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: Location2,
            ) {
                // The id is always bound as a concrete value, so the caller's id is written as
                // given and no id is generated by this statement.
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.name)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.itineraryId)
                statement.bindLong(6, entity.position)
                // Nullable strings are bound as SQL NULL rather than as empty text, which is what
                // lets the reads below map them back to Kotlin null with isNull.
                if (entity.pdfUrl == null) statement.bindNull(7) else statement.bindString(7, entity.pdfUrl)
                if (entity.webpageUrl == null) statement.bindNull(8) else statement.bindString(8, entity.webpageUrl)
                if (entity.pdfUrlLastUpdate == null) statement.bindNull(9) else statement.bindString(9, entity.pdfUrlLastUpdate)

                // Boolean flags are written as 1 or 0. The readers treat any non-zero integer as
                // true, so a row written here with showInMaps true reads back as true.
                statement.bindLong(10, if (entity.showInMaps) 1L else 0L)
                statement.bindLong(11, if (entity.showInWeather) 1L else 0L)
                statement.bindLong(12, if (entity.availableOffline) 1L else 0L)

                if (entity.timezoneName == null) statement.bindNull(13) else statement.bindString(13, entity.timezoneName)
                // assetId is a nullable Long, so a missing asset is stored as SQL NULL instead of
                // as 0.
                if (entity.assetId == null) statement.bindNull(14) else statement.bindLong(14, entity.assetId)
            }
        }

    /**
     * Builds the delete used by delete(). Only the entity's id is bound, so the other fields of
     * the passed object play no part in which row is removed.
     */
    private val deletionAdapter =
        object : EntityDeletionOrUpdateAdapter<Location2>(database) {
            override fun createQuery(): String = "DELETE FROM `location` WHERE `id` = ?"

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: Location2,
            ) {
                // The single placeholder is the row id. An entity whose id matches no row deletes
                // nothing, and handle then reports 0.
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * Builds the update used by update(). UPDATE OR ABORT makes a constraint conflict stop the
     * statement and throw instead of replacing other rows. The row is found by the entity's id,
     * and every column, id included, is rewritten from the entity.
     */
    private val updateAdapter =
        object : EntityDeletionOrUpdateAdapter<Location2>(database) {
            // The SET list takes placeholders 1 to 14 in the same order as the insert. The WHERE
            // clause takes placeholder 15, so the bind method must fill all fifteen.
            override fun createQuery(): String =
                "UPDATE OR ABORT `location` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`itineraryId` = ?,`position` = ?," +
                    "`pdfUrl` = ?,`webpageUrl` = ?,`pdfUrlLastUpdate` = ?," +
                    "`showInMaps` = ?,`showInWeather` = ?,`availableOffline` = ?,`timezoneName` = ?,`assetId` = ? " +
                    "WHERE `id` = ?"

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: Location2,
            ) {
                // Indexes 1 to 14 mirror the insertion adapter's binding, with the same null and
                // boolean rules, so both statements store a field in the same form.
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.name)
                statement.bindDouble(3, entity.latitude)
                statement.bindDouble(4, entity.longitude)
                statement.bindLong(5, entity.itineraryId)
                statement.bindLong(6, entity.position)
                if (entity.pdfUrl == null) statement.bindNull(7) else statement.bindString(7, entity.pdfUrl)
                if (entity.webpageUrl == null) statement.bindNull(8) else statement.bindString(8, entity.webpageUrl)
                if (entity.pdfUrlLastUpdate == null) statement.bindNull(9) else statement.bindString(9, entity.pdfUrlLastUpdate)
                statement.bindLong(10, if (entity.showInMaps) 1L else 0L)
                statement.bindLong(11, if (entity.showInWeather) 1L else 0L)
                statement.bindLong(12, if (entity.availableOffline) 1L else 0L)
                if (entity.timezoneName == null) statement.bindNull(13) else statement.bindString(13, entity.timezoneName)
                if (entity.assetId == null) statement.bindNull(14) else statement.bindLong(14, entity.assetId)
                // The WHERE id is taken from the same entity.id as index 1, so an update never
                // moves a row to a different id. If no row has this id, nothing changes and handle
                // returns 0.
                statement.bindLong(15, entity.id)
            }
        }

    /**
     * Holds one compiled delete that is reused across calls. acquire hands out the statement and
     * release must be called afterwards so the next caller can reuse it. The bound value is
     * matched against the itineraryId column, so one execution removes every location of that
     * itinerary.
     */
    private val deleteByItineraryStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM location WHERE itineraryId = ?"
        }

    /**
     * Returns the value that insertAndReturnId reports for the inserted row, which is SQLite's row
     * id for the new or replacing row.
     */
    override fun insertRow(bean: Location2): Long {
        // Room throws here when the call comes from inside a suspending transaction, because this
        // method blocks and opens its own transaction on the calling thread.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val ret = insertionAdapter.insertAndReturnId(bean)
            // Marks the transaction for commit. If insertAndReturnId throws, this line is skipped
            // and endTransaction rolls the insert back.
            database.setTransactionSuccessful()
            return ret
        } finally {
            // Always closes the transaction, so a failed insert cannot leave the database holding
            // an open transaction.
            database.endTransaction()
        }
    }

    /**
     * Returns how many rows the delete removed. That is 0 when no row has the entity's id and 1
     * when one does, assuming id is unique in the table.
     */
    override fun delete(bean: Location2): Int {
        database.assertNotSuspendingTransaction()

        var total = 0
        database.beginTransaction()
        try {
            // handle executes the delete bound by deletionAdapter and returns its affected-row
            // count. The count is accumulated into total so it can be returned after the finally
            // block has ended the transaction.
            total += deletionAdapter.handle(bean)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return total
    }

    /**
     * Returns the number of rows rewritten: 0 when the entity's id is absent from the table. A
     * uniqueness clash makes the statement abort and the exception propagates, after
     * endTransaction has rolled back.
     */
    override fun update(bean: Location2): Int {
        database.assertNotSuspendingTransaction()

        var total = 0
        database.beginTransaction()
        try {
            // The count comes from handle, which runs the UPDATE and returns the number of changed
            // rows. Nothing is committed unless the next line runs.
            total += updateAdapter.handle(bean)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return total
    }

    /**
     * Deletes every location whose itineraryId equals the argument, for example all rows of
     * itinerary 7 for id 7. It returns nothing, and the number of deleted rows is discarded. An
     * itinerary with no locations simply deletes nothing.
     */
    override fun deleteById(id: Long) {
        database.assertNotSuspendingTransaction()

        // The statement is acquired before the transaction and released in the outer finally. It
        // therefore goes back to the shared slot even if beginTransaction or the delete throws.
        val stmt = deleteByItineraryStatement.acquire()
        stmt.bindLong(1, id)
        try {
            database.beginTransaction()
            try {
                // executeUpdateDelete runs the DELETE inside the transaction opened just above.
                // The commit only happens if it returns normally.
                stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteByItineraryStatement.release(stmt)
        }
    }

    /**
     * Returns the locations of one itinerary sorted by position ascending, or an empty list when
     * it has none. The query runs synchronously on the calling thread.
     */
    override fun getLocationsByItinerary(id: Long): List<Location2> {
        val sql = "SELECT * FROM location WHERE itineraryId = ? ORDER BY position ASC"

        // Takes a pooled query with one argument slot. The pooled object must go back through
        // release in the finally block below, whether the read succeeds or throws.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindLong(1, id)
        database.assertNotSuspendingTransaction()
        return try {
            // The cursor is read without copying and without a cancellation signal, and `use`
            // closes it when the block ends. Each column index is looked up once by name before
            // the loop, and getColumnIndexOrThrow throws if the table lacks that column. This
            // keeps the mapping independent of the column order that SELECT * returns.
            query(database, statement, false, null).use { cursor ->
                val idIdx = getColumnIndexOrThrow(cursor, "id")
                val nameIdx = getColumnIndexOrThrow(cursor, "name")
                val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                val itinIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                val posIdx = getColumnIndexOrThrow(cursor, "position")
                val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                val offlineIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                val aidIdx = getColumnIndexOrThrow(cursor, "assetId")

                // Presizes the list to the cursor's row count. A query that matches nothing yields
                // a count of 0 and an empty list, never null.
                val out = ArrayList<Location2>(cursor.count)
                // The cursor starts before the first row, so moveToNext both advances and signals
                // the end. A result of 3 rows runs the body three times.
                while (cursor.moveToNext()) {
                    out +=
                        Location2(
                            id = cursor.getLong(idIdx),
                            name = cursor.getString(nameIdx),
                            latitude = cursor.getDouble(latIdx),
                            longitude = cursor.getDouble(lonIdx),
                            itineraryId = cursor.getLong(itinIdx),
                            position = cursor.getLong(posIdx),
                            pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                            webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                            pdfUrlLastUpdate = if (!cursor.isNull(pdfLastIdx)) cursor.getString(pdfLastIdx) else null,
                            showInMaps = cursor.getInt(mapsIdx) != 0,
                            showInWeather = cursor.getInt(weatherIdx) != 0,
                            availableOffline = cursor.getInt(offlineIdx) != 0,
                            timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                            assetId = if (!cursor.isNull(aidIdx)) cursor.getLong(aidIdx) else null,
                        )
                }
                // The list is returned from `use` after the cursor is closed. That is safe because
                // every Location2 already holds copied values and no live cursor reference.
                out
            }
        } finally {
            // Returns the query object to Room's pool even when reading throws, so the pool is not
            // drained by failed reads.
            statement.release()
        }
    }

    /**
     * Picks the newest reference_history row by insertTime and takes its refCode. It finds the
     * itinerary whose refNumber equals that code and returns that itinerary's locations ordered by
     * position. If reference_history is empty, the inner subquery yields NULL, no itineraryId
     * equals NULL, and the flow emits an empty list. If several itineraries share the refNumber,
     * the scalar subquery uses only the first row SQLite returns.
     */
    override fun observeAll(): Flow<List<Location2>> {
        val sql =
            "SELECT * FROM location WHERE itineraryId = (SELECT iti.id FROM itinerary AS iti WHERE refNumber = " +
                "(SELECT refCode FROM reference_history ORDER BY insertTime DESC LIMIT 1)) ORDER BY position ASC"
        // No arguments are bound, because every filter value comes from the nested subqueries
        // rather than from the caller.
        val stmt = RoomSQLiteQuery.acquire(sql, 0)
        // Room runs the callable on collection and again whenever any of the three listed tables
        // is invalidated by a write. A new reference or a changed itinerary therefore re-emits,
        // not only a change to location. The false argument means the query is not wrapped in a
        // transaction.
        return CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("location", "itinerary", "reference_history"),
            object : Callable<List<Location2>> {
                // Runs once per emission off the caller's thread. It reuses the same stmt every
                // time, which is why that query cannot be released at the end of a single run.
                override fun call(): List<Location2> {
                    query(database, stmt, false, null).use { cursor ->
                        val idIdx = getColumnIndexOrThrow(cursor, "id")
                        val nameIdx = getColumnIndexOrThrow(cursor, "name")
                        val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                        val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                        val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                        val posIdx = getColumnIndexOrThrow(cursor, "position")
                        val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                        val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                        val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                        val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                        val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                        val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                        val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                        val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                        // Presized to the cursor count as in the blocking read. The row mapping is
                        // the same fourteen-column conversion used by every read in this class.
                        val result = ArrayList<Location2>(cursor.count)
                        while (cursor.moveToNext()) {
                            result.add(
                                Location2(
                                    id = cursor.getLong(idIdx),
                                    name = cursor.getString(nameIdx),
                                    latitude = cursor.getDouble(latIdx),
                                    longitude = cursor.getDouble(lonIdx),
                                    itineraryId = cursor.getLong(iIdx),
                                    position = cursor.getLong(posIdx),
                                    pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                                    webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                                    pdfUrlLastUpdate =
                                        if (!cursor.isNull(pdfLastIdx)) {
                                            cursor.getString(pdfLastIdx)
                                        } else {
                                            // A NULL pdfUrlLastUpdate becomes Kotlin null rather
                                            // than an empty string.
                                            null
                                        },
                                    showInMaps = cursor.getInt(mapsIdx) != 0,
                                    showInWeather = cursor.getInt(weatherIdx) != 0,
                                    availableOffline = cursor.getInt(availOffIdx) != 0,
                                    timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                                    assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                                ),
                            )
                        }
                        // Returning from inside `use` closes the cursor before the list reaches
                        // the flow. The stmt stays acquired for the next invalidation.
                        return result
                    }
                }

                // The query goes back to the pool only when the garbage collector finalizes this
                // callable. Its release therefore waits on garbage collection rather than on the
                // end of collection.
                protected fun finalize() {
                    stmt.release()
                }
            },
        )
    }

    /**
     * Returns the locations of one itinerary whose showInWeather flag is 1, ordered by position.
     * The Single emits one list per subscription and does not react to later table changes. An
     * itinerary with no such rows yields an empty list.
     */
    override fun observeLocationRecord(id: Long): Single<List<Location2>> {
        val stmt =
            androidx.room.RoomSQLiteQuery.acquire(
                "SELECT * FROM location WHERE itineraryId = ? AND showInWeather = 1 ORDER BY position ASC",
                1,
            )
        // The id is bound once at creation, so every subscription to this Single reruns the query
        // for the same itinerary.
        stmt.bindLong(1, id)

        // createSingle defers the query until subscription and runs the callable each time a
        // subscriber attaches. The result reflects the table as it is at that moment.
        return androidx.room.RxRoom.createSingle(
            object : Callable<List<Location2>> {
                override fun call(): List<Location2> {
                    query(database, stmt, false, null).use { cursor ->
                        val idIdx = getColumnIndexOrThrow(cursor, "id")
                        val nameIdx = getColumnIndexOrThrow(cursor, "name")
                        val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                        val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                        val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                        val posIdx = getColumnIndexOrThrow(cursor, "position")
                        val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                        val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                        val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                        val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                        val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                        val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                        val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                        val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                        // Grows as rows are added instead of being presized. The rows come back in
                        // position order because of the ORDER BY.
                        val result = mutableListOf<Location2>()
                        while (cursor.moveToNext()) {
                            result.add(
                                Location2(
                                    id = cursor.getLong(idIdx),
                                    name = cursor.getString(nameIdx),
                                    latitude = cursor.getDouble(latIdx),
                                    longitude = cursor.getDouble(lonIdx),
                                    itineraryId = cursor.getLong(iIdx),
                                    position = cursor.getLong(posIdx),
                                    pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                                    webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                                    pdfUrlLastUpdate =
                                        if (!cursor.isNull(pdfLastIdx)) {
                                            cursor.getString(pdfLastIdx)
                                        } else {
                                            null
                                        },
                                    showInMaps = cursor.getInt(mapsIdx) != 0,
                                    showInWeather = cursor.getInt(weatherIdx) != 0,
                                    availableOffline = cursor.getInt(availOffIdx) != 0,
                                    timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                                    assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                                ),
                            )
                        }
                        // The cursor is closed on return. The stmt stays held for any later
                        // subscription and is released only by finalize below.
                        return result
                    }
                }

                // Same release rule as the flow variant: the pooled query is freed when this
                // callable is garbage-collected.
                protected fun finalize() {
                    stmt.release()
                }
            },
        )
    }

    /**
     * Returns the locations of one itinerary whose showInMaps flag is 1. There is no ORDER BY, so
     * the list comes in whatever order SQLite scans the rows, not by position.
     */
    override fun observeLocations(id: Long): Single<List<Location2>> {
        val stmt =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM location WHERE itineraryId = ? AND showInMaps = 1",
                1,
            )
        // Binds the itinerary id once, so repeated subscriptions query the same itinerary.
        stmt.bindLong(1, id)

        return RxRoom.createSingle(
            object : Callable<List<Location2>> {
                override fun call(): List<Location2> {
                    query(database, stmt, false, null).use { cursor ->
                        val idIdx = getColumnIndexOrThrow(cursor, "id")
                        val nameIdx = getColumnIndexOrThrow(cursor, "name")
                        val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                        val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                        val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                        val posIdx = getColumnIndexOrThrow(cursor, "position")
                        val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                        val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                        val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                        val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                        val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                        val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                        val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                        val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                        val result = mutableListOf<Location2>()
                        while (cursor.moveToNext()) {
                            result.add(
                                Location2(
                                    id = cursor.getLong(idIdx),
                                    name = cursor.getString(nameIdx),
                                    latitude = cursor.getDouble(latIdx),
                                    longitude = cursor.getDouble(lonIdx),
                                    itineraryId = cursor.getLong(iIdx),
                                    position = cursor.getLong(posIdx),
                                    pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                                    webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                                    pdfUrlLastUpdate =
                                        if (!cursor.isNull(pdfLastIdx)) {
                                            cursor.getString(pdfLastIdx)
                                        } else {
                                            null
                                        },
                                    showInMaps = cursor.getInt(mapsIdx) != 0,
                                    showInWeather = cursor.getInt(weatherIdx) != 0,
                                    availableOffline = cursor.getInt(availOffIdx) != 0,
                                    timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                                    assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                                ),
                            )
                        }
                        // An itinerary without map-visible locations gives an empty list here, and
                        // the Single emits that list rather than an error.
                        return result
                    }
                }

                // Frees the pooled query only once this callable is finalized, because each
                // subscription reuses it.
                protected fun finalize() {
                    stmt.release()
                }
            },
        )
    }

    /**
     * Returns the locations of the itinerary given by id that have availableOffline set to 1. The
     * argument is matched against itineraryId, not against a location's own id. No ORDER BY is
     * applied, so the list order follows SQLite's scan.
     */
    override fun observeLocationById(id: Long): Single<List<Location2>> {
        val roomSQLiteQuery =
            androidx.room.RoomSQLiteQuery.acquire(
                "SELECT * FROM location WHERE itineraryId = ? AND availableOffline = 1",
                1,
            )
        // The single placeholder receives the itinerary id. A value that matches no itinerary
        // produces an empty list.
        roomSQLiteQuery.bindLong(1, id)

        return androidx.room.RxRoom.createSingle(
            object : Callable<List<Location2>> {
                override fun call(): List<Location2> {
                    query(database, roomSQLiteQuery, false, null).use { cursor ->
                        val idIdx = getColumnIndexOrThrow(cursor, "id")
                        val nameIdx = getColumnIndexOrThrow(cursor, "name")
                        val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                        val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                        val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                        val posIdx = getColumnIndexOrThrow(cursor, "position")
                        val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                        val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                        val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                        val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                        val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                        val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                        val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                        val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                        val result = mutableListOf<Location2>()
                        while (cursor.moveToNext()) {
                            result.add(
                                Location2(
                                    id = cursor.getLong(idIdx),
                                    name = cursor.getString(nameIdx),
                                    latitude = cursor.getDouble(latIdx),
                                    longitude = cursor.getDouble(lonIdx),
                                    itineraryId = cursor.getLong(iIdx),
                                    position = cursor.getLong(posIdx),
                                    pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                                    webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                                    pdfUrlLastUpdate =
                                        if (!cursor.isNull(pdfLastIdx)) {
                                            cursor.getString(pdfLastIdx)
                                        } else {
                                            null
                                        },
                                    showInMaps = cursor.getInt(mapsIdx) != 0,
                                    showInWeather = cursor.getInt(weatherIdx) != 0,
                                    availableOffline = cursor.getInt(availOffIdx) != 0,
                                    timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                                    assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                                ),
                            )
                        }
                        // The cursor closes on return, while roomSQLiteQuery stays acquired for
                        // later subscriptions.
                        return result
                    }
                }

                // The pooled query is released when this callable is finalized by the garbage
                // collector.
                protected fun finalize() {
                    roomSQLiteQuery.release()
                }
            },
        )
    }

    /**
     * Returns every location of one itinerary with no flag filter and no ORDER BY, synchronously
     * on the calling thread. The list is empty when the itinerary has no rows.
     */
    override fun getLocationList(id: Long): List<Location2> {
        // One argument slot for the itinerary id. The query is released in the finally block below
        // even if mapping throws.
        val stmt = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM location WHERE itineraryId = ?", 1)
        stmt.bindLong(1, id)
        database.assertNotSuspendingTransaction()
        return try {
            query(database, stmt, false, null).use { cursor ->
                val idIdx = getColumnIndexOrThrow(cursor, "id")
                val nameIdx = getColumnIndexOrThrow(cursor, "name")
                val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                val posIdx = getColumnIndexOrThrow(cursor, "position")
                val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                val result = mutableListOf<Location2>()
                while (cursor.moveToNext()) {
                    result.add(
                        Location2(
                            id = cursor.getLong(idIdx),
                            name = cursor.getString(nameIdx),
                            latitude = cursor.getDouble(latIdx),
                            longitude = cursor.getDouble(lonIdx),
                            itineraryId = cursor.getLong(iIdx),
                            position = cursor.getLong(posIdx),
                            pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                            webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                            pdfUrlLastUpdate =
                                if (!cursor.isNull(pdfLastIdx)) cursor.getString(pdfLastIdx) else null,
                            showInMaps = cursor.getInt(mapsIdx) != 0,
                            showInWeather = cursor.getInt(weatherIdx) != 0,
                            availableOffline = cursor.getInt(availOffIdx) != 0,
                            timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                            assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                        ),
                    )
                }
                // Returned from `use` after the cursor is closed, with all values already copied
                // into Location2 objects.
                result
            }
        } finally {
            stmt.release()
        }
    }

    /**
     * Returns the location with this id, or null when there is none.
     */
    override fun getLocationById(id: Long): Location2? {
        // LIMIT 1 stops SQLite after the first match, so at most one row is read even if ids
        // repeat.
        val stmt = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM location WHERE id = ? LIMIT 1", 1)
        stmt.bindLong(1, id)
        database.assertNotSuspendingTransaction()
        return try {
            query(database, stmt, false, null).use { cursor ->
                val idIdx = getColumnIndexOrThrow(cursor, "id")
                val nameIdx = getColumnIndexOrThrow(cursor, "name")
                val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                val posIdx = getColumnIndexOrThrow(cursor, "position")
                val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                // moveToFirst returns false on an empty result, and that is the path that produces
                // null for an unknown id.
                if (cursor.moveToFirst()) {
                    Location2(
                        id = cursor.getLong(idIdx),
                        name = cursor.getString(nameIdx),
                        latitude = cursor.getDouble(latIdx),
                        longitude = cursor.getDouble(lonIdx),
                        itineraryId = cursor.getLong(iIdx),
                        position = cursor.getLong(posIdx),
                        pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                        webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                        pdfUrlLastUpdate = if (!cursor.isNull(pdfLastIdx)) cursor.getString(pdfLastIdx) else null,
                        showInMaps = cursor.getInt(mapsIdx) != 0,
                        showInWeather = cursor.getInt(weatherIdx) != 0,
                        availableOffline = cursor.getInt(availOffIdx) != 0,
                        timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                        assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                    )
                } else {
                    null
                }
            }
        } finally {
            // Runs after the cursor has been closed by `use`, so the pooled query is returned only
            // once reading has finished.
            stmt.release()
        }
    }

    /**
     * Returns the location with this id, or null. Without LIMIT, all matching rows are selected,
     * but only the first row the cursor reaches is mapped and the rest are ignored.
     */
    override fun findById(id: Long): Location2? {
        val stmt = RoomSQLiteQuery.acquire("SELECT * FROM location WHERE id = ?", 1)
        stmt.bindLong(1, id)
        database.assertNotSuspendingTransaction()
        return try {
            query(database, stmt, false, null).use { cursor ->
                val idIdx = getColumnIndexOrThrow(cursor, "id")
                val nameIdx = getColumnIndexOrThrow(cursor, "name")
                val latIdx = getColumnIndexOrThrow(cursor, "latitude")
                val lonIdx = getColumnIndexOrThrow(cursor, "longitude")
                val iIdx = getColumnIndexOrThrow(cursor, "itineraryId")
                val posIdx = getColumnIndexOrThrow(cursor, "position")
                val pdfIdx = getColumnIndexOrThrow(cursor, "pdfUrl")
                val webIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
                val pdfLastIdx = getColumnIndexOrThrow(cursor, "pdfUrlLastUpdate")
                val mapsIdx = getColumnIndexOrThrow(cursor, "showInMaps")
                val weatherIdx = getColumnIndexOrThrow(cursor, "showInWeather")
                val availOffIdx = getColumnIndexOrThrow(cursor, "availableOffline")
                val tzIdx = getColumnIndexOrThrow(cursor, "timezoneName")
                val assetIdIdx = getColumnIndexOrThrow(cursor, "assetId")

                // For an id with no row, the cursor is empty, moveToFirst is false and the method
                // returns null. An existing id yields exactly one Location2.
                if (cursor.moveToFirst()) {
                    Location2(
                        id = cursor.getLong(idIdx),
                        name = cursor.getString(nameIdx),
                        latitude = cursor.getDouble(latIdx),
                        longitude = cursor.getDouble(lonIdx),
                        itineraryId = cursor.getLong(iIdx),
                        position = cursor.getLong(posIdx),
                        pdfUrl = if (!cursor.isNull(pdfIdx)) cursor.getString(pdfIdx) else null,
                        webpageUrl = if (!cursor.isNull(webIdx)) cursor.getString(webIdx) else null,
                        pdfUrlLastUpdate = if (!cursor.isNull(pdfLastIdx)) cursor.getString(pdfLastIdx) else null,
                        showInMaps = cursor.getInt(mapsIdx) != 0,
                        showInWeather = cursor.getInt(weatherIdx) != 0,
                        availableOffline = cursor.getInt(availOffIdx) != 0,
                        timezoneName = if (!cursor.isNull(tzIdx)) cursor.getString(tzIdx) else null,
                        assetId = if (!cursor.isNull(assetIdIdx)) cursor.getLong(assetIdIdx) else null,
                    )
                } else {
                    null
                }
            }
        } finally {
            // Returns the pooled query whether the lookup found a row, found none or threw.
            stmt.release()
        }
    }

    companion object {
        // No type converters are needed by this DAO.
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
