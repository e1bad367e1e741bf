/*
 * Maps MenuButton objects to and from rows of the menu_button table through Room. The constructor
 * builds three entity adapters and two shared delete statements, all bound to the same
 * RoomDatabase that every method also uses. The adapters insert or replace, delete by id, and
 * update by id. insertRow, deleteMenuOf and deleteMenu each open their own transaction and commit
 * only after the statement has run, so an exception leaves nothing half-written. The three readers
 * run SELECT * queries and decode each cursor row column by column into a MenuButton. SQL NULL
 * becomes Kotlin null, and integer flags become Boolean.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.MenuButton
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Receives the database once at construction, and every adapter and shared statement below is
 * created against it. One instance therefore serves exactly one database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION") class MenuButtonDaoImpl(
    __db: RoomDatabase,
) : MenuDao {
    private val __db: RoomDatabase

    /**
     * Writes a full row with INSERT OR REPLACE. insertRow uses it and returns the rowid it
     * reports.
     */
    private val __menuButtonAdapterOfMenuButton: EntityInsertionAdapter<MenuButton>

    /**
     * Removes one row matched by id. Only entity.id is bound, so the other fields of the passed
     * object play no part in which row goes.
     */
    private val __deletionAdapterOfMenuButton: EntityDeletionOrUpdateAdapter<MenuButton>

    /**
     * Rewrites every column of the row whose id equals entity.id. Only update uses it.
     */
    private val __updateAdapterOfMenuButton: EntityDeletionOrUpdateAdapter<MenuButton>

    /**
     * Compiled once and handed out by acquire. Each acquire must be paired with release, which
     * deleteMenuOf does in a finally, so later calls can reuse it.
     */
    private val __preparedStmtOfDeleteMenuOf: SharedSQLiteStatement

    /**
     * Shared statement for deleteMenu, reused the same way as the itinerary one above.
     */
    private val __preparedStmtOfDeleteMenu: SharedSQLiteStatement

    init {
        this.__db = __db
        this.__menuButtonAdapterOfMenuButton = object : EntityInsertionAdapter<MenuButton>(__db) {
            // nullif(?, 0) turns an id of 0 into NULL, so a MenuButton built with id 0 is inserted
            // without an explicit id. Any other id is written as given. For example, id 0 is
            // stored as NULL and id 7 is stored as 7. OR REPLACE makes a clash on a unique key
            // overwrite the existing row instead of failing.
            public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `menu_button` (`id`,`itineraryId`,`dailyId`,`label`,`segue`,`segueId`,`iconId`,`startAt`,`endAt`,`startAtRelativeTo`,`endAtRelativeTo`,`requirePersonalDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholder positions follow the column list in createQuery, so reordering one side
            // without the other writes values into the wrong columns. Nullable fields go through
            // bindNull explicitly because the bindLong and bindString calls take non-null values.
            public override fun bind(statement: SupportSQLiteStatement, entity: MenuButton) {
                statement.bindLong(1, entity.id)
                if (entity.itineraryId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, entity.itineraryId!!)
                }
                if (entity.dailyId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, entity.dailyId!!)
                }
                statement.bindString(4, entity.label)
                statement.bindString(5, entity.segue)
                if (entity.segueId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, entity.segueId!!)
                }
                // iconId is a non-null Int widened to Long, since the statement only binds 64-bit
                // integers.
                statement.bindLong(7, entity.iconId.toLong())
                if (entity.startAt == null) {
                    statement.bindNull(8)
                } else {
                    // startAt and endAt are Int fields, widened the same way when present and
                    // stored as NULL when absent.
                    statement.bindLong(8, entity.startAt!!.toLong())
                }
                if (entity.endAt == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, entity.endAt!!.toLong())
                }
                if (entity.startAtRelativeTo == null) {
                    statement.bindNull(10)
                } else {
                    // The relative-to fields are free text and keep NULL distinct from an empty
                    // string.
                    statement.bindString(10, entity.startAtRelativeTo!!)
                }
                if (entity.endAtRelativeTo == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.endAtRelativeTo!!)
                }
                if (entity.requirePersonalDetails == null) {
                    statement.bindNull(12)
                } else {
                    // Stores the flag as 1 or 0 and leaves null as NULL, so the column has three
                    // states: true becomes 1, false becomes 0 and null becomes NULL. The readers
                    // below turn these back the same way.
                    statement.bindLong(12, (if (entity.requirePersonalDetails!!) 1 else 0).toLong())
                }
            }
        }
        this.__deletionAdapterOfMenuButton = object :
            EntityDeletionOrUpdateAdapter<MenuButton>(__db) {
            // Matches by id alone, so a stale object whose other fields differ from the stored row
            // still deletes it.
            public override fun createQuery(): String =
                "DELETE FROM `menu_button` WHERE `id` = ?"

            public override fun bind(statement: SupportSQLiteStatement, entity: MenuButton) {
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfMenuButton = object :
            EntityDeletionOrUpdateAdapter<MenuButton>(__db) {
            // OR ABORT makes a constraint clash cancel this statement with an error rather than
            // replace another row. Both the SET id and the WHERE id receive entity.id, so an
            // update never moves a row to a different key.
            public override fun createQuery(): String =
                "UPDATE OR ABORT `menu_button` SET `id` = ?,`itineraryId` = ?,`dailyId` = ?,`label` = ?,`segue` = ?,`segueId` = ?,`iconId` = ?,`startAt` = ?,`endAt` = ?,`startAtRelativeTo` = ?,`endAtRelativeTo` = ?,`requirePersonalDetails` = ? WHERE `id` = ?"

            // Positions 1 to 12 repeat the insert binding in the same order, and position 13 feeds
            // the WHERE clause.
            public override fun bind(statement: SupportSQLiteStatement, entity: MenuButton) {
                statement.bindLong(1, entity.id)
                if (entity.itineraryId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, entity.itineraryId!!)
                }
                if (entity.dailyId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, entity.dailyId!!)
                }
                statement.bindString(4, entity.label)
                statement.bindString(5, entity.segue)
                if (entity.segueId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, entity.segueId!!)
                }
                statement.bindLong(7, entity.iconId.toLong())
                if (entity.startAt == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, entity.startAt!!.toLong())
                }
                if (entity.endAt == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, entity.endAt!!.toLong())
                }
                if (entity.startAtRelativeTo == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.startAtRelativeTo!!)
                }
                if (entity.endAtRelativeTo == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.endAtRelativeTo!!)
                }
                if (entity.requirePersonalDetails == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, (if (entity.requirePersonalDetails!!) 1 else 0).toLong())
                }
                // Binds the same value as position 1, so the matched row keeps its id.
                statement.bindLong(13, entity.id)
            }
        }
        this.__preparedStmtOfDeleteMenuOf = object : SharedSQLiteStatement(__db) {
            // Deletes every button of one itinerary. Rows whose itineraryId is NULL never match,
            // because NULL = ? is never true in SQL.
            public override fun createQuery(): String = "DELETE FROM menu_button WHERE itineraryId = ?"
        }
        this.__preparedStmtOfDeleteMenu = object : SharedSQLiteStatement(__db) {
            // Deletes every button of one dailyId. Rows with a NULL dailyId are left untouched for
            // the same reason.
            public override fun createQuery(): String = "DELETE FROM menu_button WHERE dailyId = ?"
        }
    }

    /**
     * The transaction wraps a single insert so the insert commits on its own. If insertAndReturnId
     * throws, setTransactionSuccessful is never reached and endTransaction in the finally rolls
     * the work back.
     */
    public override fun insertRow(obj: MenuButton): Long {
        // Room check that the blocking call is not being made from inside a coroutine-based
        // transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __menuButtonAdapterOfMenuButton.insertAndReturnId(obj)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    public override fun deleteMenuOf(itineraryId: Long) {
        __db.assertNotSuspendingTransaction()
        // Borrows the shared compiled statement and binds the itinerary id to its only
        // placeholder. The outer finally returns the statement even when the delete or the
        // transaction fails.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteMenuOf.acquire()
        _stmt.bindLong(1, itineraryId)
        try {
            __db.beginTransaction()
            try {
                // The count of removed rows is discarded, so an itinerary with no buttons is not
                // an error.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteMenuOf.release(_stmt)
        }
    }

    /**
     * Same flow as deleteMenuOf, but it matches on dailyId. Buttons that are tied only to an
     * itinerary survive.
     */
    public override fun deleteMenu(dailyId: Long) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteMenu.acquire()
        _stmt.bindLong(1, dailyId)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteMenu.release(_stmt)
        }
    }

    /**
     * Builds and binds the query once, then passes a callable to RxRoom.createSingle. Nothing
     * touches the database until the Single is subscribed. Each subscription then runs call on the
     * same bound statement. No transaction or suspend check is made here.
     */
    public override fun observeMenu(itineraryId: Long): Single<List<MenuButton>> {
        val _sql: String =
            "SELECT * FROM menu_button WHERE itineraryId = ?"
        // Takes a pooled query object sized for one argument, and bindLong fills position 1.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        return RxRoom.createSingle(object : Callable<List<MenuButton>> {
            // The query is released only once the callable itself is collected.
            protected fun finalize() {
                _statement.release()
            }

            public override fun call(): List<MenuButton> {
                // Runs the query without a cancellation signal. The finally closes the cursor
                // whether decoding succeeds or throws.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    // Columns are located by name rather than position, so SELECT * works whatever
                    // the table's column order. A missing column throws IllegalArgumentException
                    // before any row is read.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor,
                        "itineraryId")
                    val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
                    val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
                    val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
                    val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
                    val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
                    val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
                    val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
                    val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                        "startAtRelativeTo")
                    val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                        "endAtRelativeTo")
                    val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
                        "requirePersonalDetails")
                    // Pre-sized to the row count. An itinerary with no buttons yields an empty
                    // list, never null.
                    val _result: MutableList<MenuButton> = ArrayList<MenuButton>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: MenuButton
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        // getLong cannot report NULL, so isNull is checked first to keep a missing
                        // value as null rather than a number. The same pattern repeats for every
                        // nullable column below.
                        val _tmpItineraryId: Long?
                        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                            _tmpItineraryId = null
                        } else {
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        }
                        val _tmpDailyId: Long?
                        if (_cursor.isNull(_cursorIndexOfDailyId)) {
                            _tmpDailyId = null
                        } else {
                            _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
                        }
                        val _tmpLabel: String
                        // label and segue are read without a null check, matching their non-null
                        // types in MenuButton and their non-null binding on insert.
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                        val _tmpSegue: String
                        _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
                        val _tmpSegueId: Long?
                        if (_cursor.isNull(_cursorIndexOfSegueId)) {
                            _tmpSegueId = null
                        } else {
                            _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
                        }
                        val _tmpIconId: Int
                        _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
                        val _tmpStartAt: Int?
                        if (_cursor.isNull(_cursorIndexOfStartAt)) {
                            _tmpStartAt = null
                        } else {
                            _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
                        }
                        val _tmpEndAt: Int?
                        if (_cursor.isNull(_cursorIndexOfEndAt)) {
                            _tmpEndAt = null
                        } else {
                            _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
                        }
                        val _tmpStartAtRelativeTo: String?
                        if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
                            _tmpStartAtRelativeTo = null
                        } else {
                            _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
                        }
                        val _tmpEndAtRelativeTo: String?
                        if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
                            _tmpEndAtRelativeTo = null
                        } else {
                            _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
                        }
                        val _tmpRequirePersonalDetails: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
                        }
                        // Any nonzero integer reads as true: 1 gives true, 0 gives false, 5 gives
                        // true, and NULL gives null.
                        _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
                        // Arguments are positional, so their order must match MenuButton's
                        // constructor parameters exactly.
                        _item =
                            MenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue,
                                _tmpSegueId, _tmpIconId, _tmpStartAt, _tmpEndAt,
                                _tmpStartAtRelativeTo, _tmpEndAtRelativeTo, _tmpRequirePersonalDetails)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }
        })
    }

    /**
     * Returns the number of rows the UPDATE changed. That is 1 when a row with item.id exists and
     * 0 when none does.
     */
    public override fun update(item: MenuButton): Int =
        __db.inWriteTransaction { __updateAdapterOfMenuButton.handle(item) }

    /**
     * Returns 1 when a row with item.id was removed and 0 when there was none to remove.
     */
    public override fun delete(item: MenuButton): Int =
        __db.inWriteTransaction { __deletionAdapterOfMenuButton.handle(item) }

    /**
     * Runs synchronously on the calling thread. With LIMIT 1 and moveToFirst, several buttons
     * sharing the itinerary and segue give whichever row SQLite yields first, and no match gives
     * null.
     */
    public override fun findButton(itineraryId: Long, segue: String): MenuButton? {
        val _sql: String =
            "SELECT * FROM menu_button WHERE itineraryId = ? AND segue = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        _statement.bindString(_argIndex, segue)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
            val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
            val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
            val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
            val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
            val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
            val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
            val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                "startAtRelativeTo")
            val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                "endAtRelativeTo")
            val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
                "requirePersonalDetails")
            val _result: MenuButton?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                }
                val _tmpDailyId: Long?
                if (_cursor.isNull(_cursorIndexOfDailyId)) {
                    _tmpDailyId = null
                } else {
                    _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
                }
                val _tmpLabel: String
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                val _tmpSegue: String
                _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
                val _tmpSegueId: Long?
                if (_cursor.isNull(_cursorIndexOfSegueId)) {
                    _tmpSegueId = null
                } else {
                    _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
                }
                val _tmpIconId: Int
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
                val _tmpStartAt: Int?
                if (_cursor.isNull(_cursorIndexOfStartAt)) {
                    _tmpStartAt = null
                } else {
                    _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
                }
                val _tmpEndAt: Int?
                if (_cursor.isNull(_cursorIndexOfEndAt)) {
                    _tmpEndAt = null
                } else {
                    _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
                }
                val _tmpStartAtRelativeTo: String?
                if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
                    _tmpStartAtRelativeTo = null
                } else {
                    _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
                }
                val _tmpEndAtRelativeTo: String?
                if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
                    _tmpEndAtRelativeTo = null
                } else {
                    _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
                }
                val _tmpRequirePersonalDetails: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
                }
                _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
                _result =
                    MenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue,
                        _tmpSegueId, _tmpIconId, _tmpStartAt, _tmpEndAt,
                        _tmpStartAtRelativeTo, _tmpEndAtRelativeTo, _tmpRequirePersonalDetails)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            // Both the cursor and the pooled query are released here on every exit path.
            // observeMenu differs: its query object is held until its callable is collected.
            _statement.release()
        }
    }

    /**
     * Blocking counterpart of observeMenu, keyed by dailyId instead of itineraryId, with the same
     * column-by-column decoding.
     */
    public override fun getMenu(dailyId: Long): List<MenuButton> {
        val _sql: String =
            "SELECT * FROM menu_button WHERE dailyId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, dailyId)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfDailyId: Int = getColumnIndexOrThrow(_cursor, "dailyId")
            val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
            val _cursorIndexOfSegue: Int = getColumnIndexOrThrow(_cursor, "segue")
            val _cursorIndexOfSegueId: Int = getColumnIndexOrThrow(_cursor, "segueId")
            val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
            val _cursorIndexOfStartAt: Int = getColumnIndexOrThrow(_cursor, "startAt")
            val _cursorIndexOfEndAt: Int = getColumnIndexOrThrow(_cursor, "endAt")
            val _cursorIndexOfStartAtRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                "startAtRelativeTo")
            val _cursorIndexOfEndAtRelativeTo: Int = getColumnIndexOrThrow(_cursor,
                "endAtRelativeTo")
            val _cursorIndexOfRequirePersonalDetails: Int = getColumnIndexOrThrow(_cursor,
                "requirePersonalDetails")
            val _result: MutableList<MenuButton> = ArrayList<MenuButton>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: MenuButton
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                }
                val _tmpDailyId: Long?
                if (_cursor.isNull(_cursorIndexOfDailyId)) {
                    _tmpDailyId = null
                } else {
                    _tmpDailyId = _cursor.getLong(_cursorIndexOfDailyId)
                }
                val _tmpLabel: String
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                val _tmpSegue: String
                _tmpSegue = _cursor.getString(_cursorIndexOfSegue)
                val _tmpSegueId: Long?
                if (_cursor.isNull(_cursorIndexOfSegueId)) {
                    _tmpSegueId = null
                } else {
                    _tmpSegueId = _cursor.getLong(_cursorIndexOfSegueId)
                }
                val _tmpIconId: Int
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
                val _tmpStartAt: Int?
                if (_cursor.isNull(_cursorIndexOfStartAt)) {
                    _tmpStartAt = null
                } else {
                    _tmpStartAt = _cursor.getInt(_cursorIndexOfStartAt)
                }
                val _tmpEndAt: Int?
                if (_cursor.isNull(_cursorIndexOfEndAt)) {
                    _tmpEndAt = null
                } else {
                    _tmpEndAt = _cursor.getInt(_cursorIndexOfEndAt)
                }
                val _tmpStartAtRelativeTo: String?
                if (_cursor.isNull(_cursorIndexOfStartAtRelativeTo)) {
                    _tmpStartAtRelativeTo = null
                } else {
                    _tmpStartAtRelativeTo = _cursor.getString(_cursorIndexOfStartAtRelativeTo)
                }
                val _tmpEndAtRelativeTo: String?
                if (_cursor.isNull(_cursorIndexOfEndAtRelativeTo)) {
                    _tmpEndAtRelativeTo = null
                } else {
                    _tmpEndAtRelativeTo = _cursor.getString(_cursorIndexOfEndAtRelativeTo)
                }
                val _tmpRequirePersonalDetails: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfRequirePersonalDetails)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfRequirePersonalDetails)
                }
                _tmpRequirePersonalDetails = _tmp?.let { it != 0 }
                _item =
                    MenuButton(_tmpId, _tmpItineraryId, _tmpDailyId, _tmpLabel, _tmpSegue,
                        _tmpSegueId, _tmpIconId, _tmpStartAt, _tmpEndAt, _tmpStartAtRelativeTo,
                        _tmpEndAtRelativeTo, _tmpRequirePersonalDetails)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    public companion object {
        /**
         * Empty, because every column maps directly to Long, Int, String or Boolean without a type
         * converter.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
