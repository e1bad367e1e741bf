/*
 * Implements the auth_itinerary queries by hand on a RoomDatabase, using the DaoSql helpers for
 * reads and deletes and Room's insertion and update adapters for writes. One column list drives
 * the INSERT and UPDATE SQL and the bind order, so the list and bindRow must stay in step.
 * Suspending calls run through CoroutinesRoom.execute, and getAll and observeOperatorInfos are
 * Flows that rerun their query whenever auth_itinerary changes.
 */
package app.asset

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.DbAuthItinerary
import kotlinx.coroutines.flow.Flow

/** The queries of [OperatorInfoBatchDao] over the auth_itinerary table. */
class AuthItineraryDao(private val __db: RoomDatabase) : OperatorInfoBatchDao {
    private val converters = Converters()

    /**
     * Order matters: the n-th name here is bound from the n-th value in bindRow, at index n
     * counting from 1.
     */
    private val columns = listOf("id", "itineraryId", "refNumber", "type", "label", "destination", "holidayType", "date",
        "authUserName", "friendlyName", "bookingName", "bookingEmail", "bookingStartDate", "bookingEndDate", "isDefault",
        "inProgress")

    private val insertAdapter = object : EntityInsertionAdapter<DbAuthItinerary>(__db) {
        // INSERT OR REPLACE lets a row with an existing key overwrite the stored one.
        override fun createQuery() = "INSERT OR REPLACE INTO `auth_itinerary` (${columns.joinToString(",") { "`$it`" }}) " +
            "VALUES (${columns.joinToString(",") { "?" }})"

        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) = bindRow(statement, entity)
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<DbAuthItinerary>(__db) {
        override fun createQuery() = "UPDATE OR ABORT `auth_itinerary` SET " +
            columns.joinToString(",") { "`$it` = ?" } + " WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
            bindRow(statement, entity)
            // The 16 SET values take indexes 1 to 16, so the WHERE id is bound at 17.
            statement.bindLong(columns.size + 1, entity.id)
        }
    }

    private fun bindRow(statement: SupportSQLiteStatement, e: DbAuthItinerary) {
        // type goes through the converter to a String and the two booleans become 1 or 0, so every
        // value is null, Long or String, as the when below expects.
        val values = listOf(e.id, e.itineraryId, e.refNumber, converters.fromDocumentType(e.type), e.label, e.destination,
            e.holidayType, e.date, e.authUserName, e.friendlyName, e.bookingName, e.bookingEmail, e.bookingStartDate,
            e.bookingEndDate, if (e.isDefault) 1L else 0L, if (e.inProgress) 1L else 0L)
        values.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is Long -> statement.bindLong(index + 1, value)
                else -> statement.bindString(index + 1, value as String)
            }
        }
    }

    /**
     * Columns are found by name, so the column order of SELECT * does not matter; any non-zero
     * isDefault or inProgress reads as true.
     */
    private fun read(c: Cursor) = DbAuthItinerary(
        c.long("id"), c.long("itineraryId"), c.string("refNumber"), converters.toDocumentType(c.string("type")),
        c.stringOrNull("label"), c.stringOrNull("destination"), c.stringOrNull("holidayType"), c.stringOrNull("date"),
        c.stringOrNull("authUserName"), c.stringOrNull("friendlyName"), c.stringOrNull("bookingName"),
        c.stringOrNull("bookingEmail"), c.stringOrNull("bookingStartDate"), c.stringOrNull("bookingEndDate"),
        c.int("isDefault") != 0, c.int("inProgress") != 0
    )

    /**
     * Returns the row id of the inserted or replaced row.
     */
    override suspend fun insertItem(item: DbAuthItinerary): Long =
        CoroutinesRoom.execute(__db, true) { __db.inWriteTransaction { insertAdapter.insertAndReturnId(item) } }

    override suspend fun insertItems(changes: List<DbAuthItinerary>) =
        CoroutinesRoom.execute(__db, true) { __db.inWriteTransaction { insertAdapter.insert(changes) } }

    /**
     * The result is the number of rows updated, 0 when no row has this id.
     */
    override suspend fun updateItem(item: DbAuthItinerary): Any =
        CoroutinesRoom.execute(__db, true) { __db.inWriteTransaction { updateAdapter.handle(item) } }

    override suspend fun findOperatorInfoByCode(refNumber: String): DbAuthItinerary? =
        CoroutinesRoom.execute(__db, false, null) {
            // LIMIT 1 with no ORDER BY returns whichever matching row SQLite finds first.
            __db.queryFirst("SELECT * FROM auth_itinerary WHERE refNumber = ? LIMIT 1", refNumber, read = ::read)
        }

    override fun getAll(): Flow<List<DbAuthItinerary>> = CoroutinesRoom.createFlow(__db, false, arrayOf("auth_itinerary")) {
        __db.queryList("SELECT * FROM auth_itinerary", read = ::read)
    }

    /**
     * Not suspending: the query runs on the calling thread.
     */
    override fun findOperatorInfoById(itineraryId: Long): DbAuthItinerary? =
        __db.queryFirst("SELECT * FROM auth_itinerary WHERE itineraryId = ? LIMIT 1", itineraryId, read = ::read)

    override fun observeOperatorInfos(): Flow<DbAuthItinerary?> =
        CoroutinesRoom.createFlow(__db, false, arrayOf("auth_itinerary")) {
            // Emits null when no row has isDefault set.
            __db.queryFirst("SELECT * FROM auth_itinerary WHERE isDefault = 1 LIMIT 1", read = ::read)
        }

    override suspend fun clearOperatorInfos() {
        CoroutinesRoom.execute(__db, true) { __db.execute("DELETE FROM auth_itinerary") }
    }

    companion object {
        /**
         * No converter classes are declared; Converters is created directly above.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
