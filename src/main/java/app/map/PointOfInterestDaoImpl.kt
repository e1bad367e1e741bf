/*
 * Stores and reads rows of the point_of_interest table as DbPointOfInterest objects on top of a
 * RoomDatabase. Three adapter objects each hold fixed SQL and bind the entity's fields to numbered
 * placeholders: one for insert-or-replace, one for delete by id and one for update by id.
 * insertPoi, deletePoi and updatePoi each run one adapter call inside their own transaction, and
 * insertRow, delete and update forward to them. findById and findByAssetId each run a pooled
 * one-argument query, rebuild a DbPointOfInterest from the first cursor row column by column, and
 * return null when no row matches.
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

@Suppress("CAST_NEVER_SUCCEEDS", "LocalVariableName", "ImplicitThis")
public class PointOfInterestDaoImpl(
  __db: RoomDatabase,
) : PointOfInterestDao {
  /**
   * Used by the methods below for transactions and queries; the adapters are handed the
   * constructor parameter directly.
   */
  private val __db: RoomDatabase = __db

  /**
   * The column list in the INSERT must match the bind positions below: 1 id, 2 latitude, 3
   * longitude and so on up to 13 color. Reordering one without the other would store values in the
   * wrong columns.
   */
  private val __insertAdapterOfDbPointOfInterest: EntityInsertionAdapter<DbPointOfInterest> =
      object : EntityInsertionAdapter<DbPointOfInterest>(__db) {
        // OR REPLACE means that inserting an entity whose id collides with an existing row
        // replaces that row instead of failing. insertPoi therefore also works as an upsert.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`fileUrl`,`webpageUrl`,`iconId`,`iconLabel`,`lastUpdate`,`longDescription`,`assetId`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Nullable fields need an explicit null check because bindString and bindLong take
        // non-null values. For example, an entity with infoLabel = null and country = "FR" binds
        // NULL at position 4 and "FR" at position 5.
        protected override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
          statement.bindLong(1, entity.id)
          statement.bindDouble(2, entity.latitude)
          statement.bindDouble(3, entity.longitude)
          val _tmpInfoLabel: String? = entity.infoLabel
          if (_tmpInfoLabel == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmpInfoLabel)
          }
          val _tmpCountry: String? = entity.country
          if (_tmpCountry == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmpCountry)
          }
          val _tmpFileUrl: String? = entity.fileUrl
          if (_tmpFileUrl == null) {
            statement.bindNull(6)
          } else {
            statement.bindString(6, _tmpFileUrl)
          }
          val _tmpWebpageUrl: String? = entity.webpageUrl
          if (_tmpWebpageUrl == null) {
            statement.bindNull(7)
          } else {
            statement.bindString(7, _tmpWebpageUrl)
          }
          // iconId is an Int in the entity, but bindLong takes a Long, so the value is widened.
          // findById later reads it back with getInt.
          val _tmpIconId: Int? = entity.iconId
          if (_tmpIconId == null) {
            statement.bindNull(8)
          } else {
            statement.bindLong(8, _tmpIconId.toLong())
          }
          val _tmpIconLabel: String? = entity.iconLabel
          if (_tmpIconLabel == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, _tmpIconLabel)
          }
          // id, latitude, longitude and lastUpdate are non-null in the entity, so they are bound
          // without a null branch.
          statement.bindLong(10, entity.lastUpdate)
          val _tmpLongDescription: String? = entity.longDescription
          if (_tmpLongDescription == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmpLongDescription)
          }
          val _tmpAssetId: Long? = entity.assetId
          if (_tmpAssetId == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmpAssetId)
          }
          val _tmpColor: String? = entity.color
          if (_tmpColor == null) {
            statement.bindNull(13)
          } else {
            statement.bindString(13, _tmpColor)
          }
        }
      }

  /**
   * The delete matches on id alone, so the other fields of the passed object play no part.
   */
  private val __deleteAdapterOfDbPointOfInterest: EntityDeletionOrUpdateAdapter<DbPointOfInterest>
      = object : EntityDeletionOrUpdateAdapter<DbPointOfInterest>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `point_of_interest` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
      statement.bindLong(1, entity.id)
    }
  }

  private val __updateAdapterOfDbPointOfInterest: EntityDeletionOrUpdateAdapter<DbPointOfInterest>
      = object : EntityDeletionOrUpdateAdapter<DbPointOfInterest>(__db) {
    // OR ABORT makes a constraint violation stop this one statement with an error. That error
    // surfaces as an exception out of updatePoi, and the surrounding transaction is then not
    // marked successful.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `point_of_interest` SET `id` = ?,`latitude` = ?,`longitude` = ?,`infoLabel` = ?,`country` = ?,`fileUrl` = ?,`webpageUrl` = ?,`iconId` = ?,`iconLabel` = ?,`lastUpdate` = ?,`longDescription` = ?,`assetId` = ?,`color` = ? WHERE `id` = ?"

    // There are fourteen placeholders: positions 1 to 13 carry the SET values in the same order as
    // the insert, and position 14 carries the WHERE id.
    protected override fun bind(statement: SupportSQLiteStatement, entity: DbPointOfInterest) {
      statement.bindLong(1, entity.id)
      statement.bindDouble(2, entity.latitude)
      statement.bindDouble(3, entity.longitude)
      val _tmpInfoLabel: String? = entity.infoLabel
      if (_tmpInfoLabel == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpInfoLabel)
      }
      val _tmpCountry: String? = entity.country
      if (_tmpCountry == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, _tmpCountry)
      }
      val _tmpFileUrl: String? = entity.fileUrl
      if (_tmpFileUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmpFileUrl)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(7)
      } else {
        statement.bindString(7, _tmpWebpageUrl)
      }
      val _tmpIconId: Int? = entity.iconId
      if (_tmpIconId == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpIconId.toLong())
      }
      val _tmpIconLabel: String? = entity.iconLabel
      if (_tmpIconLabel == null) {
        statement.bindNull(9)
      } else {
        statement.bindString(9, _tmpIconLabel)
      }
      statement.bindLong(10, entity.lastUpdate)
      val _tmpLongDescription: String? = entity.longDescription
      if (_tmpLongDescription == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, _tmpLongDescription)
      }
      val _tmpAssetId: Long? = entity.assetId
      if (_tmpAssetId == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmpAssetId)
      }
      val _tmpColor: String? = entity.color
      if (_tmpColor == null) {
        statement.bindNull(13)
      } else {
        statement.bindString(13, _tmpColor)
      }
      // Position 14 repeats entity.id, so the row changed is the one with the entity's own id.
      // With id 7 the statement becomes SET id = 7, ... WHERE id = 7. An entity whose id is not
      // stored changes nothing, and the update returns 0.
      statement.bindLong(14, entity.id)
    }
  }

  private val __preparedStmtOfDeleteQuery: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM point_of_interest WHERE id = ?"
  }

  /**
   * Returns the row whose id equals the argument, or null if there is none.
   */
  public override fun findById(id: Long): DbPointOfInterest? {
    val _sql: String = "SELECT * FROM point_of_interest WHERE id = ?"
    // acquire hands out a pooled query sized for one argument. The release in the finally block
    // returns it to the pool, so every exit path has to pass through that block.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // Fails fast if called inside a suspending (coroutine) transaction, where this blocking read
    // is not allowed.
    __db.assertNotSuspendingTransaction()
    // Neither a cursor copy nor a cancellation signal is requested, so the cursor stays open until
    // it is closed in the finally block.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column indices are looked up by name rather than assumed. getColumnIndexOrThrow throws if
      // the result lacks any of these thirteen columns.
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
      val _result: DbPointOfInterest?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_columnIndexOfId)
        val _tmpLatitude: Double
        _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude)
        // A SQL NULL becomes a Kotlin null; getString is called only when the column holds a
        // value.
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
        // The arguments are passed by position, so they must follow the parameter order of the
        // DbPointOfInterest constructor.
        _result = DbPointOfInterest(_tmpId,_tmpLatitude,_tmpLongitude,_tmpInfoLabel,_tmpCountry,_tmpFileUrl,_tmpWebpageUrl,_tmpIconId,_tmpIconLabel,_tmpLastUpdate,_tmpLongDescription,_tmpAssetId,_tmpColor)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the query is released even when reading a column throws.
      _cursor.close()
      _statement.release()
    }
  }


  /**
   * The interface's insertRow forwards here; the returned value is whatever insertAndReturnId
   * yields for the new row.
   */
  public override fun insertRow(obj: DbPointOfInterest): Long = insertPoi(obj)

  /**
   * Runs the single insert in its own transaction. setTransactionSuccessful is reached only if the
   * insert did not throw, so endTransaction commits on success and rolls back on failure.
   */
  public fun insertPoi(obj: DbPointOfInterest): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfDbPointOfInterest.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }


  /**
   * The interface's delete forwards to deletePoi.
   */
  public override fun delete(obj: DbPointOfInterest): Int = deletePoi(obj)

  public fun deletePoi(obj: DbPointOfInterest): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle returns the number of rows the DELETE removed, which is 0 when no row had the
      // entity's id.
      val _total: Int = __deleteAdapterOfDbPointOfInterest.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The interface's update forwards to updatePoi.
   */
  public override fun update(obj: DbPointOfInterest): Int = updatePoi(obj)

  /**
   * Follows the same transaction pattern as insertPoi: the result is committed only if the adapter
   * call returns normally.
   */
  public fun updatePoi(obj: DbPointOfInterest): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle returns the number of rows the UPDATE changed.
      val _total: Int = __updateAdapterOfDbPointOfInterest.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Uses the same mapping as findById but matches on assetId. If several rows share one assetId,
   * only the first row the cursor returns is used, and without an ORDER BY the query does not fix
   * which row that is.
   */
  public override fun findByAssetId(assetId: Long): DbPointOfInterest? {
    val _sql: String = "SELECT * FROM point_of_interest WHERE assetId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, assetId)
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
      val _result: DbPointOfInterest?
      if (_cursor.moveToFirst()) {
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
        _result = DbPointOfInterest(_tmpId,_tmpLatitude,_tmpLongitude,_tmpInfoLabel,_tmpCountry,_tmpFileUrl,_tmpWebpageUrl,_tmpIconId,_tmpIconLabel,_tmpLastUpdate,_tmpLongDescription,_tmpAssetId,_tmpColor)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    /**
     * Reports that this class needs no type converter classes; every column here is bound and read
     * as a Long, Double, Int or String.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
