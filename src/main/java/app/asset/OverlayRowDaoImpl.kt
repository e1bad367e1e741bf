/*
 * Reads and writes `overlay_row` rows through Room: the constructor builds an insert, a delete and
 * an update adapter for `DbOverlayRow`, and the query methods map cursor columns by name into
 * `DbOverlayRow`. Every method is blocking, checks that it is not inside a suspending transaction,
 * and runs its writes in a transaction that is committed only after the statement succeeds.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import database2.DbOverlayRow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

@Suppress(names = ["PrivatePropertyName", "PropertyName", "RedundantVisibilityModifier", "LocalVariableName", "RedundantOverride", "LiftReturnOrAssignment", "MayBeReplacedWithForEach", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "USELESS_CAST", "REDUNDANT_PROJECTION", "REDUNDANT_NULLABLE"])
public class OverlayRowDaoImpl : JournalUpsertDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDbOverlayRow: EntityInsertionAdapter<DbOverlayRow>

  private val __deleteAdapterOfDbOverlayRow: EntityDeletionOrUpdateAdapter<DbOverlayRow>

  private val __updateAdapterOfDbOverlayRow: EntityDeletionOrUpdateAdapter<DbOverlayRow>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfDbOverlayRow = object : EntityInsertionAdapter<DbOverlayRow>(__db) {
      // The id is bound as given, with no `nullif`, so an id of 0 is stored as 0; on a uniqueness
      // conflict `OR REPLACE` overwrites the existing row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `overlay_row` (`id`,`title`,`position`,`inspirationId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbOverlayRow) {
        statement.bindLong(1, entity.id)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpTitle)
        }
        // The Int position is widened to a long for binding; reading narrows it back with
        // `getInt`.
        statement.bindLong(3, entity.position.toLong())
        statement.bindLong(4, entity.inspirationId)
      }
    }
    this.__deleteAdapterOfDbOverlayRow = object : EntityDeletionOrUpdateAdapter<DbOverlayRow>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `overlay_row` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbOverlayRow) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDbOverlayRow = object : EntityDeletionOrUpdateAdapter<DbOverlayRow>(__db) {
      // `OR ABORT` fails the statement and throws on a constraint violation.
      protected override fun createQuery(): String = "UPDATE OR ABORT `overlay_row` SET `id` = ?,`title` = ?,`position` = ?,`inspirationId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbOverlayRow) {
        statement.bindLong(1, entity.id)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpTitle)
        }
        statement.bindLong(3, entity.position.toLong())
        statement.bindLong(4, entity.inspirationId)
        // The WHERE matches the entity's own id, so an entity whose id has no row updates nothing.
        statement.bindLong(5, entity.id)
      }
    }
  }

  /**
   * Returns the rows for the given `inspirationId`, lowest position first; no matches gives an
   * empty list.
   */
  public override fun getAllByItinerary(inspirationId: Long): List<DbOverlayRow> {
    val _sql: String = "SELECT * FROM overlay_row WHERE inspirationId = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, inspirationId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor, "inspirationId")
      // The list is sized to the cursor's row count before the rows are read.
      val _result: MutableList<DbOverlayRow> = ArrayList<DbOverlayRow>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbOverlayRow
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpTitle: String?
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        }
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpInspirationId: Long
        _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        _item = DbOverlayRow(_tmpId,_tmpTitle,_tmpPosition,_tmpInspirationId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up one row by id; if no row matches, the method returns null.
   */
  public override fun findById(id: Long): DbOverlayRow? {
    val _sql: String = "SELECT * FROM overlay_row WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor, "inspirationId")
      val _result: DbOverlayRow?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpTitle: String?
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        }
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpInspirationId: Long
        _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        _result = DbOverlayRow(_tmpId,_tmpTitle,_tmpPosition,_tmpInspirationId)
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
   * Runs the upsert in its own transaction and returns the row id reported by `insertAndReturnId`.
   */
  public override fun insertRow(obj: DbOverlayRow): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfDbOverlayRow.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes by id and returns the count from `handle`, 0 when no row has that id.
   */
  public override fun delete(obj: DbOverlayRow): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __deleteAdapterOfDbOverlayRow.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows `handle` updated, 0 when the id has no row; a constraint failure
   * throws and rolls back.
   */
  public override fun update(obj: DbOverlayRow): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _total: Int = __updateAdapterOfDbOverlayRow.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public companion object {
    /**
     * No type converters are needed; every column is a long, int or string.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
