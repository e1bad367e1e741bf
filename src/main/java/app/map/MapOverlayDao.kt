/*
 * Stores and loads map overlays, each a typed image area tied to an itinerary, a file and an
 * asset, and bounded by four corner points. Writes go through statement adapters built once in the
 * constructor, and each write runs in its own database transaction. Reads run in one transaction
 * that makes two passes over the overlay rows: the first collects every asset id into a
 * LongSparseArray, then fillAssetMap loads those assets with one IN query, and the second pass
 * builds each overlay and pairs it with its asset from that array. Every public method blocks the
 * calling thread and first asserts it is not inside a suspending transaction.
 */
package app.map

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.api.contract.Asset
import app.database.migrations.Converters
import app.db2.DbMapOverlay
import app.db2.GeoPoint
import app.db2.MapOverlayType
import app.db2.MapOverlayWithAsset
import java.util.ArrayList
import java.util.UUID
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import androidx.room.util.convertUUIDToByte
import androidx.room.util.convertByteToUUID
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.util.newStringBuilder
import androidx.room.util.appendPlaceholders

/**
 * Implements MapOverlayBaseDao on one RoomDatabase, which is shared by every adapter, query and
 * transaction in this class.
 */
public class MapOverlayDao(
  __db: RoomDatabase
) : MapOverlayBaseDao {
  private val __db: RoomDatabase

  /**
   * Writes all fourteen columns with INSERT OR REPLACE, so a row that conflicts on a unique key is
   * replaced instead of making the insert fail.
   */
  private val __insertAdapterOfDbMapOverlay: EntityInsertionAdapter<DbMapOverlay>

  private val __deleteAdapterOfDbMapOverlay: EntityDeletionOrUpdateAdapter<DbMapOverlay>

  /**
   * Rewrites every column of the row matched by uuid, and aborts the statement on a constraint
   * conflict.
   */
  private val __updateAdapterOfDbMapOverlay: EntityDeletionOrUpdateAdapter<DbMapOverlay>

  /**
   * Precompiled delete of every overlay in one itinerary, reused across calls through acquire and
   * release.
   */
  private val __deleteQueryAdapter: SharedSQLiteStatement

  /**
   * Used only to turn the stored asset type string into Asset.AssetType while fillAssetMap reads
   * rows.
   */
  private val __con: Converters

  init {
    this.__con = Converters()
    this.__db = __db
    this.__insertAdapterOfDbMapOverlay = object : EntityInsertionAdapter<DbMapOverlay>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `map_overlay` (`uuid`,`type`,`itineraryId`,`fileId`,`fileTimestampInSeconds`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indices must follow the column order in createQuery, with the corners stored
      // clockwise from top-left; for example, index 7 is topLeft.latitude and index 14 is
      // bottomLeft.longitude.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
        // The UUID is stored as a byte blob, so lookups by uuid must bind the same blob form.
        statement.bindBlob(1, convertUUIDToByte(entity.uuid))
        // The enum is stored by its name through __MapOverlayType_enumToString, not by its
        // ordinal.
        statement.bindString(2, __MapOverlayType_enumToString(entity.type))
        statement.bindLong(3, entity.itineraryId)
        statement.bindLong(4, entity.fileId)
        statement.bindLong(5, entity.fileTimestampInSeconds)
        statement.bindLong(6, entity.assetId)
        val _tmpTopLeft: GeoPoint = entity.topLeft
        statement.bindDouble(7, _tmpTopLeft.latitude)
        statement.bindDouble(8, _tmpTopLeft.longitude)
        val _tmpTopRight: GeoPoint = entity.topRight
        statement.bindDouble(9, _tmpTopRight.latitude)
        statement.bindDouble(10, _tmpTopRight.longitude)
        val _tmpBottomRight: GeoPoint = entity.bottomRight
        statement.bindDouble(11, _tmpBottomRight.latitude)
        statement.bindDouble(12, _tmpBottomRight.longitude)
        val _tmpBottomLeft: GeoPoint = entity.bottomLeft
        statement.bindDouble(13, _tmpBottomLeft.latitude)
        statement.bindDouble(14, _tmpBottomLeft.longitude)
      }
    }
    this.__deleteAdapterOfDbMapOverlay = object : EntityDeletionOrUpdateAdapter<DbMapOverlay>(__db) {
      public override fun createQuery(): String = "DELETE FROM `map_overlay` WHERE `uuid` = ?"

      // Only the uuid is bound, so the other fields of the passed entity have no effect on which
      // row is deleted.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
        statement.bindBlob(1, convertUUIDToByte(entity.uuid))
      }
    }
    this.__updateAdapterOfDbMapOverlay = object : EntityDeletionOrUpdateAdapter<DbMapOverlay>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `map_overlay` SET `uuid` = ?,`type` = ?,`itineraryId` = ?,`fileId` = ?,`fileTimestampInSeconds` = ?,`assetId` = ?,`topLeftlatitude` = ?,`topLeftlongitude` = ?,`topRightlatitude` = ?,`topRightlongitude` = ?,`bottomRightlatitude` = ?,`bottomRightlongitude` = ?,`bottomLeftlatitude` = ?,`bottomLeftlongitude` = ? WHERE `uuid` = ?"

      // Indices 1 to 14 fill the SET list in the same order as the insert, and index 15 is the
      // uuid used in WHERE.
      public override fun bind(statement: SupportSQLiteStatement, entity: DbMapOverlay) {
        statement.bindBlob(1, convertUUIDToByte(entity.uuid))
        statement.bindString(2, __MapOverlayType_enumToString(entity.type))
        statement.bindLong(3, entity.itineraryId)
        statement.bindLong(4, entity.fileId)
        statement.bindLong(5, entity.fileTimestampInSeconds)
        statement.bindLong(6, entity.assetId)
        val _tmpTopLeft: GeoPoint = entity.topLeft
        statement.bindDouble(7, _tmpTopLeft.latitude)
        statement.bindDouble(8, _tmpTopLeft.longitude)
        val _tmpTopRight: GeoPoint = entity.topRight
        statement.bindDouble(9, _tmpTopRight.latitude)
        statement.bindDouble(10, _tmpTopRight.longitude)
        val _tmpBottomRight: GeoPoint = entity.bottomRight
        statement.bindDouble(11, _tmpBottomRight.latitude)
        statement.bindDouble(12, _tmpBottomRight.longitude)
        val _tmpBottomLeft: GeoPoint = entity.bottomLeft
        statement.bindDouble(13, _tmpBottomLeft.latitude)
        statement.bindDouble(14, _tmpBottomLeft.longitude)
        // The uuid is bound a second time so that the WHERE clause finds the existing row; a
        // changed uuid in the entity therefore matches no row and updates nothing.
        statement.bindBlob(15, convertUUIDToByte(entity.uuid))
      }
    }
    this.__deleteQueryAdapter = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM map_overlay WHERE itineraryId = ?"
    }
  }

  /**
   * Returns the overlay with this itinerary id and uuid together with its asset, or null when no
   * row matches.
   */
  public override fun getOverlay(itineraryId: Long, backendUUID: UUID): MapOverlayWithAsset? {
    val _sql: String = "SELECT * FROM map_overlay WHERE itineraryId=? AND uuid =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindBlob(_argIndex, convertUUIDToByte(backendUUID))
    // Room check that this blocking call is not made while a suspending transaction is open.
    __db.assertNotSuspendingTransaction()
    // The overlay query and the asset query share one transaction, so both read the same database
    // state.
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
        val _cursorIndexOfFileTimestampInSeconds: Int = getColumnIndexOrThrow(_cursor, "fileTimestampInSeconds")
        val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        val _cursorIndexOfTopLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlatitude")
        val _cursorIndexOfTopLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlongitude")
        val _cursorIndexOfTopRightLatitude: Int = getColumnIndexOrThrow(_cursor, "topRightlatitude")
        val _cursorIndexOfTopRightLongitude: Int = getColumnIndexOrThrow(_cursor, "topRightlongitude")
        val _cursorIndexOfBottomRightLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlatitude")
        val _cursorIndexOfBottomRightLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlongitude")
        val _cursorIndexOfBottomLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlatitude")
        val _cursorIndexOfBottomLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlongitude")
        // The first pass maps each distinct assetId to null; duplicates collapse into one key, so
        // each asset is queried only once.
        val _collectionAsset: LongSparseArray<Asset?> = LongSparseArray<Asset?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long = _cursor.getLong(_cursorIndexOfAssetId)
          _collectionAsset.put(_tmpKey, null)
        }
        // Rewinds to before the first row so that the second pass can read the rows again.
        _cursor.moveToPosition(-1)
        // After this call, each key whose asset row exists holds that Asset, and keys with no
        // matching row stay null.
        fillAssetMap(_collectionAsset)
        val _result: MapOverlayWithAsset?
        if (_cursor.moveToFirst()) {
          val _tmpUuid: UUID
          val _tmpUuid_1: ByteArray
          _tmpUuid_1 = _cursor.getBlob(_cursorIndexOfUuid)
          _tmpUuid = convertByteToUUID(_tmpUuid_1)
          val _tmpType: MapOverlayType
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfType)
          _tmpType = __MapOverlayType_stringToEnum(_tmp)
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpFileId: Long
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
          val _tmpFileTimestampInSeconds: Long
          _tmpFileTimestampInSeconds = _cursor.getLong(_cursorIndexOfFileTimestampInSeconds)
          val _tmpAssetId: Long
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
          val _tmpTopLeft: GeoPoint
          val _tmpLatitude: Double
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfTopLeftLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfTopLeftLongitude)
          _tmpTopLeft = GeoPoint(_tmpLatitude, _tmpLongitude)
          val _tmpTopRight: GeoPoint
          val _tmpLatitude_1: Double
          _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfTopRightLatitude)
          val _tmpLongitude_1: Double
          _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfTopRightLongitude)
          _tmpTopRight = GeoPoint(_tmpLatitude_1, _tmpLongitude_1)
          val _tmpBottomRight: GeoPoint
          val _tmpLatitude_2: Double
          _tmpLatitude_2 = _cursor.getDouble(_cursorIndexOfBottomRightLatitude)
          val _tmpLongitude_2: Double
          _tmpLongitude_2 = _cursor.getDouble(_cursorIndexOfBottomRightLongitude)
          _tmpBottomRight = GeoPoint(_tmpLatitude_2, _tmpLongitude_2)
          val _tmpBottomLeft: GeoPoint
          val _tmpLatitude_3: Double
          _tmpLatitude_3 = _cursor.getDouble(_cursorIndexOfBottomLeftLatitude)
          val _tmpLongitude_3: Double
          _tmpLongitude_3 = _cursor.getDouble(_cursorIndexOfBottomLeftLongitude)
          _tmpBottomLeft = GeoPoint(_tmpLatitude_3, _tmpLongitude_3)
          val _tmpDbMapOverlay: DbMapOverlay
          _tmpDbMapOverlay = DbMapOverlay(_tmpUuid, _tmpType, _tmpItineraryId, _tmpFileId,
              _tmpFileTimestampInSeconds, _tmpAssetId, _tmpTopLeft, _tmpTopRight, _tmpBottomRight,
              _tmpBottomLeft)
          val _tmpAssetCollection: Asset?
          val _key: Long
          _key = _cursor.getLong(_cursorIndexOfAssetId)
          _tmpAssetCollection = _collectionAsset.get(_key) as Asset?
          if (_tmpAssetCollection == null) {
            error("Relationship item 'asset' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'assetId' and entityColumn named 'id'.")
          }
          _result = MapOverlayWithAsset(_tmpDbMapOverlay, _tmpAssetCollection)
        } else {
          _result = null
        }
        // Marks the read transaction successful so that endTransaction commits instead of rolling
        // back.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        // Returns the query object to Room's pool after the cursor is closed; it must not be used
        // after release.
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every overlay row in the itinerary; an itinerary with no overlays deletes nothing and
   * raises no error.
   */
  public override fun deleteByItineraryId(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteQueryAdapter.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Hands the shared statement back in every case, including when the delete throws, so that
      // later calls can acquire it.
      __deleteQueryAdapter.release(_stmt)
    }
  }

  /**
   * Fills the map in place: each key that matches an asset id gets its Asset, and other keys keep
   * their value; an empty map returns at once without a query.
   */
  private fun fillAssetMap(map: LongSparseArray<Asset?>): Unit {
    if (map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks
    if (map.size() > 999) {
      // The map is split into smaller maps, this method runs again for each one, and the results
      // are written back into the caller's map.
      recursiveFetchLongSparseArray(map, false, { __map ->
        fillAssetMap(__map)
      })
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`itineraryId`,`localPath`,`fileName`,`url`,`type`,`shouldDownloadFreshFile` FROM `asset` WHERE `id` IN (")
    val _inputSize: Int = map.size()
    // Adds one comma-separated ? per key; for example, three keys give IN (?,?,?), and the loop
    // below binds the keys in keyAt order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0..<map.size()) {
      val _item: Long = map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // No transaction is opened here; the callers already hold one.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      // If the result has no id column, the method returns and every asset in the map stays null.
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions match the explicit column list in the SELECT above, so that list and these
      // indices must change together.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfItineraryId: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfType: Int = 5
      val _cursorIndexOfShouldDownloadFreshFile: Int = 6
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_itemKeyIndex)
        // Rows are kept only for keys that the caller asked for.
        if (map.containsKey(_tmpKey)) {
          val _tmpAsset: Asset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpItineraryId: Long?
          if (_cursor.isNull(_cursorIndexOfItineraryId)) {
            _tmpItineraryId = null
          } else {
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          }
          val _tmpLocalPath: String?
          if (_cursor.isNull(_cursorIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          }
          val _tmpFileName: String?
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
          }
          val _tmpUrl: String?
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          }
          val _tmpType: Asset.AssetType
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfType)
          _tmpType = __con.toActivityType(_tmp)
          val _tmpShouldDownloadFreshFile: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
          // SQLite has no boolean type, so 0 reads as false and any other integer reads as true.
          _tmpShouldDownloadFreshFile = _tmp_1 != 0
          _tmpAsset = Asset(_tmpId, _tmpItineraryId, _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType,
              _tmpShouldDownloadFreshFile)
          map.put(_tmpKey, _tmpAsset)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * A null or non-DbMapOverlay argument fails the cast and throws before any database work is
   * done.
   */
  public override fun delete(mapOverlay: Any?): Int = deleteOverlay(mapOverlay as DbMapOverlay)

  /**
   * Returns the row id from insertOverlay.
   */
  public override fun insert(mapOverlay: Any?): Long = insertOverlay(mapOverlay as DbMapOverlay)

  /**
   * Returns every overlay of the itinerary with its asset, in the order the cursor gives them, and
   * returns an empty list when none match.
   */
  public override fun getOverlaysByItinerary(itineraryId: Long): List<MapOverlayWithAsset> {
    val _sql: String = "SELECT * FROM map_overlay WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
        val _cursorIndexOfFileId: Int = getColumnIndexOrThrow(_cursor, "fileId")
        val _cursorIndexOfFileTimestampInSeconds: Int = getColumnIndexOrThrow(_cursor, "fileTimestampInSeconds")
        val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
        val _cursorIndexOfTopLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlatitude")
        val _cursorIndexOfTopLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "topLeftlongitude")
        val _cursorIndexOfTopRightLatitude: Int = getColumnIndexOrThrow(_cursor, "topRightlatitude")
        val _cursorIndexOfTopRightLongitude: Int = getColumnIndexOrThrow(_cursor, "topRightlongitude")
        val _cursorIndexOfBottomRightLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlatitude")
        val _cursorIndexOfBottomRightLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomRightlongitude")
        val _cursorIndexOfBottomLeftLatitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlatitude")
        val _cursorIndexOfBottomLeftLongitude: Int = getColumnIndexOrThrow(_cursor, "bottomLeftlongitude")
        val _collectionAsset: LongSparseArray<Asset?> = LongSparseArray<Asset?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long = _cursor.getLong(_cursorIndexOfAssetId)
          _collectionAsset.put(_tmpKey, null)
        }
        _cursor.moveToPosition(-1)
        fillAssetMap(_collectionAsset)
        // Sized from the row count, because the second pass adds exactly one item per row or
        // throws.
        val _result: MutableList<MapOverlayWithAsset> = ArrayList<MapOverlayWithAsset>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: MapOverlayWithAsset
          val _tmpDbMapOverlay: DbMapOverlay
          val _tmpUuid: UUID
          val _tmpUuid_1: ByteArray
          _tmpUuid_1 = _cursor.getBlob(_cursorIndexOfUuid)
          _tmpUuid = convertByteToUUID(_tmpUuid_1)
          val _tmpType: MapOverlayType
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfType)
          _tmpType = __MapOverlayType_stringToEnum(_tmp)
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpFileId: Long
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId)
          val _tmpFileTimestampInSeconds: Long
          _tmpFileTimestampInSeconds = _cursor.getLong(_cursorIndexOfFileTimestampInSeconds)
          val _tmpAssetId: Long
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
          val _tmpTopLeft: GeoPoint
          val _tmpLatitude: Double
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfTopLeftLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfTopLeftLongitude)
          _tmpTopLeft = GeoPoint(_tmpLatitude, _tmpLongitude)
          val _tmpTopRight: GeoPoint
          val _tmpLatitude_1: Double
          _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfTopRightLatitude)
          val _tmpLongitude_1: Double
          _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfTopRightLongitude)
          _tmpTopRight = GeoPoint(_tmpLatitude_1, _tmpLongitude_1)
          val _tmpBottomRight: GeoPoint
          val _tmpLatitude_2: Double
          _tmpLatitude_2 = _cursor.getDouble(_cursorIndexOfBottomRightLatitude)
          val _tmpLongitude_2: Double
          _tmpLongitude_2 = _cursor.getDouble(_cursorIndexOfBottomRightLongitude)
          _tmpBottomRight = GeoPoint(_tmpLatitude_2, _tmpLongitude_2)
          val _tmpBottomLeft: GeoPoint
          val _tmpLatitude_3: Double
          _tmpLatitude_3 = _cursor.getDouble(_cursorIndexOfBottomLeftLatitude)
          val _tmpLongitude_3: Double
          _tmpLongitude_3 = _cursor.getDouble(_cursorIndexOfBottomLeftLongitude)
          _tmpBottomLeft = GeoPoint(_tmpLatitude_3, _tmpLongitude_3)
          _tmpDbMapOverlay = DbMapOverlay(_tmpUuid, _tmpType, _tmpItineraryId, _tmpFileId,
              _tmpFileTimestampInSeconds, _tmpAssetId, _tmpTopLeft, _tmpTopRight, _tmpBottomRight,
              _tmpBottomLeft)
          val _tmpAssetCollection: Asset?
          val _key: Long
          _key = _cursor.getLong(_cursorIndexOfAssetId)
          _tmpAssetCollection = _collectionAsset.get(_key) as Asset?
          if (_tmpAssetCollection == null) {
            // One overlay with a missing asset throws for the whole call, and no partial list is
            // returned.
            error("Relationship item 'asset' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'assetId' and entityColumn named 'id'.")
          }
          _item = MapOverlayWithAsset(_tmpDbMapOverlay, _tmpAssetCollection)
          _result.add(_item)
        }
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  public override fun update(mapOverlay: Any?): Int = updateOverlay(mapOverlay as DbMapOverlay)

  /**
   * Returns the number of rows deleted, which is 0 when no row has this uuid.
   */
  public fun deleteOverlay(obj: DbMapOverlay): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _tmpResult: Int = __deleteAdapterOfDbMapOverlay.handle(obj)
      __db.setTransactionSuccessful()
      return _tmpResult
    } finally {
      __db.endTransaction()
    }
  }

  public fun insertOverlay(obj: DbMapOverlay): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the row id of the inserted or replacing row.
      val _tmpResult: Long = __insertAdapterOfDbMapOverlay.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _tmpResult
    } finally {
      __db.endTransaction()
    }
  }

  public fun updateOverlay(obj: DbMapOverlay): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the number of rows changed, which is 0 when no row has this uuid.
      val _tmpResult: Int = __updateAdapterOfDbMapOverlay.handle(obj)
      __db.setTransactionSuccessful()
      return _tmpResult
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Exhaustive when: a new MapOverlayType value will not compile until it gets a name here, and
   * that name must also be added to __MapOverlayType_stringToEnum.
   */
  private fun __MapOverlayType_enumToString(_value: MapOverlayType): String = when (_value) {
    MapOverlayType.ALL -> "ALL"
    MapOverlayType.ROAD -> "ROAD"
    MapOverlayType.SATELLITE -> "SATELLITE"
  }

  /**
   * A stored string that matches none of the names throws IllegalArgumentException, which ends the
   * read that called it.
   */
  private fun __MapOverlayType_stringToEnum(_value: String): MapOverlayType = when (_value) {
    "ALL" -> MapOverlayType.ALL
    "ROAD" -> MapOverlayType.ROAD
    "SATELLITE" -> MapOverlayType.SATELLITE
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty, because Converters is created directly in the constructor and not supplied from
     * outside.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
