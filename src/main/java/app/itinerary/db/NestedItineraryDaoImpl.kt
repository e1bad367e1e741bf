/*
 * Implements NestedItineraryDao on a RoomDatabase, mapping DbNestedItinerary rows to ForecastEntry
 * values. The constructor builds three adapters holding the insert-or-replace, delete and update
 * statements; delete and update both find the row by locationId. The blocking reads and writes run
 * on the caller's thread. getNestedItineraryIds and getNestedItineraryByNestedId instead bind
 * their query at call time and leave the cursor work to subscription through RxRoom.createSingle.
 * shortDescription, longDescription and displayBookNow are written as SQL NULL when null and read
 * back as null, so a missing value survives a round trip.
 */
package app.itinerary.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import model.ForecastEntry

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
class NestedItineraryDaoImpl(
    __db: RoomDatabase
  ) : NestedItineraryDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfForecastEntry: EntityInsertionAdapter<ForecastEntry>

  private val __deletionAdapterOfForecastEntry: EntityDeletionOrUpdateAdapter<ForecastEntry>

  private val __updateAdapterOfForecastEntry: EntityDeletionOrUpdateAdapter<ForecastEntry>
  init {
    this.__db = __db
    this.__insertionAdapterOfForecastEntry = object :
        EntityInsertionAdapter<ForecastEntry>(__db) {
      override fun createQuery(): String {
        // Unlike the feature insert, locationId is bound as given with no nullif, so 0 is stored
        // as 0. A row that clashes on a unique key is replaced.
        return "INSERT OR REPLACE INTO `DbNestedItinerary` (`locationId`,`itineraryId`,`nestedItineraryId`,`shortDescription`,`longDescription`,`displayBookNow`) VALUES (?,?,?,?,?,?)"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: ForecastEntry) {
        statement.bindLong(1, entity.locationId)
        statement.bindLong(2, entity.itineraryId)
        statement.bindLong(3, entity.nestedItineraryId)
        if (entity.shortDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.shortDescription)
        }
        if (entity.longDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.longDescription)
        }
        // displayBookNow has three states: null binds NULL, true binds 1 and false binds 0.
        val _tmp: Int?
        if (entity.displayBookNow == null) {
          _tmp = null
        } else {
          _tmp = if (entity.displayBookNow) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp.toLong())
        }
      }
    }
    this.__deletionAdapterOfForecastEntry = object :
        EntityDeletionOrUpdateAdapter<ForecastEntry>(__db) {
      override fun createQuery(): String {
        // locationId alone picks the row to delete.
        return "DELETE FROM `DbNestedItinerary` WHERE `locationId` = ?"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: ForecastEntry) {
        statement.bindLong(1, entity.locationId)
      }
    }
    this.__updateAdapterOfForecastEntry = object :
        EntityDeletionOrUpdateAdapter<ForecastEntry>(__db) {
      override fun createQuery(): String {
        // locationId is both a SET value and the WHERE key at position 7, so this statement cannot
        // move an entry to a new locationId. An entry whose locationId is not stored matches no
        // row and changes nothing.
        return "UPDATE OR ABORT `DbNestedItinerary` SET `locationId` = ?,`itineraryId` = ?,`nestedItineraryId` = ?,`shortDescription` = ?,`longDescription` = ?,`displayBookNow` = ? WHERE `locationId` = ?"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: ForecastEntry) {
        statement.bindLong(1, entity.locationId)
        statement.bindLong(2, entity.itineraryId)
        statement.bindLong(3, entity.nestedItineraryId)
        if (entity.shortDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.shortDescription)
        }
        if (entity.longDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.longDescription)
        }
        val _tmp: Int?
        if (entity.displayBookNow == null) {
          _tmp = null
        } else {
          _tmp = if (entity.displayBookNow) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp.toLong())
        }
        statement.bindLong(7, entity.locationId)
      }
    }
  }

  override fun delete(list: MutableList<ForecastEntry>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // All entries are deleted in one transaction; if a statement throws, the whole batch is
      // rolled back.
      __deletionAdapterOfForecastEntry.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun getNestedItineraryIds(itineraryId: Long): io.reactivex.Single<List<Long>> {
    val _sql: String = "SELECT nestedItineraryId FROM DbNestedItinerary WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The argument is bound now, at call time, while the query itself runs only when the returned
    // Single is subscribed.
    _statement.bindLong(_argIndex, itineraryId)
    return RxRoom.createSingle(object : Callable<List<Long>> {
      // The pooled query is released when this callable is finalized, not after each run, so the
      // same bound query serves every subscription.
      fun finalize() {
        _statement.release()
      }

      override fun call(): List<Long> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
          while(_cursor.moveToNext()) {
            val _item: Long
            // The query selects a single column, so index 0 is nestedItineraryId.
            _item = _cursor.getLong(0)
            _result.add(_item)
          }
          // An itinerary with no entries emits an empty list.
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  override fun isNested(nestedItineraryId: Long, itineraryId: Long): Boolean {
    // COUNT(*) makes the query return exactly one row, which the CASE turns into 1 when any row
    // matches and 0 otherwise.
    val _sql: String = "SELECT CAST(CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS BIT) FROM DbNestedItinerary WHERE nestedItineraryId =? AND itineraryId != ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, nestedItineraryId)
    _argIndex = 2
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      // An aggregate always yields a row, so the false fallback applies only if the cursor comes
      // back empty.
      if(_cursor.moveToFirst()) {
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

  override fun getNestedItineraryByNestedId(nestedItineraryId: Long):
      io.reactivex.Single<List<ForecastEntry>> {
    // LIMIT 1 makes the emitted list hold at most one entry; it is empty when no row has this
    // nested id.
    val _sql: String = "SELECT * FROM DbNestedItinerary WHERE nestedItineraryId = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, nestedItineraryId)
    return RxRoom.createSingle(object : Callable<List<ForecastEntry>> {
      fun finalize() {
        _statement.release()
      }

      override fun call(): List<ForecastEntry> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are resolved by name once per subscription, before the loop, and a
          // missing column throws.
          val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfNestedItineraryId: Int = getColumnIndexOrThrow(_cursor, "nestedItineraryId")
          val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
          val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
          val _cursorIndexOfDisplayBookNow: Int = getColumnIndexOrThrow(_cursor, "displayBookNow")
          val _result: MutableList<ForecastEntry> = ArrayList<ForecastEntry>(_cursor.getCount())
          while(_cursor.moveToNext()) {
            val _item: ForecastEntry
            val _tmpLocationId: Long
            _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpNestedItineraryId: Long
            _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
            val _tmpShortDescription: String?
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
            }
            val _tmpLongDescription: String?
            if (_cursor.isNull(_cursorIndexOfLongDescription)) {
              _tmpLongDescription = null
            } else {
              _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
            }
            val _tmpDisplayBookNow: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfDisplayBookNow)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
            }
            // Example: NULL reads as null, 0 as false, and 1 or any other nonzero value as true.
            _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
            _item = ForecastEntry(_tmpLocationId,_tmpItineraryId,_tmpNestedItineraryId,_tmpShortDescription,_tmpLongDescription,_tmpDisplayBookNow)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed on every run, but the query stays bound until finalize releases
          // it.
          _cursor.close()
        }
      }
    })
  }

  override fun getNestedItineraryByLocationId(locationId: Long): ForecastEntry? {
    val _sql: String = "SELECT * FROM DbNestedItinerary WHERE locationId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, locationId)
    // Throws if this blocking read comes from a coroutine context owned by a suspending
    // transaction on another thread.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfNestedItineraryId: Int = getColumnIndexOrThrow(_cursor,
          "nestedItineraryId")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfDisplayBookNow: Int = getColumnIndexOrThrow(_cursor, "displayBookNow")
      // Only the first matching row is mapped. No row yields null, which findNestedItineraryOrNull
      // passes on inside an AutoOpeningResult.
      val _result: ForecastEntry?
      if(_cursor.moveToFirst()) {
        val _tmpLocationId: Long
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpNestedItineraryId: Long
        _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpDisplayBookNow: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfDisplayBookNow)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
        }
        _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
        _result = ForecastEntry(_tmpLocationId,_tmpItineraryId,_tmpNestedItineraryId,_tmpShortDescription,_tmpLongDescription,_tmpDisplayBookNow)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      // Runs on return and on exception, so the pooled query is always handed back.
      _statement.release()
    }
  }

  fun deleteNestedItinerary(obj: ForecastEntry): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle returns the rows removed by locationId, so the total is 0 when none matched.
      _total +=__deletionAdapterOfForecastEntry.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  fun insertNestedItinerary(obj: ForecastEntry): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the rowid SQLite gives the inserted row, including when REPLACE removed a clashing
      // row first.
      val _result: Long = __insertionAdapterOfForecastEntry.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  fun updateNestedItinerary(obj: ForecastEntry): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // Counts rows whose locationId matched, so the total is 0 when the entry is not stored.
      _total +=__updateAdapterOfForecastEntry.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  override fun delete(obj: ForecastEntry): Int {
    // The BaseDao entry points delete, insertRow and update each run the matching single-row
    // transactional method above.
    return deleteNestedItinerary(obj as ForecastEntry)
  }

  override fun insertRow(obj: ForecastEntry): Long {
    return insertNestedItinerary(obj as ForecastEntry)
  }

  override fun update(obj: ForecastEntry): Int {
    return updateNestedItinerary(obj as ForecastEntry)
  }

  /**
   * Returns full entries for the itinerary on the calling thread, with an empty list when none
   * exist. getNestedItineraryIds returns only the nested ids and runs lazily through a Single.
   */
  override fun getNestedItinerariesByItinerary(itineraryId: Long): MutableList<ForecastEntry> {
    val _sql: String = "SELECT * FROM DbNestedItinerary WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfLocationId: Int = getColumnIndexOrThrow(_cursor, "locationId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfNestedItineraryId: Int = getColumnIndexOrThrow(_cursor,
          "nestedItineraryId")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor, "shortDescription")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _cursorIndexOfDisplayBookNow: Int = getColumnIndexOrThrow(_cursor, "displayBookNow")
      // The list is sized from the cursor's row count before any row is read.
      val _result: MutableList<ForecastEntry> = ArrayList<ForecastEntry>(_cursor.getCount())
      while(_cursor.moveToNext()) {
        val _item: ForecastEntry
        val _tmpLocationId: Long
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpNestedItineraryId: Long
        _tmpNestedItineraryId = _cursor.getLong(_cursorIndexOfNestedItineraryId)
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpDisplayBookNow: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfDisplayBookNow)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplayBookNow)
        }
        // Same three-state mapping as the other readers: NULL gives null, 0 gives false, and
        // nonzero gives true.
        _tmpDisplayBookNow = if (_tmp == null) null else _tmp != 0
        _item = ForecastEntry(_tmpLocationId,_tmpItineraryId,_tmpNestedItineraryId,_tmpShortDescription,_tmpLongDescription,_tmpDisplayBookNow)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  companion object {
    /**
     * Every column maps directly to Long, String or Boolean, so no type converters are listed.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
