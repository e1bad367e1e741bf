/*
 * Maps the inspiration table to DbInspiration rows behind the TripDao contract, using Room's
 * prepared-statement helpers. Reads by id or reference code bind one argument and pass through
 * readInspiration, which maps at most the first row and then returns the query to its pool. Writes
 * are either targeted column updates through two shared statements or whole-row insert, delete and
 * update through entity adapters. Every write checks for a suspending transaction, runs inside its
 * own database transaction and ends it in a finally block. Each shared statement must be released
 * after it is acquired.
 */
package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import database2.DbInspiration
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

/**
 * All adapters and shared statements below are bound to this one RoomDatabase when the DAO is
 * built.
 */
class InspirationDao(
    private val database: RoomDatabase
) : TripDao {

    /**
     * Built once per DAO and reused. A SharedSQLiteStatement hands back its cached compiled
     * statement while nobody else holds it, so each acquire must be paired with a release.
     */
    private val insertAdapter = InspirationInsertAdapter(database)
    private val deleteAdapter = InspirationDeleteAdapter(database)
    private val updateAdapter = InspirationUpdateAdapter(database)
    private val updateContactQuery = UpdateContactQuery(database)
    private val updateTokenQuery = UpdateTokenQuery(database)

    companion object {
        // Empty because every inspiration column is read and written directly as a Long or a
        // String.
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }


    /**
     * Updates the update time, contact e-mail and contact phone number of the inspiration with the given id.
     */
    override fun updateTrip(
        id: Long,
        updateTime: Long,
        contactEmail: String?,
        contactPhoneNumber: String?
    ) {
        // Room throws here if a blocking call is made from the coroutine context of a suspending
        // transaction.
        database.assertNotSuspendingTransaction()
        val stmt = updateContactQuery.acquire()
        // Indexes are 1-based and follow the placeholders in UpdateContactQuery: updateTime,
        // contactEmail, contactPhoneNumber, then id. A null contact value is bound as SQL NULL, so
        // it clears the column.
        stmt.bindLong(1, updateTime)
        if (contactEmail == null) {
            stmt.bindNull(2)
        } else {
            stmt.bindString(2, contactEmail)
        }
        if (contactPhoneNumber == null) {
            stmt.bindNull(3)
        } else {
            stmt.bindString(3, contactPhoneNumber)
        }
        stmt.bindLong(4, id)
        // The outer finally releases the statement even when the transaction throws. The inner one
        // ends the transaction, which rolls back unless setTransactionSuccessful was reached.
        try {
            database.beginTransaction()
            try {
                // The affected-row count is dropped, so an unknown id changes nothing and raises
                // no error.
                stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateContactQuery.release(stmt)
        }
    }

    override fun findTrip(id: Long): DbInspiration? {
        // The query object is taken from Room's pool with room for one argument. readInspiration
        // releases it.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM inspiration WHERE id = ?", 1)
        query.bindLong(1, id)
        return readInspiration(query)
    }

    override fun findByName(refNumber: String): DbInspiration? {
        // If several rows share a reference code, only the first row the cursor yields is
        // returned, and the query sets no order.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM inspiration WHERE referenceCode = ?", 1)
        query.bindString(1, refNumber)
        return readInspiration(query)
    }

    /**
     * Runs the bound query and reads the first row, if any; the query is released afterwards.
     */
    private fun readInspiration(query: RoomSQLiteQuery): DbInspiration? {
        // The false argument leaves the cursor uncopied, and null passes no cancellation signal.
        database.assertNotSuspendingTransaction()
        var inspiration: DbInspiration? = null
        val cursor = query(database, query, false, null)
        try {
            // Columns are found by name, and a missing one throws. The table must therefore have
            // all ten columns, whatever their order.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val referenceCodeIndex = getColumnIndexOrThrow(cursor, "referenceCode")
            val labelIndex = getColumnIndexOrThrow(cursor, "label")
            val contactEmailIndex = getColumnIndexOrThrow(cursor, "contactEmail")
            val contactPhoneNumberIndex = getColumnIndexOrThrow(cursor, "contactPhoneNumber")
            val operatorLogoIndex = getColumnIndexOrThrow(cursor, "operatorLogo")
            val operatorLogoLastUpdateIndex = getColumnIndexOrThrow(cursor, "operatorLogoLastUpdate")
            val updateTimeIndex = getColumnIndexOrThrow(cursor, "updateTime")
            val firebaseTokenIndex = getColumnIndexOrThrow(cursor, "firebaseToken")
            val loginIdIndex = getColumnIndexOrThrow(cursor, "loginId")
            // An empty result leaves inspiration null, so callers get null for an unknown id or
            // code.
            if (cursor.moveToFirst()) {
                inspiration = DbInspiration(
                    cursor.getLong(idIndex),
                    cursor.getString(referenceCodeIndex),
                    if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex),
                    if (cursor.isNull(contactEmailIndex)) null else cursor.getString(contactEmailIndex),
                    if (cursor.isNull(contactPhoneNumberIndex)) null else cursor.getString(contactPhoneNumberIndex),
                    if (cursor.isNull(operatorLogoIndex)) null else cursor.getString(operatorLogoIndex),
                    if (cursor.isNull(operatorLogoLastUpdateIndex)) null else cursor.getLong(operatorLogoLastUpdateIndex),
                    if (cursor.isNull(updateTimeIndex)) null else cursor.getLong(updateTimeIndex),
                    if (cursor.isNull(firebaseTokenIndex)) null else cursor.getString(firebaseTokenIndex),
                    if (cursor.isNull(loginIdIndex)) null else cursor.getString(loginIdIndex)
                )
            }
        } finally {
            // The cursor is closed before the query goes back to the pool, on both the success and
            // the failure path.
            cursor.close()
            query.release()
        }
        return inspiration
    }

    /**
     * Sets the Firebase token and login id of the inspiration with the given reference code.
     */
    override fun insertTrip(refNumber: String, token: String, loginId: String) {
        // This runs an UPDATE, not an INSERT: if no row has refNumber as its referenceCode,
        // nothing is written.
        database.assertNotSuspendingTransaction()
        val stmt = updateTokenQuery.acquire()
        // The bind order matches UpdateTokenQuery: token, loginId, then the reference code in the
        // WHERE clause.
        stmt.bindString(1, token)
        stmt.bindString(2, loginId)
        stmt.bindString(3, refNumber)
        try {
            database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateTokenQuery.release(stmt)
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has obj.id.
     */
    override fun delete(obj: DbInspiration): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val count = deleteAdapter.handle(obj)
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Because the insert statement uses OR REPLACE, a conflicting row, such as one with the same
     * id, is replaced rather than rejected. The result is the rowid of the written row.
     */
    override fun insertRow(obj: DbInspiration): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val rowId = insertAdapter.insertAndReturnId(obj)
            database.setTransactionSuccessful()
            return rowId
        } finally {
            database.endTransaction()
        }
    }

    /**
     * OR ABORT makes a constraint conflict throw. setTransactionSuccessful is then skipped and the
     * transaction rolls back. Otherwise the result is the count of rows matched by id.
     */
    override fun update(obj: DbInspiration): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val count = updateAdapter.handle(obj)
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
        }
    }

    private class UpdateTokenQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery() = "UPDATE inspiration SET firebaseToken = ?, loginId = ? WHERE referenceCode = ?"
    }

    private class UpdateContactQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery() =
            "UPDATE inspiration SET updateTime = ?, contactEmail = ?, contactPhoneNumber = ? WHERE id = ?"
    }

    private class InspirationInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbInspiration>(database) {
        /**
         * The ten placeholders are bound in this column order by bind below, indexes 1 to 10.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`operatorLogo`,`operatorLogoLastUpdate`,`updateTime`,`firebaseToken`,`loginId`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        /**
         * Each nullable field is bound as NULL when absent, so a replaced row loses any value the
         * new object lacks.
         */
        override fun bind(stmt: SupportSQLiteStatement, value: DbInspiration) {
            stmt.bindLong(1, value.id)
            stmt.bindString(2, value.referenceCode)
            if (value.label == null) {
                stmt.bindNull(3)
            } else {
                stmt.bindString(3, value.label)
            }
            if (value.contactEmail == null) {
                stmt.bindNull(4)
            } else {
                stmt.bindString(4, value.contactEmail)
            }
            if (value.contactPhoneNumber == null) {
                stmt.bindNull(5)
            } else {
                stmt.bindString(5, value.contactPhoneNumber)
            }
            if (value.operatorLogo == null) {
                stmt.bindNull(6)
            } else {
                stmt.bindString(6, value.operatorLogo)
            }
            if (value.operatorLogoLastUpdate == null) {
                stmt.bindNull(7)
            } else {
                stmt.bindLong(7, value.operatorLogoLastUpdate)
            }
            if (value.updateTime == null) {
                stmt.bindNull(8)
            } else {
                stmt.bindLong(8, value.updateTime)
            }
            if (value.firebaseToken == null) {
                stmt.bindNull(9)
            } else {
                stmt.bindString(9, value.firebaseToken)
            }
            if (value.loginId == null) {
                stmt.bindNull(10)
            } else {
                stmt.bindString(10, value.loginId)
            }
        }
    }

    private class InspirationDeleteAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbInspiration>(database) {
        /**
         * Only the id is bound, so no other field of obj affects which row is deleted.
         */
        override fun createQuery() = "DELETE FROM `inspiration` WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: DbInspiration) {
            stmt.bindLong(1, value.id)
        }
    }

    private class InspirationUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbInspiration>(database) {
        /**
         * Every column is overwritten, including nullable ones, so a null field in obj clears what
         * was stored.
         */
        override fun createQuery() = "UPDATE OR ABORT `inspiration` SET `id` = ?,`referenceCode` = ?,`label` = ?,`contactEmail` = ?,`contactPhoneNumber` = ?,`operatorLogo` = ?,`operatorLogoLastUpdate` = ?,`updateTime` = ?,`firebaseToken` = ?,`loginId` = ? WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: DbInspiration) {
            stmt.bindLong(1, value.id)
            stmt.bindString(2, value.referenceCode)
            if (value.label == null) {
                stmt.bindNull(3)
            } else {
                stmt.bindString(3, value.label)
            }
            if (value.contactEmail == null) {
                stmt.bindNull(4)
            } else {
                stmt.bindString(4, value.contactEmail)
            }
            if (value.contactPhoneNumber == null) {
                stmt.bindNull(5)
            } else {
                stmt.bindString(5, value.contactPhoneNumber)
            }
            if (value.operatorLogo == null) {
                stmt.bindNull(6)
            } else {
                stmt.bindString(6, value.operatorLogo)
            }
            if (value.operatorLogoLastUpdate == null) {
                stmt.bindNull(7)
            } else {
                stmt.bindLong(7, value.operatorLogoLastUpdate)
            }
            if (value.updateTime == null) {
                stmt.bindNull(8)
            } else {
                stmt.bindLong(8, value.updateTime)
            }
            if (value.firebaseToken == null) {
                stmt.bindNull(9)
            } else {
                stmt.bindString(9, value.firebaseToken)
            }
            if (value.loginId == null) {
                stmt.bindNull(10)
            } else {
                stmt.bindString(10, value.loginId)
            }
            // The 11th argument is the WHERE id. It receives the same value as argument 1, so this
            // update never changes a row's id.
            stmt.bindLong(11, value.id)
        }
    }
}
