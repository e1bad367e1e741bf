/*
 * Stores DbDaily objects as rows of the SQLite table daily through a RoomDatabase, as the
 * implementation of ItineraryDao3. Writes go through four objects built once per instance: an
 * insert-or-replace adapter, a delete-by-id adapter, a full-row update-by-id adapter, and a
 * reusable statement that deletes all rows of one itinerary. Each write runs in its own
 * transaction, which commits only if the statement returns without throwing. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, look up column indexes by name, and build a DbDaily
 * from each cursor row, then close the cursor and release the query in a finally block. Every DAO
 * method blocks the calling thread and first asserts that no suspending transaction is in
 * progress.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbDaily

/**
 * The three adapters and the shared delete statement are created when the object is constructed
 * and are then reused by every call on this instance, so repeated writes reuse the same SQL text
 * instead of rebuilding it.
 */
@Suppress("UNCHECKED_CAST")
class DailyDaoImpl(
    private val __db: RoomDatabase
) : ItineraryDao3 {
  /**
   * INSERT OR REPLACE means an insert whose id already exists does not fail: SQLite removes the
   * conflicting row and writes the new one, so insertRow also works as an upsert keyed on id.
   */
  private val __insertionAdapterOfDbDaily: EntityInsertionAdapter<DbDaily> =
      object : EntityInsertionAdapter<DbDaily>(__db) {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`lastUpdate`,`assetId`,`itineraryId`,`locationId`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    // Placeholder positions 1 to 10 follow the column list in createQuery exactly, so any change
    // to that list must renumber these binds to match. Nullable fields bind SQL NULL rather than a
    // default value.
    override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.day.toLong())
      statement.bindLong(3, entity.position.toLong())
      if (entity.headline == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.headline)
      }
      if (entity.shortInformation == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.shortInformation)
      }
      // SQLite has no boolean column type, so the flag is stored as 1 for true and 0 for false;
      // the read paths below turn any nonzero value back into true.
      val _tmp: Int = if (entity.hideDayInfo) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      statement.bindLong(7, entity.lastUpdate)
      if (entity.assetId == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, entity.assetId)
      }
      statement.bindLong(9, entity.itineraryId)
      if (entity.locationId == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.locationId)
      }
    }
  }

  /**
   * Only the id is bound, so a delete matches by id alone; the other fields of the passed object
   * play no part and can be stale.
   */
  private val __deletionAdapterOfDbDaily: EntityDeletionOrUpdateAdapter<DbDaily> =
      object : EntityDeletionOrUpdateAdapter<DbDaily>(__db) {
    override fun createQuery(): String = "DELETE FROM `daily` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * UPDATE OR ABORT writes every column of the row whose id matches. If a constraint fails, the
   * statement is aborted with an exception and the transaction in update is rolled back by its
   * finally block.
   */
  private val __updateAdapterOfDbDaily: EntityDeletionOrUpdateAdapter<DbDaily> =
      object : EntityDeletionOrUpdateAdapter<DbDaily>(__db) {
    override fun createQuery(): String = "UPDATE OR ABORT `daily` SET `id` = ?,`day` = ?,`position` = ?,`headline` = ?,`shortInformation` = ?,`hideDayInfo` = ?,`lastUpdate` = ?,`assetId` = ?,`itineraryId` = ?,`locationId` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DbDaily) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.day.toLong())
      statement.bindLong(3, entity.position.toLong())
      if (entity.headline == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.headline)
      }
      if (entity.shortInformation == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.shortInformation)
      }
      val _tmp: Int = if (entity.hideDayInfo) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      statement.bindLong(7, entity.lastUpdate)
      if (entity.assetId == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, entity.assetId)
      }
      statement.bindLong(9, entity.itineraryId)
      if (entity.locationId == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, entity.locationId)
      }
      // Position 11 fills the WHERE clause. Position 1 binds the same entity.id, so the id column
      // is rewritten with its current value and never changes.
      statement.bindLong(11, entity.id)
    }
  }

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands out the same statement through
   * acquire; each user must call release afterwards so the next call can reuse it.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement =
      object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM daily WHERE itineraryId = ?"
  }

  /**
   * Returns the rowid that insertAndReturnId reports for the written row. For example, inserting
   * an object with id 5 when row 5 already exists replaces that row and returns 5.
   */
  public override fun insertRow(obj: DbDaily): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfDbDaily.insertAndReturnId(obj)
      // Marks the transaction as successful only after the insert has returned. If the insert
      // throws, this line is skipped and endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the delete removed, which is 0 when no row has the object's id. _total
   * starts at 0 and adds the count that handle reports.
   */
  public override fun delete(obj: DbDaily): Int {
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total +=__deletionAdapterOfDbDaily.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the update changed. It is 0 when no row has the object's id, because an
   * UPDATE that matches nothing inserts nothing.
   */
  public override fun update(obj: DbDaily): Int {
    var _total: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _total +=__updateAdapterOfDbDaily.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every daily row whose itineraryId equals tid and discards the count. The statement is
   * acquired and bound before the transaction begins. The outer finally releases it whether the
   * delete succeeds or throws, so the shared statement is never left checked out.
   */
  public override fun deleteItinerary(tid: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, tid)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Returns all rows of itinerary tid sorted by position in ascending order, or an empty list when
   * there are none. The query comes from Room's pool with room for one argument, and is released
   * in the finally block.
   */
  public override fun listByItinerary(tid: Long): List<DbDaily> {
    val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, tid)
    __db.assertNotSuspendingTransaction()
    // The false and null arguments ask Room not to copy the cursor and give no cancellation
    // signal, so the cursor reads straight from the database and must be closed here.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indexes are looked up by column name once per query, not assumed from SELECT * order, so a
      // reordered table still maps correctly. A missing column throws before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
      val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
      val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      // Sizing the list with the cursor's row count avoids growing it while rows are added.
      val _result: MutableList<DbDaily> = ArrayList<DbDaily>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbDaily
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpHeadline: String?
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
        }
        val _tmpShortInformation: String?
        if (_cursor.isNull(_cursorIndexOfShortInformation)) {
          _tmpShortInformation = null
        } else {
          _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
        }
        val _tmpHideDayInfo: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
        // Any nonzero integer counts as true. For example, stored values 1 and 2 both give true,
        // and only 0 gives false.
        _tmpHideDayInfo = _tmp != 0
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpLocationId: Long?
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocationId = null
        } else {
          _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        }
        // The arguments are passed by position, so their order must match DbDaily's constructor
        // parameter order.
        _item = DbDaily(_tmpId,_tmpDay,_tmpPosition,_tmpHeadline,_tmpShortInformation,_tmpHideDayInfo,_tmpLastUpdate,_tmpAssetId,_tmpItineraryId,_tmpLocationId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both run even if
      // reading a row throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Despite its name, this looks up a single daily row by its own id and returns null when no row
   * matches.
   */
  public override fun getItineraryById(tid: Long): DbDaily? {
    val _sql: String = "SELECT * FROM daily WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, tid)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
      val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
      val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      val _result: DbDaily?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpHeadline: String?
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
        }
        val _tmpShortInformation: String?
        if (_cursor.isNull(_cursorIndexOfShortInformation)) {
          _tmpShortInformation = null
        } else {
          _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
        }
        val _tmpHideDayInfo: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
        _tmpHideDayInfo = _tmp != 0
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpLocationId: Long?
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocationId = null
        } else {
          _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        }
        _result = DbDaily(_tmpId,_tmpDay,_tmpPosition,_tmpHeadline,_tmpShortInformation,_tmpHideDayInfo,_tmpLastUpdate,_tmpAssetId,_tmpItineraryId,_tmpLocationId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns rows matching both itineraryId and locationId, sorted by day in ascending order. Rows
   * whose locationId is NULL never match, because comparing NULL with = is never true in SQL.
   */
  public override fun getItemsInRange(itineraryId: Long, locationId: Long): List<DbDaily> {
    val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? AND locationId = ? ORDER BY day ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    // Placeholders are numbered from 1 in the order they appear in the SQL, so the location id
    // goes into slot 2.
    _argIndex = 2
    _statement.bindLong(_argIndex, locationId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
      val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
      val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      val _result: MutableList<DbDaily> = ArrayList<DbDaily>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbDaily
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpHeadline: String?
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
        }
        val _tmpShortInformation: String?
        if (_cursor.isNull(_cursorIndexOfShortInformation)) {
          _tmpShortInformation = null
        } else {
          _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
        }
        val _tmpHideDayInfo: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
        _tmpHideDayInfo = _tmp != 0
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpLocationId: Long?
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocationId = null
        } else {
          _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        }
        _item = DbDaily(_tmpId,_tmpDay,_tmpPosition,_tmpHeadline,_tmpShortInformation,_tmpHideDayInfo,_tmpLastUpdate,_tmpAssetId,_tmpItineraryId,_tmpLocationId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The index argument is compared with the day column, not position. LIMIT 1 with no ORDER BY
   * means that if several rows share the same day, SQLite decides which one is returned.
   */
  public override fun getItineraryByIdAndIndex(tid: Long, index: Int): DbDaily? {
    val _sql: String = "SELECT * FROM daily WHERE itineraryId = ? AND day = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, tid)
    _argIndex = 2
    // Both placeholders are bound as Long, so the Int day index is widened first. For example,
    // index 3 is bound as 3L.
    _statement.bindLong(_argIndex, index.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
      val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
      val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      val _result: DbDaily?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpHeadline: String?
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
        }
        val _tmpShortInformation: String?
        if (_cursor.isNull(_cursorIndexOfShortInformation)) {
          _tmpShortInformation = null
        } else {
          _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
        }
        val _tmpHideDayInfo: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
        _tmpHideDayInfo = _tmp != 0
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpLocationId: Long?
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocationId = null
        } else {
          _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        }
        _result = DbDaily(_tmpId,_tmpDay,_tmpPosition,_tmpHeadline,_tmpShortInformation,_tmpHideDayInfo,_tmpLastUpdate,_tmpAssetId,_tmpItineraryId,_tmpLocationId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every daily row of the given itinerary in whatever order SQLite produces, since there
   * is no ORDER BY. Callers that need rows ordered by position use listByItinerary.
   */
  public override fun getClientsOf(itineraryId: Long): List<DbDaily> {
    val _sql: String = "SELECT * FROM daily WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfHeadline: Int = getColumnIndexOrThrow(_cursor, "headline")
      val _cursorIndexOfShortInformation: Int = getColumnIndexOrThrow(_cursor, "shortInformation")
      val _cursorIndexOfHideDayInfo: Int = getColumnIndexOrThrow(_cursor, "hideDayInfo")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      val _result: MutableList<DbDaily> = ArrayList<DbDaily>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbDaily
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpDay: Int
        _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpHeadline: String?
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline)
        }
        val _tmpShortInformation: String?
        if (_cursor.isNull(_cursorIndexOfShortInformation)) {
          _tmpShortInformation = null
        } else {
          _tmpShortInformation = _cursor.getString(_cursorIndexOfShortInformation)
        }
        val _tmpHideDayInfo: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHideDayInfo)
        _tmpHideDayInfo = _tmp != 0
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpLocationId: Long?
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocationId = null
        } else {
          _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        }
        _item = DbDaily(_tmpId,_tmpDay,_tmpPosition,_tmpHeadline,_tmpShortInformation,_tmpHideDayInfo,_tmpLastUpdate,_tmpAssetId,_tmpItineraryId,_tmpLocationId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Room asks for this list to know which type converters the DAO needs. None are needed here,
   * because every DbDaily column is read and written directly as a Long, Int, String or 0/1
   * integer by the code above.
   */
  public companion object {
    // Always an empty list
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
