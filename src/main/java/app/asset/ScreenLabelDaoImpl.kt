/*
 * Stores and reads ScreenLabel rows in the screen_label table through Room, where each row ties a
 * label to an itinerary and a screen name. The pair of itineraryId and screen acts as the row's
 * identity: delete and update match on both, and both lookups query by both. Inserts replace a row
 * that clashes on a key, and updates abort on a clash. insertRow, deleteScreenLabels, update and
 * observeAll each wrap their statement in a transaction that commits only after it succeeds. The
 * lookups return just the label text or an existence flag rather than whole rows.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.ScreenLabel
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION") class ScreenLabelDaoImpl(
    __db: RoomDatabase,
) : ScreenLabelDao {
    private val __db: RoomDatabase

    /**
     * Used by insertRow for a single row and by observeAll for a whole list.
     */
    private val __screenLabelAdapterOfScreenLabel: EntityInsertionAdapter<ScreenLabel>

    private val __deletionAdapterOfScreenLabel: EntityDeletionOrUpdateAdapter<ScreenLabel>

    private val __updateAdapterOfScreenLabel: EntityDeletionOrUpdateAdapter<ScreenLabel>

    private val __preparedStmtOfDeleteScreenLabels: SharedSQLiteStatement

    init {
        this.__db = __db
        this.__screenLabelAdapterOfScreenLabel = object :
            EntityInsertionAdapter<ScreenLabel>(__db) {
            // OR REPLACE means a new label for an itinerary and screen that clash on the table's
            // key overwrites the old row instead of failing.
            public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `screen_label` (`itineraryId`,`screen`,`label`) VALUES (?,?,?)"

            public override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
                statement.bindLong(1, entity.itineraryId)
                statement.bindString(2, entity.screen)
                statement.bindString(3, entity.label)
            }
        }
        this.__deletionAdapterOfScreenLabel = object :
            EntityDeletionOrUpdateAdapter<ScreenLabel>(__db) {
            public override fun createQuery(): String =
                "DELETE FROM `screen_label` WHERE `itineraryId` = ? AND `screen` = ?"

            public override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
                statement.bindLong(1, entity.itineraryId)
                statement.bindString(2, entity.screen)
            }
        }
        this.__updateAdapterOfScreenLabel = object :
            EntityDeletionOrUpdateAdapter<ScreenLabel>(__db) {
            // The key columns are set to the same values they are matched on, so only label can
            // actually change.
            public override fun createQuery(): String =
                "UPDATE OR ABORT `screen_label` SET `itineraryId` = ?,`screen` = ?,`label` = ? WHERE `itineraryId` = ? AND `screen` = ?"

            public override fun bind(statement: SupportSQLiteStatement, entity: ScreenLabel) {
                statement.bindLong(1, entity.itineraryId)
                statement.bindString(2, entity.screen)
                statement.bindString(3, entity.label)
                statement.bindLong(4, entity.itineraryId)
                statement.bindString(5, entity.screen)
            }
        }
        this.__preparedStmtOfDeleteScreenLabels = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String =
                "DELETE FROM screen_label WHERE itineraryId = ?"
        }
    }

    /**
     * Returns the rowid reported by the insert. An exception rolls the transaction back in the
     * finally.
     */
    public override fun insertRow(obj: ScreenLabel): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __screenLabelAdapterOfScreenLabel.insertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Removes the labels of every screen of one itinerary in a single statement. The outer finally
     * returns the shared statement even if the delete throws.
     */
    public override fun deleteScreenLabels(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteScreenLabels.acquire()
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteScreenLabels.release(_stmt)
        }
    }

    /**
     * Returns the number of rows changed: 0 when no row has that itinerary and screen, otherwise
     * 1.
     */
    public override fun update(obj: ScreenLabel): Int {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _total: Int = __updateAdapterOfScreenLabel.handle(obj)
            __db.setTransactionSuccessful()
            return _total
        } finally {
            __db.endTransaction()
        }
    }

    public override fun delete(item: ScreenLabel): Int =
        __db.inWriteTransaction { __deletionAdapterOfScreenLabel.handle(item) }

    /**
     * The Single performs an insert, not a read. The list is written only when the Single is
     * subscribed, all inside one transaction, so a failure partway rolls back every row. Ids come
     * back in list order, and an empty list gives an empty list.
     */
    public override fun observeAll(list: List<ScreenLabel>): Single<List<Long>> {
        return Single.fromCallable(object : Callable<List<Long>> {
            public override fun call(): List<Long> {
                __db.beginTransaction()
                try {
                    val _result: List<Long> =
                        __screenLabelAdapterOfScreenLabel.insertAndReturnIdsList(list)
                    __db.setTransactionSuccessful()
                    return _result
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    public override fun getScreenLabel(itineraryId: Long, screen: String): String? {
        val _sql: String = "SELECT label FROM screen_label WHERE itineraryId = ? AND screen = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _statement.bindString(_argIndex, screen)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _result: String?
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public override fun hasScreenLabel(itineraryId: Long, screen: String): Boolean {
        val _sql: String =
            "SELECT EXISTS(SELECT * FROM screen_label WHERE itineraryId = ? AND screen = ?)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _statement.bindString(_argIndex, screen)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _result: Boolean
            // An EXISTS query yields one row holding 0 or 1. The false branch only covers a cursor
            // with no rows at all.
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public companion object {
        /**
         * Empty, because the columns are plain Long and String values that need no type converter.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
