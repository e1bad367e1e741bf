/*
 * Implements ImageDao on the overlay_image table. Writes go through three adapters built once in
 * init and kept for the DAO's lifetime, and each write runs in its own transaction that commits
 * only if the adapter returns. Reads bind one id into a pooled RoomSQLiteQuery, look up column
 * indexes by name and turn rows into OverlayImageDb objects. They then close the cursor and
 * release the statement in finally. Both readers map columns the same way and check isNull only
 * for description, imageUrl and assetId.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import database2.OverlayImageDb
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

internal class OverlayImageDaoImpl(
  __db: RoomDatabase,
) : ImageDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfOverlayImageDb: EntityInsertionAdapter<OverlayImageDb>

  private val __deletionAdapterOfOverlayImageDb: EntityDeletionOrUpdateAdapter<OverlayImageDb>

  private val __updateAdapterOfOverlayImageDb: EntityDeletionOrUpdateAdapter<OverlayImageDb>
  /**
   * Every adapter gets the same database, so its statements run inside the transactions this class
   * opens around them.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfOverlayImageDb = OverlayImageInsertionAdapter(__db)
    this.__deletionAdapterOfOverlayImageDb = OverlayImageDeletionAdapter(__db)
    this.__updateAdapterOfOverlayImageDb = OverlayImageUpdateAdapter(__db)
  }

  /**
   * __db.setTransactionSuccessful() is reached only when the adapter call returns without throwing. __db.endTransaction() runs on
   * every path, including when the adapter throws.
   */
  public override fun insertRow(obj: OverlayImageDb): Long {
    // This throws before any work starts if the thread is inside a suspending transaction, because
    // these calls block.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The adapter's statement is INSERT OR REPLACE, so an entity whose id already exists
      // replaces that row instead of failing, and the returned value is the new row's rowid.
      val _result: Long = __insertionAdapterOfOverlayImageDb.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows the adapter's DELETE removed, 0 when no row has obj.id, and it uses the
   * same transaction pattern as insertRow.
   */
  public override fun delete(obj: OverlayImageDb): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __deletionAdapterOfOverlayImageDb.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows matched obj.id and were rewritten, 0 when no such row exists; an unknown
   * id is not inserted.
   */
  public override fun update(obj: OverlayImageDb): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __updateAdapterOfOverlayImageDb.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns null when no row has the id, and only the first cursor row is read.
   */
  public override fun findImage(imageId: Long): OverlayImageDb? {
    val _sql: String = "SELECT * FROM overlay_image WHERE id = ?"
    // The 1 is the number of bind arguments. The statement comes from a pool, which is why it is
    // released in finally.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, imageId)
    __db.assertNotSuspendingTransaction()
    val _cursorIndexOfId: Int
    val _cursorIndexOfPosition: Int
    val _cursorIndexOfImageLastUpdate: Int
    val _cursorIndexOfDescription: Int
    val _cursorIndexOfImageUrl: Int
    val _cursorIndexOfOverlayRowId: Int
    val _cursorIndexOfAssetId: Int
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indexes are looked up by column name, so the mapping does not depend on the column order
      // of SELECT *, and a missing column throws here.
      _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
      _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
      _cursorIndexOfImageLastUpdate = getColumnIndexOrThrow(_cursor, "imageLastUpdate")
      _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
      _cursorIndexOfImageUrl = getColumnIndexOrThrow(_cursor, "imageUrl")
      _cursorIndexOfOverlayRowId = getColumnIndexOrThrow(_cursor, "overlayRowId")
      _cursorIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
      val _result: OverlayImageDb?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpImageLastUpdate: Long
        _tmpImageLastUpdate = _cursor.getLong(_cursorIndexOfImageLastUpdate)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpOverlayRowId: Long
        _tmpOverlayRowId = _cursor.getLong(_cursorIndexOfOverlayRowId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        // Arguments are positional and must follow OverlayImageDb's constructor order.
        _result = OverlayImageDb(_tmpId,_tmpPosition,_tmpImageLastUpdate,_tmpDescription,_tmpImageUrl,_tmpOverlayRowId,_tmpAssetId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the statement goes back to the pool on both success and
      // exception.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The itineraryId argument is matched against overlayRowId. Images come back sorted by position
   * ascending, and the list is empty when nothing matches.
   */
  public override fun findImagesByItinerary(itineraryId: Long): List<OverlayImageDb> {
    val _sql: String = "SELECT * FROM overlay_image WHERE overlayRowId = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursorIndexOfId: Int
    val _cursorIndexOfPosition: Int
    val _cursorIndexOfImageLastUpdate: Int
    val _cursorIndexOfDescription: Int
    val _cursorIndexOfImageUrl: Int
    val _cursorIndexOfOverlayRowId: Int
    val _cursorIndexOfAssetId: Int
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
      _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
      _cursorIndexOfImageLastUpdate = getColumnIndexOrThrow(_cursor, "imageLastUpdate")
      _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
      _cursorIndexOfImageUrl = getColumnIndexOrThrow(_cursor, "imageUrl")
      _cursorIndexOfOverlayRowId = getColumnIndexOrThrow(_cursor, "overlayRowId")
      _cursorIndexOfAssetId = getColumnIndexOrThrow(_cursor, "assetId")
      // Capacity is preset to the row count so that adding rows needs no growth.
      val _result: ArrayList<OverlayImageDb> = ArrayList<OverlayImageDb>(_cursor.getCount())
      // The cursor starts before the first row, so moveToNext visits each row once; for example,
      // three matching rows give a three-item list in position order.
      while (_cursor.moveToNext()) {
        val _item: OverlayImageDb
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpImageLastUpdate: Long
        _tmpImageLastUpdate = _cursor.getLong(_cursorIndexOfImageLastUpdate)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpOverlayRowId: Long
        _tmpOverlayRowId = _cursor.getLong(_cursorIndexOfOverlayRowId)
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item = OverlayImageDb(_tmpId,_tmpPosition,_tmpImageLastUpdate,_tmpDescription,_tmpImageUrl,_tmpOverlayRowId,_tmpAssetId)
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
     * This is empty because every column maps to a plain Long, Int or String.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
