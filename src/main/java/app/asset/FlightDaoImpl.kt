/*
 * Stores and reads DbFlight rows in the db_flight table through the RoomDatabase passed to the
 * constructor. The init block builds an insert adapter, a delete adapter and an update adapter,
 * plus a shared delete-by-itinerary statement, all bound to that one database and reused on every
 * call. Writes run synchronously, each inside its own transaction. The blocking reads look up
 * column indexes by name and rebuild each DbFlight field by field, checking nullable columns
 * before reading them. The two Rx reads bind their arguments when called but run the query only
 * when the returned Single is subscribed.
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
import app.db.flight.DbFlight
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Implements ItineraryStore over a single RoomDatabase. The suppressions only silence build-time
 * warnings for this class and change nothing at run time.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments"])
public class FlightDaoImpl(
  __db: RoomDatabase,
) : ItineraryStore {
  /**
   * The one database that every adapter, statement and query here runs against; it also opens and
   * ends transactions and checks the calling thread.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole DbFlight with INSERT OR REPLACE; it is built once in init and reused by every
   * insertRow call.
   */
  private val __insertAdapterOfDbFlight: EntityInsertionAdapter<DbFlight>

  /**
   * Deletes by id only: its bind reads nothing but entity.id, so the other fields of the DbFlight
   * passed in play no part.
   */
  private val __deleteAdapterOfDbFlight: EntityDeletionOrUpdateAdapter<DbFlight>

  /**
   * Rewrites every column of the row whose id matches the entity's id; only update uses it.
   */
  private val __updateAdapterOfDbFlight: EntityDeletionOrUpdateAdapter<DbFlight>

  /**
   * Compiled once and reused by deleteItinerary, which must hand each acquired statement back with
   * release so the next caller can acquire it.
   */
  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

  /**
   * The field is assigned first, and each adapter below takes that same database. The adapter
   * objects run no SQL here; they only supply query text and binding code.
   */
  init {
    this.__db = __db
    // Each adapter passes __db to its superclass, which prepares the statement from createQuery
    // when needed, reuses it across calls and invokes bind for each entity it handles.
    this.__insertAdapterOfDbFlight = object : EntityInsertionAdapter<DbFlight>(__db) {
      // If the new row collides with an existing row on a unique or primary key constraint, SQLite
      // deletes the old row and inserts this one instead of failing. Re-inserting a flight whose
      // key is already stored therefore overwrites every column of it.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `db_flight` (`id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery exactly: 27 columns and
      // 27 values. Reordering or adding a column on one side and not the other would write values
      // into the wrong columns without any error.
      override fun bind(statement: SupportSQLiteStatement, entity: DbFlight) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.lastUpdate)
        // Nullable properties need an explicit bindNull branch because bindString and bindLong
        // take non-null arguments. Non-null properties such as flightNumber are bound directly.
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpStatus)
        }
        val _tmpAirlineCode: String? = entity.airlineCode
        if (_tmpAirlineCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpAirlineCode)
        }
        statement.bindString(5, entity.flightNumber)
        statement.bindString(6, entity.airlineName)
        val _tmpMapLastUpdate: Long? = entity.mapLastUpdate
        if (_tmpMapLastUpdate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpMapLastUpdate)
        }
        val _tmpMapUrl: String? = entity.mapUrl
        if (_tmpMapUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpMapUrl)
        }
        statement.bindString(9, entity.departureAirportCode)
        statement.bindString(10, entity.departureAirportName)
        statement.bindString(11, entity.departureCityName)
        statement.bindLong(12, entity.departureScheduledTimestamp)
        statement.bindLong(13, entity.departureEstimatedTimestamp)
        // Time offsets are bound as doubles, so a fractional value such as 5.5 is kept exactly as
        // given. The readers get it back with getDouble.
        statement.bindDouble(14, entity.departureAirportTimeOffset)
        statement.bindString(15, entity.departureTerminal)
        statement.bindString(16, entity.departureGate)
        statement.bindString(17, entity.arrivalAirportCode)
        statement.bindString(18, entity.arrivalAirportName)
        statement.bindString(19, entity.arrivalCityName)
        statement.bindLong(20, entity.arrivalScheduledTimestamp)
        statement.bindLong(21, entity.arrivalEstimatedTimestamp)
        statement.bindDouble(22, entity.arrivalAirportTimeOffset)
        statement.bindString(23, entity.arrivalTerminal)
        statement.bindString(24, entity.arrivalGate)
        val _tmpDayNumber: Int? = entity.dayNumber
        if (_tmpDayNumber == null) {
          statement.bindNull(25)
        } else {
          // The statement has no int binder, so the Int day number is widened to Long. The readers
          // narrow it back with getInt, so a day written as 3 reads back as 3.
          statement.bindLong(25, _tmpDayNumber.toLong())
        }
        // itineraryId is always bound and never null. deleteItinerary, getItineraries and
        // observePage all filter on it.
        statement.bindLong(26, entity.itineraryId)
        val _tmpMapAssetId: Long? = entity.mapAssetId
        if (_tmpMapAssetId == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmpMapAssetId)
        }
      }
    }
    this.__deleteAdapterOfDbFlight = object : EntityDeletionOrUpdateAdapter<DbFlight>(__db) {
      // Only the id identifies the row, so a DbFlight whose other fields are out of date still
      // deletes the stored row.
      override fun createQuery(): String = "DELETE FROM `db_flight` WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: DbFlight) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDbFlight = object : EntityDeletionOrUpdateAdapter<DbFlight>(__db) {
      // OR ABORT makes a constraint violation abort only this statement, undo its own changes and
      // throw. The exception then leaves update before setTransactionSuccessful, so its
      // transaction rolls back.
      override fun createQuery(): String =
          "UPDATE OR ABORT `db_flight` SET `id` = ?,`lastUpdate` = ?,`status` = ?,`airlineCode` = ?,`flightNumber` = ?,`airlineName` = ?,`mapLastUpdate` = ?,`mapUrl` = ?,`departureAirportCode` = ?,`departureAirportName` = ?,`departureCityName` = ?,`departureScheduledTimestamp` = ?,`departureEstimatedTimestamp` = ?,`departureAirportTimeOffset` = ?,`departureTerminal` = ?,`departureGate` = ?,`arrivalAirportCode` = ?,`arrivalAirportName` = ?,`arrivalCityName` = ?,`arrivalScheduledTimestamp` = ?,`arrivalEstimatedTimestamp` = ?,`arrivalAirportTimeOffset` = ?,`arrivalTerminal` = ?,`arrivalGate` = ?,`dayNumber` = ?,`itineraryId` = ?,`mapAssetId` = ? WHERE `id` = ?"

      // Positions 1 to 27 match the SET list in the same order as the insert adapter, and position
      // 28 fills the WHERE clause. Both 1 and 28 receive entity.id, so an update never moves a row
      // to another id.
      override fun bind(statement: SupportSQLiteStatement, entity: DbFlight) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.lastUpdate)
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpStatus)
        }
        val _tmpAirlineCode: String? = entity.airlineCode
        if (_tmpAirlineCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpAirlineCode)
        }
        statement.bindString(5, entity.flightNumber)
        statement.bindString(6, entity.airlineName)
        val _tmpMapLastUpdate: Long? = entity.mapLastUpdate
        if (_tmpMapLastUpdate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpMapLastUpdate)
        }
        val _tmpMapUrl: String? = entity.mapUrl
        if (_tmpMapUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpMapUrl)
        }
        statement.bindString(9, entity.departureAirportCode)
        statement.bindString(10, entity.departureAirportName)
        statement.bindString(11, entity.departureCityName)
        statement.bindLong(12, entity.departureScheduledTimestamp)
        statement.bindLong(13, entity.departureEstimatedTimestamp)
        statement.bindDouble(14, entity.departureAirportTimeOffset)
        statement.bindString(15, entity.departureTerminal)
        statement.bindString(16, entity.departureGate)
        statement.bindString(17, entity.arrivalAirportCode)
        statement.bindString(18, entity.arrivalAirportName)
        statement.bindString(19, entity.arrivalCityName)
        statement.bindLong(20, entity.arrivalScheduledTimestamp)
        statement.bindLong(21, entity.arrivalEstimatedTimestamp)
        statement.bindDouble(22, entity.arrivalAirportTimeOffset)
        statement.bindString(23, entity.arrivalTerminal)
        statement.bindString(24, entity.arrivalGate)
        val _tmpDayNumber: Int? = entity.dayNumber
        if (_tmpDayNumber == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmpDayNumber.toLong())
        }
        statement.bindLong(26, entity.itineraryId)
        val _tmpMapAssetId: Long? = entity.mapAssetId
        if (_tmpMapAssetId == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmpMapAssetId)
        }
        // Without this bind the WHERE placeholder stays unbound, which SQLite treats as NULL, and
        // the update would match no row.
        statement.bindLong(28, entity.id)
      }
    }
    // Unlike the adapters, this statement has no bind override; deleteItinerary binds its single
    // argument itself after acquire.
    this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
      // Removes, in one statement, every row whose itineraryId equals the bound value, whatever
      // its id or day.
      public override fun createQuery(): String = "DELETE FROM db_flight WHERE itineraryId = ?"
    }
  }

  /**
   * Returns the row id SQLite reports for the inserted row. setTransactionSuccessful comes after
   * the insert and before endTransaction; if the insert throws, the finally block ends the
   * transaction without that mark and the write is rolled back.
   */
  public override fun insertRow(obj: DbFlight): Long {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, so callers must run this on a background thread.
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // Binds obj through the insert adapter and returns the row id of the inserted row, or -1 if
      // SQLite reports that no row was inserted.
      val _result: Long = __insertAdapterOfDbFlight.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when no row has the entity's id. The initial 0
   * never reaches a caller, because an exception from handle skips the return entirely.
   */
  public override fun delete(obj: DbFlight): Int {
    var _result: Int = 0
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      _result = __deleteAdapterOfDbFlight.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the UPDATE changed. That is 0 when no stored row has obj.id, and in that
   * case nothing is inserted. A constraint failure throws out of handle, and the finally block
   * then rolls the transaction back.
   */
  public override fun update(obj: DbFlight): Int {
    var _result: Int = 0
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      _result = __updateAdapterOfDbFlight.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Looks up one flight by id and returns null when none exists. The statement comes from a shared
   * pool and the query runs synchronously on the calling thread. The cursor and the pooled
   * statement are both given back in finally, whether the mapping succeeds or throws.
   */
  public override fun findItineraryDetails(uid: Long): DbFlight? {
    val _sql: String = "SELECT * FROM db_flight WHERE id = ?"
    // The pooled query is acquired with room for exactly one argument, matching the single
    // placeholder in _sql.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, uid)
    __db.assertNotMainThread()
    // The false and null arguments ask for no cursor copy and no cancellation signal, so the
    // cursor is read exactly as the query returns it.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indexes are resolved by column name once, before any row is read, so the mapping does not
      // depend on the column order SELECT * returns. A missing column throws here instead of
      // filling a field with the wrong value.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfAirlineCode: Int = getColumnIndexOrThrow(_cursor, "airlineCode")
      val _cursorIndexOfFlightNumber: Int = getColumnIndexOrThrow(_cursor, "flightNumber")
      val _cursorIndexOfAirlineName: Int = getColumnIndexOrThrow(_cursor, "airlineName")
      val _cursorIndexOfMapLastUpdate: Int = getColumnIndexOrThrow(_cursor, "mapLastUpdate")
      val _cursorIndexOfMapUrl: Int = getColumnIndexOrThrow(_cursor, "mapUrl")
      val _cursorIndexOfDepartureAirportCode: Int =
          getColumnIndexOrThrow(_cursor, "departureAirportCode")
      val _cursorIndexOfDepartureAirportName: Int =
          getColumnIndexOrThrow(_cursor, "departureAirportName")
      val _cursorIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_cursor, "departureCityName")
      val _cursorIndexOfDepartureScheduledTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
      val _cursorIndexOfDepartureEstimatedTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
      val _cursorIndexOfDepartureAirportTimeOffset: Int =
          getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
      val _cursorIndexOfDepartureTerminal: Int = getColumnIndexOrThrow(_cursor, "departureTerminal")
      val _cursorIndexOfDepartureGate: Int = getColumnIndexOrThrow(_cursor, "departureGate")
      val _cursorIndexOfArrivalAirportCode: Int = getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
      val _cursorIndexOfArrivalAirportName: Int = getColumnIndexOrThrow(_cursor, "arrivalAirportName")
      val _cursorIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_cursor, "arrivalCityName")
      val _cursorIndexOfArrivalScheduledTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
      val _cursorIndexOfArrivalEstimatedTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
      val _cursorIndexOfArrivalAirportTimeOffset: Int =
          getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
      val _cursorIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_cursor, "arrivalTerminal")
      val _cursorIndexOfArrivalGate: Int = getColumnIndexOrThrow(_cursor, "arrivalGate")
      val _cursorIndexOfDayNumber: Int = getColumnIndexOrThrow(_cursor, "dayNumber")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfMapAssetId: Int = getColumnIndexOrThrow(_cursor, "mapAssetId")
      // moveToFirst is false for an empty cursor, which leads to a null result. Only the first row
      // is mapped; if the filter matched more than one row, the rest would be ignored.
      val _result: DbFlight?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        // Cursor getters do not report SQL NULL on their own, so isNull is checked first. This
        // keeps a missing status as null, distinct from any value the getter might return.
        val _tmpStatus: String?
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
        }
        val _tmpAirlineCode: String?
        if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
          _tmpAirlineCode = null
        } else {
          _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
        }
        val _tmpFlightNumber: String
        // flightNumber is non-null in DbFlight. If the column held NULL, assigning getString's
        // result to this String local would throw a NullPointerException instead of building a
        // flight.
        _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
        val _tmpAirlineName: String
        _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
        val _tmpMapLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfMapLastUpdate)) {
          _tmpMapLastUpdate = null
        } else {
          _tmpMapLastUpdate = _cursor.getLong(_cursorIndexOfMapLastUpdate)
        }
        val _tmpMapUrl: String?
        if (_cursor.isNull(_cursorIndexOfMapUrl)) {
          _tmpMapUrl = null
        } else {
          _tmpMapUrl = _cursor.getString(_cursorIndexOfMapUrl)
        }
        val _tmpDepartureAirportCode: String
        _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
        val _tmpDepartureAirportName: String
        _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
        val _tmpDepartureCityName: String
        _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
        val _tmpDepartureScheduledTimestamp: Long
        _tmpDepartureScheduledTimestamp = _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
        val _tmpDepartureEstimatedTimestamp: Long
        _tmpDepartureEstimatedTimestamp = _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
        val _tmpDepartureAirportTimeOffset: Double
        _tmpDepartureAirportTimeOffset = _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
        val _tmpDepartureTerminal: String
        _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
        val _tmpDepartureGate: String
        _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
        val _tmpArrivalAirportCode: String
        _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
        val _tmpArrivalAirportName: String
        _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
        val _tmpArrivalCityName: String
        _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
        val _tmpArrivalScheduledTimestamp: Long
        _tmpArrivalScheduledTimestamp = _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
        val _tmpArrivalEstimatedTimestamp: Long
        _tmpArrivalEstimatedTimestamp = _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
        val _tmpArrivalAirportTimeOffset: Double
        _tmpArrivalAirportTimeOffset = _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
        val _tmpArrivalTerminal: String
        _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
        val _tmpArrivalGate: String
        _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
        // dayNumber is the nullable column that observePage filters on. A NULL here stays null in
        // the entity, and getInt is used only when a value is present.
        val _tmpDayNumber: Int?
        if (_cursor.isNull(_cursorIndexOfDayNumber)) {
          _tmpDayNumber = null
        } else {
          _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpMapAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
          _tmpMapAssetId = null
        } else {
          _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
        }
        // Arguments are positional and must stay in DbFlight's constructor order. Swapping two
        // values of the same type, such as the scheduled and estimated timestamps, would still
        // compile.
        _result = DbFlight(_tmpId,_tmpLastUpdate,_tmpStatus,_tmpAirlineCode,_tmpFlightNumber,_tmpAirlineName,_tmpMapLastUpdate,_tmpMapUrl,_tmpDepartureAirportCode,_tmpDepartureAirportName,_tmpDepartureCityName,_tmpDepartureScheduledTimestamp,_tmpDepartureEstimatedTimestamp,_tmpDepartureAirportTimeOffset,_tmpDepartureTerminal,_tmpDepartureGate,_tmpArrivalAirportCode,_tmpArrivalAirportName,_tmpArrivalCityName,_tmpArrivalScheduledTimestamp,_tmpArrivalEstimatedTimestamp,_tmpArrivalAirportTimeOffset,_tmpArrivalTerminal,_tmpArrivalGate,_tmpDayNumber,_tmpItineraryId,_tmpMapAssetId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed before the statement goes back to the pool, and neither may be used
      // after this point.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every flight of one itinerary as a new list, earliest departureScheduledTimestamp
   * first. An unknown itinerary gives an empty list, never null. SQLite fixes no order among
   * flights with equal scheduled departures.
   */
  public override fun getItineraries(itineraryId: Long): List<DbFlight> {
    val _sql: String =
        "SELECT * FROM db_flight WHERE itineraryId = ? ORDER BY departureScheduledTimestamp"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfAirlineCode: Int = getColumnIndexOrThrow(_cursor, "airlineCode")
      val _cursorIndexOfFlightNumber: Int = getColumnIndexOrThrow(_cursor, "flightNumber")
      val _cursorIndexOfAirlineName: Int = getColumnIndexOrThrow(_cursor, "airlineName")
      val _cursorIndexOfMapLastUpdate: Int = getColumnIndexOrThrow(_cursor, "mapLastUpdate")
      val _cursorIndexOfMapUrl: Int = getColumnIndexOrThrow(_cursor, "mapUrl")
      val _cursorIndexOfDepartureAirportCode: Int =
          getColumnIndexOrThrow(_cursor, "departureAirportCode")
      val _cursorIndexOfDepartureAirportName: Int =
          getColumnIndexOrThrow(_cursor, "departureAirportName")
      val _cursorIndexOfDepartureCityName: Int = getColumnIndexOrThrow(_cursor, "departureCityName")
      val _cursorIndexOfDepartureScheduledTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
      val _cursorIndexOfDepartureEstimatedTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
      val _cursorIndexOfDepartureAirportTimeOffset: Int =
          getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
      val _cursorIndexOfDepartureTerminal: Int = getColumnIndexOrThrow(_cursor, "departureTerminal")
      val _cursorIndexOfDepartureGate: Int = getColumnIndexOrThrow(_cursor, "departureGate")
      val _cursorIndexOfArrivalAirportCode: Int = getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
      val _cursorIndexOfArrivalAirportName: Int = getColumnIndexOrThrow(_cursor, "arrivalAirportName")
      val _cursorIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_cursor, "arrivalCityName")
      val _cursorIndexOfArrivalScheduledTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
      val _cursorIndexOfArrivalEstimatedTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
      val _cursorIndexOfArrivalAirportTimeOffset: Int =
          getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
      val _cursorIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_cursor, "arrivalTerminal")
      val _cursorIndexOfArrivalGate: Int = getColumnIndexOrThrow(_cursor, "arrivalGate")
      val _cursorIndexOfDayNumber: Int = getColumnIndexOrThrow(_cursor, "dayNumber")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfMapAssetId: Int = getColumnIndexOrThrow(_cursor, "mapAssetId")
      // The list is presized to the row count, for example 4 for an itinerary with four flights,
      // so adding the rows never grows it.
      val _result: MutableList<DbFlight> = ArrayList<DbFlight>(_cursor.getCount())
      // A fresh cursor sits before the first row, so moveToNext visits the first row first and
      // returns false after the last. An empty cursor skips the loop.
      while (_cursor.moveToNext()) {
        val _item: DbFlight
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpStatus: String?
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
        }
        val _tmpAirlineCode: String?
        if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
          _tmpAirlineCode = null
        } else {
          _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
        }
        val _tmpFlightNumber: String
        _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
        val _tmpAirlineName: String
        _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
        val _tmpMapLastUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfMapLastUpdate)) {
          _tmpMapLastUpdate = null
        } else {
          _tmpMapLastUpdate = _cursor.getLong(_cursorIndexOfMapLastUpdate)
        }
        val _tmpMapUrl: String?
        if (_cursor.isNull(_cursorIndexOfMapUrl)) {
          _tmpMapUrl = null
        } else {
          _tmpMapUrl = _cursor.getString(_cursorIndexOfMapUrl)
        }
        val _tmpDepartureAirportCode: String
        _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
        val _tmpDepartureAirportName: String
        _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
        val _tmpDepartureCityName: String
        _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
        val _tmpDepartureScheduledTimestamp: Long
        _tmpDepartureScheduledTimestamp = _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
        val _tmpDepartureEstimatedTimestamp: Long
        _tmpDepartureEstimatedTimestamp = _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
        val _tmpDepartureAirportTimeOffset: Double
        _tmpDepartureAirportTimeOffset = _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
        val _tmpDepartureTerminal: String
        _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
        val _tmpDepartureGate: String
        _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
        val _tmpArrivalAirportCode: String
        _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
        val _tmpArrivalAirportName: String
        _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
        val _tmpArrivalCityName: String
        _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
        val _tmpArrivalScheduledTimestamp: Long
        _tmpArrivalScheduledTimestamp = _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
        val _tmpArrivalEstimatedTimestamp: Long
        _tmpArrivalEstimatedTimestamp = _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
        val _tmpArrivalAirportTimeOffset: Double
        _tmpArrivalAirportTimeOffset = _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
        val _tmpArrivalTerminal: String
        _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
        val _tmpArrivalGate: String
        _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
        val _tmpDayNumber: Int?
        if (_cursor.isNull(_cursorIndexOfDayNumber)) {
          _tmpDayNumber = null
        } else {
          _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
        }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpMapAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
          _tmpMapAssetId = null
        } else {
          _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
        }
        _item =
            DbFlight(_tmpId,_tmpLastUpdate,_tmpStatus,_tmpAirlineCode,_tmpFlightNumber,_tmpAirlineName,_tmpMapLastUpdate,_tmpMapUrl,_tmpDepartureAirportCode,_tmpDepartureAirportName,_tmpDepartureCityName,_tmpDepartureScheduledTimestamp,_tmpDepartureEstimatedTimestamp,_tmpDepartureAirportTimeOffset,_tmpDepartureTerminal,_tmpDepartureGate,_tmpArrivalAirportCode,_tmpArrivalAirportName,_tmpArrivalCityName,_tmpArrivalScheduledTimestamp,_tmpArrivalEstimatedTimestamp,_tmpArrivalAirportTimeOffset,_tmpArrivalTerminal,_tmpArrivalGate,_tmpDayNumber,_tmpItineraryId,_tmpMapAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Builds a Single that lists one day's flights of an itinerary in departure order. The arguments
   * are bound now, on the calling thread, but the query runs only when the Single is subscribed,
   * on the subscribing thread; that is why there is no main-thread check here. Each subscription
   * runs the query again against the same bound statement.
   */
  public override fun observePage(itineraryId: Long, day: Int): Single<List<DbFlight>> {
    val _sql: String =
        "SELECT * FROM db_flight WHERE itineraryId = ? AND dayNumber = ? ORDER BY departureScheduledTimestamp"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // day is widened to Long for binding, so day 2 binds as 2L and matches rows whose dayNumber
    // was written as 2.
    _statement.bindLong(_argIndex, day.toLong())
    // RxRoom.createSingle runs this Callable for each subscriber. The subscriber receives the
    // returned list, or an error if call throws.
    return RxRoom.createSingle(object : Callable<List<DbFlight>> {
      public override fun call(): List<DbFlight> {
        // No transaction wraps this read; the query runs directly against __db each time the
        // Single is subscribed.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfAirlineCode: Int = getColumnIndexOrThrow(_cursor, "airlineCode")
          val _cursorIndexOfFlightNumber: Int = getColumnIndexOrThrow(_cursor, "flightNumber")
          val _cursorIndexOfAirlineName: Int = getColumnIndexOrThrow(_cursor, "airlineName")
          val _cursorIndexOfMapLastUpdate: Int = getColumnIndexOrThrow(_cursor, "mapLastUpdate")
          val _cursorIndexOfMapUrl: Int = getColumnIndexOrThrow(_cursor, "mapUrl")
          val _cursorIndexOfDepartureAirportCode: Int =
              getColumnIndexOrThrow(_cursor, "departureAirportCode")
          val _cursorIndexOfDepartureAirportName: Int =
              getColumnIndexOrThrow(_cursor, "departureAirportName")
          val _cursorIndexOfDepartureCityName: Int =
              getColumnIndexOrThrow(_cursor, "departureCityName")
          val _cursorIndexOfDepartureScheduledTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
          val _cursorIndexOfDepartureEstimatedTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
          val _cursorIndexOfDepartureAirportTimeOffset: Int =
              getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
          val _cursorIndexOfDepartureTerminal: Int =
              getColumnIndexOrThrow(_cursor, "departureTerminal")
          val _cursorIndexOfDepartureGate: Int = getColumnIndexOrThrow(_cursor, "departureGate")
          val _cursorIndexOfArrivalAirportCode: Int =
              getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
          val _cursorIndexOfArrivalAirportName: Int =
              getColumnIndexOrThrow(_cursor, "arrivalAirportName")
          val _cursorIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_cursor, "arrivalCityName")
          val _cursorIndexOfArrivalScheduledTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
          val _cursorIndexOfArrivalEstimatedTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
          val _cursorIndexOfArrivalAirportTimeOffset: Int =
              getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
          val _cursorIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_cursor, "arrivalTerminal")
          val _cursorIndexOfArrivalGate: Int = getColumnIndexOrThrow(_cursor, "arrivalGate")
          val _cursorIndexOfDayNumber: Int = getColumnIndexOrThrow(_cursor, "dayNumber")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfMapAssetId: Int = getColumnIndexOrThrow(_cursor, "mapAssetId")
          // An empty result gives an empty list, which the Single emits as a success rather than
          // an error.
          val _result: MutableList<DbFlight> = ArrayList<DbFlight>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbFlight
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpLastUpdate: Long
            _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpAirlineCode: String?
            if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
              _tmpAirlineCode = null
            } else {
              _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
            }
            val _tmpFlightNumber: String
            _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
            val _tmpAirlineName: String
            _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
            val _tmpMapLastUpdate: Long?
            if (_cursor.isNull(_cursorIndexOfMapLastUpdate)) {
              _tmpMapLastUpdate = null
            } else {
              _tmpMapLastUpdate = _cursor.getLong(_cursorIndexOfMapLastUpdate)
            }
            val _tmpMapUrl: String?
            if (_cursor.isNull(_cursorIndexOfMapUrl)) {
              _tmpMapUrl = null
            } else {
              _tmpMapUrl = _cursor.getString(_cursorIndexOfMapUrl)
            }
            val _tmpDepartureAirportCode: String
            _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
            val _tmpDepartureAirportName: String
            _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
            val _tmpDepartureCityName: String
            _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
            val _tmpDepartureScheduledTimestamp: Long
            _tmpDepartureScheduledTimestamp =
                _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
            val _tmpDepartureEstimatedTimestamp: Long
            _tmpDepartureEstimatedTimestamp =
                _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
            val _tmpDepartureAirportTimeOffset: Double
            _tmpDepartureAirportTimeOffset =
                _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
            val _tmpDepartureTerminal: String
            _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
            val _tmpDepartureGate: String
            _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
            val _tmpArrivalAirportCode: String
            _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
            val _tmpArrivalAirportName: String
            _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
            val _tmpArrivalCityName: String
            _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
            val _tmpArrivalScheduledTimestamp: Long
            _tmpArrivalScheduledTimestamp =
                _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
            val _tmpArrivalEstimatedTimestamp: Long
            _tmpArrivalEstimatedTimestamp =
                _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
            val _tmpArrivalAirportTimeOffset: Double
            _tmpArrivalAirportTimeOffset =
                _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
            val _tmpArrivalTerminal: String
            _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
            val _tmpArrivalGate: String
            _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
            val _tmpDayNumber: Int?
            if (_cursor.isNull(_cursorIndexOfDayNumber)) {
              _tmpDayNumber = null
            } else {
              _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpMapAssetId: Long?
            if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
              _tmpMapAssetId = null
            } else {
              _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
            }
            _item =
                DbFlight(_tmpId,_tmpLastUpdate,_tmpStatus,_tmpAirlineCode,_tmpFlightNumber,_tmpAirlineName,_tmpMapLastUpdate,_tmpMapUrl,_tmpDepartureAirportCode,_tmpDepartureAirportName,_tmpDepartureCityName,_tmpDepartureScheduledTimestamp,_tmpDepartureEstimatedTimestamp,_tmpDepartureAirportTimeOffset,_tmpDepartureTerminal,_tmpDepartureGate,_tmpArrivalAirportCode,_tmpArrivalAirportName,_tmpArrivalCityName,_tmpArrivalScheduledTimestamp,_tmpArrivalEstimatedTimestamp,_tmpArrivalAirportTimeOffset,_tmpArrivalTerminal,_tmpArrivalGate,_tmpDayNumber,_tmpItineraryId,_tmpMapAssetId)
            _result.add(_item)
          }
          return _result
        } finally {
          // Only the cursor is closed after each run. The statement stays held so a later
          // subscription can run the same bound query again.
          _cursor.close()
        }
      }

      // The pooled statement is released only when the garbage collector finalizes this Callable,
      // not after a query. This keeps the bound arguments valid for every subscription for as long
      // as the Single can still be reached.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Builds a Single of the flight with the given id. Like observePage, it binds now and queries on
   * each subscription, but a missing row is an error here, not null.
   */
  public override fun observeLatest(uid: Long): Single<DbFlight> {
    val _sql: String = "SELECT * FROM db_flight WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, uid)
    return RxRoom.createSingle(object : Callable<DbFlight> {
      public override fun call(): DbFlight {
        // The statement bound with uid is shared by every subscription, so each run reads whatever
        // row currently has that id.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfAirlineCode: Int = getColumnIndexOrThrow(_cursor, "airlineCode")
          val _cursorIndexOfFlightNumber: Int = getColumnIndexOrThrow(_cursor, "flightNumber")
          val _cursorIndexOfAirlineName: Int = getColumnIndexOrThrow(_cursor, "airlineName")
          val _cursorIndexOfMapLastUpdate: Int = getColumnIndexOrThrow(_cursor, "mapLastUpdate")
          val _cursorIndexOfMapUrl: Int = getColumnIndexOrThrow(_cursor, "mapUrl")
          val _cursorIndexOfDepartureAirportCode: Int =
              getColumnIndexOrThrow(_cursor, "departureAirportCode")
          val _cursorIndexOfDepartureAirportName: Int =
              getColumnIndexOrThrow(_cursor, "departureAirportName")
          val _cursorIndexOfDepartureCityName: Int =
              getColumnIndexOrThrow(_cursor, "departureCityName")
          val _cursorIndexOfDepartureScheduledTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "departureScheduledTimestamp")
          val _cursorIndexOfDepartureEstimatedTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "departureEstimatedTimestamp")
          val _cursorIndexOfDepartureAirportTimeOffset: Int =
              getColumnIndexOrThrow(_cursor, "departureAirportTimeOffset")
          val _cursorIndexOfDepartureTerminal: Int =
              getColumnIndexOrThrow(_cursor, "departureTerminal")
          val _cursorIndexOfDepartureGate: Int = getColumnIndexOrThrow(_cursor, "departureGate")
          val _cursorIndexOfArrivalAirportCode: Int =
              getColumnIndexOrThrow(_cursor, "arrivalAirportCode")
          val _cursorIndexOfArrivalAirportName: Int =
              getColumnIndexOrThrow(_cursor, "arrivalAirportName")
          val _cursorIndexOfArrivalCityName: Int = getColumnIndexOrThrow(_cursor, "arrivalCityName")
          val _cursorIndexOfArrivalScheduledTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "arrivalScheduledTimestamp")
          val _cursorIndexOfArrivalEstimatedTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "arrivalEstimatedTimestamp")
          val _cursorIndexOfArrivalAirportTimeOffset: Int =
              getColumnIndexOrThrow(_cursor, "arrivalAirportTimeOffset")
          val _cursorIndexOfArrivalTerminal: Int = getColumnIndexOrThrow(_cursor, "arrivalTerminal")
          val _cursorIndexOfArrivalGate: Int = getColumnIndexOrThrow(_cursor, "arrivalGate")
          val _cursorIndexOfDayNumber: Int = getColumnIndexOrThrow(_cursor, "dayNumber")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfMapAssetId: Int = getColumnIndexOrThrow(_cursor, "mapAssetId")
          // A Single cannot emit null, so the empty case must throw rather than return a value.
          // Callers that expect the flight may be absent have to handle the error.
          val _result: DbFlight
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpLastUpdate: Long
            _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
            val _tmpStatus: String?
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            }
            val _tmpAirlineCode: String?
            if (_cursor.isNull(_cursorIndexOfAirlineCode)) {
              _tmpAirlineCode = null
            } else {
              _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode)
            }
            val _tmpFlightNumber: String
            _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber)
            val _tmpAirlineName: String
            _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName)
            val _tmpMapLastUpdate: Long?
            if (_cursor.isNull(_cursorIndexOfMapLastUpdate)) {
              _tmpMapLastUpdate = null
            } else {
              _tmpMapLastUpdate = _cursor.getLong(_cursorIndexOfMapLastUpdate)
            }
            val _tmpMapUrl: String?
            if (_cursor.isNull(_cursorIndexOfMapUrl)) {
              _tmpMapUrl = null
            } else {
              _tmpMapUrl = _cursor.getString(_cursorIndexOfMapUrl)
            }
            val _tmpDepartureAirportCode: String
            _tmpDepartureAirportCode = _cursor.getString(_cursorIndexOfDepartureAirportCode)
            val _tmpDepartureAirportName: String
            _tmpDepartureAirportName = _cursor.getString(_cursorIndexOfDepartureAirportName)
            val _tmpDepartureCityName: String
            _tmpDepartureCityName = _cursor.getString(_cursorIndexOfDepartureCityName)
            val _tmpDepartureScheduledTimestamp: Long
            _tmpDepartureScheduledTimestamp =
                _cursor.getLong(_cursorIndexOfDepartureScheduledTimestamp)
            val _tmpDepartureEstimatedTimestamp: Long
            _tmpDepartureEstimatedTimestamp =
                _cursor.getLong(_cursorIndexOfDepartureEstimatedTimestamp)
            val _tmpDepartureAirportTimeOffset: Double
            _tmpDepartureAirportTimeOffset =
                _cursor.getDouble(_cursorIndexOfDepartureAirportTimeOffset)
            val _tmpDepartureTerminal: String
            _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal)
            val _tmpDepartureGate: String
            _tmpDepartureGate = _cursor.getString(_cursorIndexOfDepartureGate)
            val _tmpArrivalAirportCode: String
            _tmpArrivalAirportCode = _cursor.getString(_cursorIndexOfArrivalAirportCode)
            val _tmpArrivalAirportName: String
            _tmpArrivalAirportName = _cursor.getString(_cursorIndexOfArrivalAirportName)
            val _tmpArrivalCityName: String
            _tmpArrivalCityName = _cursor.getString(_cursorIndexOfArrivalCityName)
            val _tmpArrivalScheduledTimestamp: Long
            _tmpArrivalScheduledTimestamp =
                _cursor.getLong(_cursorIndexOfArrivalScheduledTimestamp)
            val _tmpArrivalEstimatedTimestamp: Long
            _tmpArrivalEstimatedTimestamp =
                _cursor.getLong(_cursorIndexOfArrivalEstimatedTimestamp)
            val _tmpArrivalAirportTimeOffset: Double
            _tmpArrivalAirportTimeOffset =
                _cursor.getDouble(_cursorIndexOfArrivalAirportTimeOffset)
            val _tmpArrivalTerminal: String
            _tmpArrivalTerminal = _cursor.getString(_cursorIndexOfArrivalTerminal)
            val _tmpArrivalGate: String
            _tmpArrivalGate = _cursor.getString(_cursorIndexOfArrivalGate)
            val _tmpDayNumber: Int?
            if (_cursor.isNull(_cursorIndexOfDayNumber)) {
              _tmpDayNumber = null
            } else {
              _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber)
            }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpMapAssetId: Long?
            if (_cursor.isNull(_cursorIndexOfMapAssetId)) {
              _tmpMapAssetId = null
            } else {
              _tmpMapAssetId = _cursor.getLong(_cursorIndexOfMapAssetId)
            }
            _result = DbFlight(_tmpId,_tmpLastUpdate,_tmpStatus,_tmpAirlineCode,_tmpFlightNumber,_tmpAirlineName,_tmpMapLastUpdate,_tmpMapUrl,_tmpDepartureAirportCode,_tmpDepartureAirportName,_tmpDepartureCityName,_tmpDepartureScheduledTimestamp,_tmpDepartureEstimatedTimestamp,_tmpDepartureAirportTimeOffset,_tmpDepartureTerminal,_tmpDepartureGate,_tmpArrivalAirportCode,_tmpArrivalAirportName,_tmpArrivalCityName,_tmpArrivalScheduledTimestamp,_tmpArrivalEstimatedTimestamp,_tmpArrivalAirportTimeOffset,_tmpArrivalTerminal,_tmpArrivalGate,_tmpDayNumber,_tmpItineraryId,_tmpMapAssetId)
          } else {
            // The message carries the query text with its placeholder, for example ending in WHERE
            // id = ?. The bound id is not part of it. The exception reaches the subscriber as an
            // error.
            throw EmptyResultSetException("Query returned empty result set: ${_statement.sql}")
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Removes all flights of one itinerary and returns no count; an itinerary with no flights
   * deletes nothing and does not fail. The shared statement is acquired and bound before the
   * transaction. The outer finally returns it with release even if beginning, executing or ending
   * the transaction throws.
   */
  public override fun deleteItinerary(itineraryId: Long) {
    __db.assertNotMainThread()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      __db.beginTransaction()
      try {
        // The number of rows this removes is not used. The transaction is marked successful only
        // if the statement returns normally.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // release hands the statement back so the next deleteItinerary call can acquire and rebind
      // it instead of compiling a new one.
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Reports the extra converter classes this class depends on. The list is empty because every
   * DbFlight property maps directly to a text, integer or real column, as the bind and get calls
   * above show.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
