/*
 * Implements ReferenceCodeDao over the reference_history table using hand-bound Room statements.
 * Writes go through shared statements for refCode-based updates and deletes, or through entity
 * adapters keyed by id. Most writes run in their own transaction, which commits only after the
 * statement succeeds. Reads run a one-row query, map the id, refCode, insertTime and isInspiration
 * columns into a ReferenceRecord, and return null when no row matches. A shared statement must be
 * released after each use so the next caller can acquire it.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import app.db.ReferenceRecord
import kotlin.reflect.KClass
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class ReferenceHistoryDao_Impl(__db: RoomDatabase) : ReferenceCodeDao {
    @JvmField
    val db: RoomDatabase = __db

    /**
     * The adapters and shared statements are built once from the same database and reused by every
     * call.
     */
    @JvmField
    val insertAdapter: EntityInsertionAdapter<ReferenceRecord> = ReferenceHistoryInsertAdapter(__db)

    @JvmField
    val deleteAdapter: EntityDeletionOrUpdateAdapter<ReferenceRecord> = ReferenceHistoryDeleteAdapter(__db)

    @JvmField
    val updateAdapter: EntityDeletionOrUpdateAdapter<ReferenceRecord> = ReferenceHistoryUpdateAdapter(__db)

    @JvmField
    val deleteByRefCodeStatement: SharedSQLiteStatement = DeleteByRefCodeQuery(__db)

    @JvmField
    val updateRefCodeStatement: SharedSQLiteStatement = UpdateRefCodeQuery(__db)

    @JvmField
    val updateRefCodeAndInspirationStatement: SharedSQLiteStatement = UpdateRefCodeAndInspirationQuery(__db)

    /**
     * Returns how many rows had their refCode changed from old to new. For example, renaming a
     * code held by three history rows returns 3.
     */
    override fun updateReferenceCode(oldReferenceCode: String, newReferenceCode: String): Int {
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val statement = updateRefCodeStatement.acquire()
        // Binding order follows the SQL: the new code fills the SET placeholder at 1, and the old
        // code fills the WHERE placeholder at 2.
        statement.bindString(1, newReferenceCode)
        statement.bindString(2, oldReferenceCode)
        // The outer finally releases the shared statement even if the transaction throws, so later
        // calls can acquire it again.
        try {
            db.beginTransaction()
            try {
                val result = statement.executeUpdateDelete()
                // Marking success before endTransaction makes the change commit. An exception
                // skips this line, and endTransaction then rolls the update back.
                db.setTransactionSuccessful()
                return result
            } finally {
                db.endTransaction()
            }
        } finally {
            updateRefCodeStatement.release(statement)
        }
    }

    override fun getCurrentReference(): ReferenceRecord? {
        // The newest row by insertTime wins. When two rows tie on insertTime, SQLite decides which
        // one is returned.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM reference_history ORDER BY insertTime DESC LIMIT 1", 0)
        db.assertNotSuspendingTransaction()
        var result: ReferenceRecord? = null
        val cursor: Cursor = query(db, query, false, null)
        try {
            // Each column lookup throws if the table lacks that column, even when the result set
            // is empty.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val refCodeIndex = getColumnIndexOrThrow(cursor, "refCode")
            val insertTimeIndex = getColumnIndexOrThrow(cursor, "insertTime")
            val isInspirationIndex = getColumnIndexOrThrow(cursor, "isInspiration")
            // On an empty table moveToFirst is false, so the method returns null.
            if (cursor.moveToFirst()) {
                val id = cursor.getLong(idIndex)
                val refCode = cursor.getString(refCodeIndex)
                val insertTime = cursor.getLong(insertTimeIndex)
                // isInspiration is stored as an integer, and any nonzero value reads as true.
                val isInspiration = cursor.getInt(isInspirationIndex) != 0
                result = ReferenceRecord(id, refCode, insertTime, isInspiration)
            }
        } finally {
            // The cursor is closed and the query released even when mapping throws.
            cursor.close()
            query.release()
        }
        return result
    }

    /**
     * Follows the same flow as updateReferenceCode, but the statement also sets isInspiration to 1
     * on every renamed row.
     */
    override fun updateReferenceCodeForAll(oldReferenceCode: String, newReferenceCode: String): Int {
        db.assertNotSuspendingTransaction()
        val statement = updateRefCodeAndInspirationStatement.acquire()
        statement.bindString(1, newReferenceCode)
        statement.bindString(2, oldReferenceCode)
        try {
            db.beginTransaction()
            try {
                val result = statement.executeUpdateDelete()
                db.setTransactionSuccessful()
                return result
            } finally {
                db.endTransaction()
            }
        } finally {
            updateRefCodeAndInspirationStatement.release(statement)
        }
    }

    /**
     * Returns how many rows held the code. A result of 0 means none did and is not treated as an
     * error.
     */
    override fun deleteByReferenceCode(referenceCode: String): Int {
        db.assertNotSuspendingTransaction()
        val statement = deleteByRefCodeStatement.acquire()
        statement.bindString(1, referenceCode)
        try {
            db.beginTransaction()
            try {
                val result = statement.executeUpdateDelete()
                db.setTransactionSuccessful()
                return result
            } finally {
                db.endTransaction()
            }
        } finally {
            deleteByRefCodeStatement.release(statement)
        }
    }

    /**
     * Returns the row id from the insert adapter. An id of 0 gets a fresh row id (see
     * ReferenceHistoryInsertAdapter).
     */
    override fun insertRow(obj: ReferenceRecord): Long {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val id = insertAdapter.insertAndReturnId(obj)
            db.setTransactionSuccessful()
            return id
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the number of rows updated, which is 0 when no row has the entity's id.
     */
    override fun update(obj: ReferenceRecord): Int {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val count = updateAdapter.handle(obj)
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes by id alone through the delete adapter and returns the count it reports.
     */
    override fun delete(obj: ReferenceRecord): Int = db.inWriteTransaction { deleteAdapter.handle(obj) }

    override fun findByReferenceCode(refCode: String): ReferenceRecord? {
        // There is no ORDER BY, so if several rows share a refCode, which one LIMIT 1 returns is
        // not fixed.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM reference_history WHERE refCode = ? LIMIT 1", 1)
        query.bindString(1, refCode)
        db.assertNotSuspendingTransaction()
        var result: ReferenceRecord? = null
        val cursor: Cursor = query(db, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val refCodeIndex = getColumnIndexOrThrow(cursor, "refCode")
            val insertTimeIndex = getColumnIndexOrThrow(cursor, "insertTime")
            val isInspirationIndex = getColumnIndexOrThrow(cursor, "isInspiration")
            if (cursor.moveToFirst()) {
                val id = cursor.getLong(idIndex)
                val code = cursor.getString(refCodeIndex)
                val insertTime = cursor.getLong(insertTimeIndex)
                val isInspiration = cursor.getInt(isInspirationIndex) != 0
                result = ReferenceRecord(id, code, insertTime, isInspiration)
            }
        } finally {
            cursor.close()
            query.release()
        }
        return result
    }

    companion object {
        /**
         * No type converters are needed, because every column maps to a primitive or a String.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
