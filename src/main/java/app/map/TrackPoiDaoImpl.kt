/*
 * Manages the track_poi link table, which pairs a trackId with a poiId, and answers questions that
 * span it and point_of_interest. Link rows are written by an insert-or-replace adapter inside a
 * transaction and removed through a shared, reusable DELETE statement keyed on both ids. Each read
 * runs one pooled query. getPoisForTrack maps every joined point_of_interest row into a
 * DbPointOfInterest, findByTrackAndPoi returns the matching link or null, and three EXISTS queries
 * reduce to a Boolean. Every query closes its cursor and releases its statement in a finally
 * block.
 */
package app.map

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db2.DbPointOfInterest
import app.db2.TrackPoi

@Suppress("CAST_NEVER_SUCCEEDS", "LocalVariableName", "ImplicitThis")
public class TrackPoiDaoImpl(
  __db: RoomDatabase,
) : TrackPoiDao {
  private val __db: RoomDatabase = __db

  /**
   * Binds trackId at position 1 and poiId at position 2, in the order of the column list.
   */
  private val __insertAdapterOfTrackPoi: EntityInsertionAdapter<TrackPoi> = object :
      EntityInsertionAdapter<TrackPoi>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `track_poi` (`trackId`,`poiId`) VALUES (?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
      statement.bindLong(1, entity.trackId)
      statement.bindLong(2, entity.poiId)
    }
  }

  /**
   * A link is identified by its pair of ids, so the delete matches on both.
   */
  private val __deleteAdapterOfTrackPoi: EntityDeletionOrUpdateAdapter<TrackPoi> = object :
      EntityDeletionOrUpdateAdapter<TrackPoi>(__db) {
    protected override fun createQuery(): String =
        "DELETE FROM `track_poi` WHERE `trackId` = ? AND `poiId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
      statement.bindLong(1, entity.trackId)
      statement.bindLong(2, entity.poiId)
    }
  }

  private val __updateAdapterOfTrackPoi: EntityDeletionOrUpdateAdapter<TrackPoi> = object :
      EntityDeletionOrUpdateAdapter<TrackPoi>(__db) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `track_poi` SET `trackId` = ?,`poiId` = ? WHERE `trackId` = ? AND `poiId` = ?"

    // Positions 1 and 2 set the pair and positions 3 and 4 select the row with the same values, so
    // the matched row keeps its ids.
    protected override fun bind(statement: SupportSQLiteStatement, entity: TrackPoi) {
      statement.bindLong(1, entity.trackId)
      statement.bindLong(2, entity.poiId)
      statement.bindLong(3, entity.trackId)
      statement.bindLong(4, entity.poiId)
    }
  }

  /**
   * The statement is compiled once and reused by deleteTrackPoi: acquire hands it out and release
   * makes it available again.
   */
  private val __preparedStmtOfDeleteQuery: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM track_poi WHERE trackId = ? AND poiId = ?"
  }

  /**
   * Lists the points of interest linked to the given track. The WHERE on track_poi.trackId drops
   * points that have no link, because their joined trackId is NULL and never equals the argument.
   * A point appears once per matching link row, in no fixed order.
   */
  public override fun getPoisForTrack(trackId: Long): List<DbPointOfInterest> {
    val _sql: String = """
        |SELECT poi.* FROM point_of_interest AS poi 
    |        LEFT JOIN track_poi AS track_poi ON track_poi.poiId = poi.id 
    |        WHERE track_poi.trackId = ?
        """.trimMargin()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, trackId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _columnIndexOfInfoLabel: Int = getColumnIndexOrThrow(_cursor, "infoLabel")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
      val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_cursor, "fileUrl")
      val _columnIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _columnIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _columnIndexOfIconLabel: Int = getColumnIndexOrThrow(_cursor, "iconLabel")
      val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _columnIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
      val _columnIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      val _columnIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
      // The list's capacity is preset to the row count. An empty cursor yields an empty list,
      // never null.
      val _result: MutableList<DbPointOfInterest> = ArrayList<DbPointOfInterest>(_cursor.count)
      // moveToNext starts from before the first row, so each row is visited exactly once.
      while (_cursor.moveToNext()) {
        val _item: DbPointOfInterest
        val _tmpId: Long
        _tmpId = _cursor.getLong(_columnIndexOfId)
        val _tmpLatitude: Double
        _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude)
        val _tmpInfoLabel: String?
        if (_cursor.isNull(_columnIndexOfInfoLabel)) {
          _tmpInfoLabel = null
        } else {
          _tmpInfoLabel = _cursor.getString(_columnIndexOfInfoLabel)
        }
        val _tmpCountry: String?
        if (_cursor.isNull(_columnIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _cursor.getString(_columnIndexOfCountry)
        }
        val _tmpFileUrl: String?
        if (_cursor.isNull(_columnIndexOfFileUrl)) {
          _tmpFileUrl = null
        } else {
          _tmpFileUrl = _cursor.getString(_columnIndexOfFileUrl)
        }
        val _tmpWebpageUrl: String?
        if (_cursor.isNull(_columnIndexOfWebpageUrl)) {
          _tmpWebpageUrl = null
        } else {
          _tmpWebpageUrl = _cursor.getString(_columnIndexOfWebpageUrl)
        }
        val _tmpIconId: Int?
        if (_cursor.isNull(_columnIndexOfIconId)) {
          _tmpIconId = null
        } else {
          _tmpIconId = _cursor.getInt(_columnIndexOfIconId)
        }
        val _tmpIconLabel: String?
        if (_cursor.isNull(_columnIndexOfIconLabel)) {
          _tmpIconLabel = null
        } else {
          _tmpIconLabel = _cursor.getString(_columnIndexOfIconLabel)
        }
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_columnIndexOfLastUpdate)
        val _tmpLongDescription: String?
        if (_cursor.isNull(_columnIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_columnIndexOfLongDescription)
        }
        val _tmpAssetId: Long?
        if (_cursor.isNull(_columnIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_columnIndexOfAssetId)
        }
        val _tmpColor: String?
        if (_cursor.isNull(_columnIndexOfColor)) {
          _tmpColor = null
        } else {
          _tmpColor = _cursor.getString(_columnIndexOfColor)
        }
        // The arguments are passed by position and must follow the parameter order of the
        // DbPointOfInterest constructor.
        _item =
            DbPointOfInterest(_tmpId,_tmpLatitude,_tmpLongitude,_tmpInfoLabel,_tmpCountry,_tmpFileUrl,_tmpWebpageUrl,_tmpIconId,_tmpIconLabel,_tmpLastUpdate,_tmpLongDescription,_tmpAssetId,_tmpColor)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * True when any link row names this poiId, whatever its track.
   */
  public override fun hasTrackForPoi(poiId: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT * FROM track_poi WHERE poiId = ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, poiId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      // EXISTS produces a single row holding 1 or 0, so getInt(0) != 0 is the answer. The false
      // branch covers a cursor that has no rows.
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

  public override fun insertRow(obj: TrackPoi): Long = insertTrackPoi(obj)

  /**
   * Runs the insert in its own transaction and returns the id that insertAndReturnId reports, not
   * either of the pair's ids.
   */
  public fun insertTrackPoi(obj: TrackPoi): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfTrackPoi.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }


  /**
   * Returns the link for this exact pair, or null if there is none. trackId is bound at position 1
   * and poiId at position 2, matching the placeholder order.
   */
  public override fun findByTrackAndPoi(trackId: Long, poiId: Long): TrackPoi? {
    val _sql: String = "SELECT * FROM track_poi WHERE trackId = ? AND poiId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, trackId)
    _argIndex = 2
    _statement.bindLong(_argIndex, poiId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
      val _columnIndexOfPoiId: Int = getColumnIndexOrThrow(_cursor, "poiId")
      val _result: TrackPoi?
      if (_cursor.moveToFirst()) {
        val _tmpTrackId: Long
        _tmpTrackId = _cursor.getLong(_columnIndexOfTrackId)
        val _tmpPoiId: Long
        _tmpPoiId = _cursor.getLong(_columnIndexOfPoiId)
        _result = TrackPoi(_tmpTrackId,_tmpPoiId)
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
   * The statement is bound before the transaction opens. The inner finally ends the transaction,
   * which commits only if executeUpdateDelete returned normally. The outer finally returns the
   * statement even when the delete throws. The count of removed rows is discarded, so deleting a
   * pair that does not exist passes silently.
   */
  public override fun deleteTrackPoi(trackId: Long, poiId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, trackId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, poiId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteQuery.release(_stmt)
    }
  }

  /**
   * The placeholders appear in the SQL as excludeItineraryId, then poiId, then trackId, which is
   * why the binding order differs from the parameter order.
   */
  public override fun isPoiInOtherItinerary(
    poiId: Long,
    trackId: Long,
    excludeItineraryId: Long,
  ): Boolean {
    val _sql: String = """
        |SELECT EXISTS(SELECT track_poi.* FROM poi_itinerary AS poi_itinerary 
    |            INNER JOIN track_poi AS track_poi ON track_poi.trackId = poi_itinerary.poiId 
    |            WHERE poi_itinerary.itineraryId != ? AND track_poi.poiId == ? AND track_poi.trackId == ?)
        """.trimMargin()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, excludeItineraryId)
    _argIndex = 2
    _statement.bindLong(_argIndex, poiId)
    _argIndex = 3
    _statement.bindLong(_argIndex, trackId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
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

  /**
   * True when some link for poiId names a track other than excludeTrackId. For example, if poi 5
   * is linked to tracks 1 and 2, excluding track 1 gives true; if it is linked to track 1 only,
   * the result is false.
   */
  public override fun existsOtherTrackForPoi(poiId: Long, excludeTrackId: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT * FROM track_poi WHERE poiId = ? AND trackId != ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, poiId)
    _argIndex = 2
    _statement.bindLong(_argIndex, excludeTrackId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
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
     * Returns an empty list, since the columns in this class are only Long values read and bound
     * directly.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
