/*
 * Stores and reads `Journal` rows in the SQLite `journal` table through Room. Three entity
 * adapters handle insert-or-replace, delete and update, with delete and update matched on `uuid`,
 * and a shared statement removes every row of one itinerary. Writes wrap each adapter call in a
 * database transaction. Reads acquire a pooled `RoomSQLiteQuery`, bind arguments in placeholder
 * order, read columns by name into new `Journal` objects, and close the cursor and release the
 * query in `finally`. `Strategy` (the alias for `Journal.SyncAction`) is stored as text through
 * one shared `Converters` instance, so writes and `syncAction` filters use the same
 * `fromSyncState` mapping, and reads convert back with `toSyncState`.
 */
package app.asset

import android.database.Cursor
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.Journal
import app.db.Journal.SyncAction as Strategy
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Implements `JournalDao` on the `RoomDatabase` passed in; every adapter and the shared delete
 * statement is built once in `init` and bound to that same database.
 */
public class JournalDao_Impl(
  __db: RoomDatabase,
) : JournalDao {
  /**
   * Database that every query, statement and transaction below runs on; it is assigned in `init`
   * from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole `Journal` with INSERT OR REPLACE, so a row that collides with an existing row
   * on a primary-key or unique constraint replaces that row instead of failing.
   */
  private val __insertAdapterOfJournal: EntityInsertionAdapter<Journal>

  /**
   * Deletes by `uuid` only; the entity's other fields play no part in choosing the row.
   */
  private val __deleteAdapterOfJournal: EntityDeletionOrUpdateAdapter<Journal>

  /**
   * Rewrites all fourteen columns of the row whose `uuid` matches the entity's `uuid`.
   */
  private val __updateAdapterOfJournal: EntityDeletionOrUpdateAdapter<Journal>

  /**
   * Single converter shared by writes, filters and reads, so the text stored for a `Strategy` and
   * the text searched for are produced by the same mapping.
   */
  private val __converters: Converters = Converters()

  /**
   * Cached delete statement reused across `deleteById` calls; each `acquire` must be matched by a
   * `release`, or the cached statement cannot be handed out again.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  /**
   * `__db` is assigned first because each adapter below is constructed against it.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfJournal = object : EntityInsertionAdapter<Journal>(__db) {
      // The column list fixes the placeholder order: `id` is 1, `uuid` is 2, and so on up to
      // `assetId` at 14, and `bind` must fill indexes in exactly this order.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `journal` (`id`,`uuid`,`addedAt`,`username`,`photo`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Nullable properties are checked first and sent as SQL NULL; for example, a journal with
      // `position == null` and `assetId == 7` binds NULL at 7 and 7 at 14.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Journal) {
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.id)
        }
        statement.bindString(2, entity.uuid)
        statement.bindLong(3, entity.addedAt)
        if (entity.username == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.username)
        }
        if (entity.photo == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.photo!!)
        }
        // `day` is an `Int` and `bindLong` accepts only `Long`, so it is widened; every `Int`
        // value fits.
        statement.bindLong(6, entity.day.toLong())
        if (entity.position == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.position.toLong())
        }
        if (entity.content == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.content!!)
        }
        // SQLite has no boolean type, so `isOwner` is stored as 1 or 0; the readers below map any
        // non-zero value back to `true`.
        val _tmp: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        if (entity.imageLastUpdated == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.imageLastUpdated!!)
        }
        statement.bindLong(11, entity.lastUpdated)
        // The enum is stored as its converter text; the readers below parse it back with
        // `toSyncState`.
        statement.bindString(12, __converters.fromSyncState(entity.syncAction))
        statement.bindLong(13, entity.itineraryId)
        if (entity.assetId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, entity.assetId!!)
        }
      }
    }
    // Adapter whose `handle` returns the number of rows removed.
    this.__deleteAdapterOfJournal = object : EntityDeletionOrUpdateAdapter<Journal>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `journal` WHERE `uuid` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Journal) {
        // Only the `uuid` placeholder exists, so two `Journal` objects with the same `uuid` delete
        // the same row.
        statement.bindString(1, entity.uuid)
      }
    }
    // UPDATE OR ABORT makes a constraint violation abort this statement with an error instead of
    // silently replacing or skipping.
    this.__updateAdapterOfJournal = object : EntityDeletionOrUpdateAdapter<Journal>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `journal` SET `id` = ?,`uuid` = ?,`addedAt` = ?,`username` = ?,`photo` = ?,`day` = ?,`position` = ?,`content` = ?,`isOwner` = ?,`imageLastUpdated` = ?,`lastUpdated` = ?,`syncAction` = ?,`itineraryId` = ?,`assetId` = ? WHERE `uuid` = ?"

      // Binds indexes 1 to 14 exactly like the insert adapter, then binds the key for the WHERE
      // clause at 15.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Journal) {
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.id)
        }
        // The SET value at 2 and the WHERE value at 15 are both `entity.uuid`, so this update can
        // never change a row's `uuid`.
        statement.bindString(2, entity.uuid)
        statement.bindLong(3, entity.addedAt)
        if (entity.username == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.username)
        }
        if (entity.photo == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.photo!!)
        }
        statement.bindLong(6, entity.day.toLong())
        if (entity.position == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.position.toLong())
        }
        if (entity.content == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.content!!)
        }
        val _tmp: Int = if (entity.isOwner) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        if (entity.imageLastUpdated == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.imageLastUpdated!!)
        }
        statement.bindLong(11, entity.lastUpdated)
        statement.bindString(12, __converters.fromSyncState(entity.syncAction))
        statement.bindLong(13, entity.itineraryId)
        if (entity.assetId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, entity.assetId!!)
        }
        // Index 15 is the only WHERE argument; if no stored row has this `uuid`, nothing is
        // updated and `handle` returns 0.
        statement.bindString(15, entity.uuid)
      }
    }
    // Shared statement for `deleteById`; it needs no `bind` override because its single argument
    // is bound per call.
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      // Removes every row whose `itineraryId` equals the bound value, regardless of its
      // `syncAction` or `day`.
      public override fun createQuery(): String = "DELETE FROM journal WHERE itineraryId = ?"
    }
  }

  /**
   * Returns the stored `syncAction` of the first row with this `uuid`; because the result type is
   * non-null, a missing row ends in an exception, not in a default value.
   */
  public override fun findStrategy(journalUuid: String): Strategy {
    val sql: String = "SELECT syncAction FROM journal WHERE uuid = ? LIMIT 1"
    // The pooled query is sized for one argument and must be released after use, which the
    // `finally` below does.
    val _statement: RoomSQLiteQuery = acquire(sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, journalUuid)
    // Room throws here if the call is made inside a suspending (coroutine) transaction, because
    // this blocking read would run outside it.
    __db.assertNotSuspendingTransaction()
    // `false` asks for the cursor as returned by the database, without copying it into memory
    // first; `null` means no cancellation signal.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      if (_cursor.moveToFirst()) {
        val _item: String
        // Column 0 is the only selected column; `getString` is used without a null check, so the
        // stored text is passed straight to the converter.
        _item = _cursor.getString(0)
        return __converters.toSyncState(_item)
      } else {
        // An empty result throws `IllegalStateException`, so callers that may ask for an unknown
        // `uuid` must handle this exception or check first with `findJournal`.
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <galsatia.pgs.com.galsatia.components.database.model.DbJournal.SyncAction>.")
      }
    } finally {
      // Close and release sit in `finally`, so they also run when the converter or the
      // empty-result branch throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the row id from `insertAndReturnId`, which Android reports as -1 if the insert fails.
   */
  public override fun insertRow(obj: Journal): Long {
    __db.assertNotSuspendingTransaction()
    // Order matters: begin, write, mark successful, then end in `finally`; if the adapter throws,
    // `setTransactionSuccessful` is skipped and `endTransaction` rolls the write back.
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfJournal.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of deleted rows: 0 when no row has this `uuid`, otherwise the number of
   * rows that shared it.
   */
  public override fun delete(obj: Journal): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __deleteAdapterOfJournal.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of updated rows; an unknown `uuid` gives 0 and inserts nothing, so a new
   * journal must go through `insertRow`.
   */
  public override fun update(obj: Journal): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __updateAdapterOfJournal.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns nothing, so callers cannot tell how many rows were removed; the count from
   * `executeUpdateDelete` is discarded.
   */
  public override fun deleteById(id: Long) {
    __db.assertNotSuspendingTransaction()
    // The argument is bound before the transaction starts; the outer `finally` releases the
    // statement even when beginning or running the transaction throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        // The delete runs inside its own transaction and is committed only if
        // `setTransactionSuccessful` is reached.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt)
    }
  }

  /**
   * Returns rows of one itinerary whose `syncAction` equals the given value exactly; there is no
   * ORDER BY, so callers must not rely on the order of the list.
   */
  public override fun getAllForJournal(itineraryId: Long, syncAction: Strategy): List<Journal> {
    val sql: String = "SELECT * FROM journal WHERE itineraryId = ? AND syncAction = ?"
    val _statement: RoomSQLiteQuery = acquire(sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // The enum is turned into the same text that the adapters store, so the equality test compares
    // like with like.
    _statement.bindString(_argIndex, __converters.fromSyncState(syncAction))
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are found by name once per query, so the column order of `SELECT *` does not
      // matter; a missing column throws before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      // The list is presized to the row count, and an empty cursor yields an empty list, not null.
      val _result: MutableList<Journal> = ArrayList<Journal>(_cursor.getCount())
      // The cursor starts before the first row, so `moveToNext` visits every row exactly once.
      while (_cursor.moveToNext()) {
        val _item: Journal
        // Nullable columns are tested with `isNull` first, because reading NULL with `getLong` or
        // `getInt` would return a number instead of null.
        val _tmpId: Long?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId)
        }
        val _tmpUuid: String
        // `uuid`, `addedAt`, `day`, `lastUpdated`, `syncAction` and `itineraryId` are read without
        // null checks, matching the non-null properties that the adapters bind without NULL
        // handling.
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        // For example, a stored 1 gives `true` and a stored 0 gives `false`.
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: Strategy
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        // The stored text is parsed back into `Strategy` with the same converter that wrote it.
        _tmpSyncAction = __converters.toSyncState(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        // Arguments are positional and must follow the `Journal` constructor's parameter order;
        // swapping two same-typed values such as `addedAt` and `lastUpdated` would compile but
        // corrupt the data.
        _item = Journal(_tmpId,_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpPhoto,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every row of the itinerary except those with the given `syncAction`, in display order.
   */
  public override fun getAllForItinerary(itineraryId: Long, syncActionToExclude: Strategy): List<Journal> {
    // Rows with a position come first by ascending `position`, rows without one come last, and
    // ties fall back to `addedAt`; positions 2, NULL and 1 come back as 1, 2, NULL.
    val sql: String =
        "SELECT * FROM journal WHERE itineraryId = ? AND syncAction != ? ORDER BY CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC, addedAt ASC"
    val _statement: RoomSQLiteQuery = acquire(sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // `!=` on text never matches a NULL `syncAction`, but the adapters always bind a non-null
    // string here.
    _statement.bindString(_argIndex, __converters.fromSyncState(syncActionToExclude))
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: MutableList<Journal> = ArrayList<Journal>(_cursor.getCount())
      // Each row is mapped to a new `Journal` in the same way as in `getAllForJournal`, keeping
      // the SQL order.
      while (_cursor.moveToNext()) {
        val _item: Journal
        val _tmpId: Long?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId)
        }
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: Strategy
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = __converters.toSyncState(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item = Journal(_tmpId,_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpPhoto,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same filter and ordering as `getAllForItinerary`, further narrowed to a single `day` of the
   * itinerary.
   */
  public override fun getAllForDay(
    itineraryId: Long,
    day: Int,
    syncActionToExclude: Strategy,
  ): List<Journal> {
    val sql: String =
        "SELECT * FROM journal WHERE itineraryId = ? AND day = ? AND syncAction != ? ORDER BY CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC, addedAt ASC"
    // Three arguments in placeholder order: `itineraryId`, `day`, then the excluded `syncAction`
    // text.
    val _statement: RoomSQLiteQuery = acquire(sql, 3)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // `day` is widened to `Long` to bind as an integer; it compares equal to the stored integer
    // value.
    _statement.bindLong(_argIndex, day.toLong())
    _argIndex = 3
    _statement.bindString(_argIndex, __converters.fromSyncState(syncActionToExclude))
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: MutableList<Journal> = ArrayList<Journal>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Journal
        val _tmpId: Long?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId)
        }
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: Strategy
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = __converters.toSyncState(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item = Journal(_tmpId,_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpPhoto,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the first row with this `uuid`, or null when none exists; if several rows share the
   * `uuid`, which one comes first is not defined because there is no ORDER BY.
   */
  public override fun findJournal(uuid: String): Journal? {
    val sql: String = "SELECT * FROM journal WHERE uuid = ?"
    val _statement: RoomSQLiteQuery = acquire(sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
      val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
      val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
      val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
      val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
      val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      // Only the first cursor row is mapped; any further rows are ignored.
      val _result: Journal?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId)
        }
        val _tmpUuid: String
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
        val _tmpAddedAt: Long
        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
        val _tmpUsername: String?
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
        }
        val _tmpPhoto: String?
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
        }
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpIsOwner: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
        _tmpIsOwner = _tmp != 0
        val _tmpImageLastUpdated: Long?
        if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
          _tmpImageLastUpdated = null
        } else {
          _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpSyncAction: Strategy
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
        _tmpSyncAction = __converters.toSyncState(_tmp_1)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _result = Journal(_tmpId,_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpPhoto,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
      } else {
        // A missing row is reported as null rather than as an exception, unlike `findStrategy` and
        // `findEntry`.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Lazy form of `findJournal`: the query is bound now but runs only when the returned `Single` is
   * subscribed, and each subscription runs it again.
   */
  public override fun findEntry(uuid: String): Single<Journal> {
    val sql: String = "SELECT * FROM journal WHERE uuid = ?"
    val _statement: RoomSQLiteQuery = acquire(sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    // The callable's result becomes the `Single`'s success value, and anything it throws becomes
    // the `Single`'s error.
    return RxRoom.createSingle(object : Callable<Journal> {
      public override fun call(): Journal {
        // Each run opens and closes its own cursor over the same bound query object.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
          val _cursorIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
          val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
          val _cursorIndexOfPhoto: Int = getColumnIndexOrThrow(_cursor, "photo")
          val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
          val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
          val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
          val _cursorIndexOfIsOwner: Int = getColumnIndexOrThrow(_cursor, "isOwner")
          val _cursorIndexOfImageLastUpdated: Int = getColumnIndexOrThrow(_cursor, "imageLastUpdated")
          val _cursorIndexOfLastUpdated: Int = getColumnIndexOrThrow(_cursor, "lastUpdated")
          val _cursorIndexOfSyncAction: Int = getColumnIndexOrThrow(_cursor, "syncAction")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
          val _result: Journal?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId)
            }
            val _tmpUuid: String
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
            val _tmpAddedAt: Long
            _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
            val _tmpUsername: String?
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
            }
            val _tmpPhoto: String?
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmpPhoto = null
            } else {
              _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto)
            }
            val _tmpDay: Int
            _tmpDay = _cursor.getInt(_cursorIndexOfDay)
            val _tmpPosition: Int?
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
            }
            val _tmpContent: String?
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent)
            }
            val _tmpIsOwner: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsOwner)
            _tmpIsOwner = _tmp != 0
            val _tmpImageLastUpdated: Long?
            if (_cursor.isNull(_cursorIndexOfImageLastUpdated)) {
              _tmpImageLastUpdated = null
            } else {
              _tmpImageLastUpdated = _cursor.getLong(_cursorIndexOfImageLastUpdated)
            }
            val _tmpLastUpdated: Long
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
            val _tmpSyncAction: Strategy
            val _tmp_1: String
            _tmp_1 = _cursor.getString(_cursorIndexOfSyncAction)
            _tmpSyncAction = __converters.toSyncState(_tmp_1)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpAssetId: Long?
            if (_cursor.isNull(_cursorIndexOfAssetId)) {
              _tmpAssetId = null
            } else {
              _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
            }
            _result = Journal(_tmpId,_tmpUuid,_tmpAddedAt,_tmpUsername,_tmpPhoto,_tmpDay,_tmpPosition,_tmpContent,_tmpIsOwner,_tmpImageLastUpdated,_tmpLastUpdated,_tmpSyncAction,_tmpItineraryId,_tmpAssetId)
          } else {
            _result = null
          }
          // With no matching row the `Single` fails with `EmptyResultSetException` rather than
          // emitting null, so subscribers must handle the error case.
          if (_result == null) {
            // The message includes the query's SQL text, which shows the placeholder, not the
            // bound `uuid`.
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          // Only the cursor is closed here; the query stays bound so that later subscriptions can
          // run it again.
          _cursor.close()
        }
      }

      // The pooled query is released only when this callable object is finalized by the garbage
      // collector, so it stays held for as long as the `Single` can be subscribed.
      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Reports that this DAO needs no type converters supplied by the database builder; `Converters`
   * is created directly in the field above.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
