/*
 * Implements DocumentDao against a RoomDatabase, turning each call into SQL on the document table
 * and each result row into a DbDocument. Reads bind their arguments to a pooled RoomSQLiteQuery,
 * walk the cursor and map every column, converting category through Converters. Writes run inside
 * a begin, mark-successful, end transaction, so a thrown exception rolls them back. Nested helpers
 * hold the fixed SQL and binding for insert, update, delete by id and delete by itinerary; the
 * insert and update helpers read this dao's converters field when binding. Cursors and statements
 * are released in finally blocks, so errors do not leak them.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.DbDocument
import java.util.ArrayList

class DocumentDaoImpl (private val db: RoomDatabase) : DocumentDao {
  /**
   * Turns DocumentCategory to and from its stored string, both when reading rows here and, through
   * the insert and update helpers, when binding values.
   */
  private val converters: Converters = Converters()

  /**
   * Gets this dao so bind can reach converters; converters is declared first, so it is set before
   * any helper can bind.
   */
  private val insertAdapter = InsertAdapter(db, this)

  private val deleteAdapter = DeleteAdapter(db)

  private val updateAdapter = UpdateAdapter(db, this)

  /**
   * Compiled once and reused by deleteById through acquire and release.
   */
  private val deleteQuery = DeleteQuery(db)

  public override fun getById(id: Long): DbDocument? {
    val _sql: String = "SELECT * FROM document WHERE id = ?"
    // Pooled query sized for one argument; argument indexes start at 1, and the finally block
    // below releases the query back to the pool.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // Guards against running this blocking read inside a suspending Room transaction.
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      // Column indexes are resolved by name once, before any row is read; a column missing from
      // the result throws instead of reading the wrong slot.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      // Only the first matching row is read; with no row the method returns null.
      val _result: DbDocument?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        // Nullable columns are checked with isNull first, so a SQL NULL becomes Kotlin null.
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpWebpageUrl: String?
        if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
          _tmpWebpageUrl = null
        } else {
          _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
        }
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        // Without the isNull check, getInt would read a NULL position as 0, which is
        // indistinguishable from a real position 0.
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpCategory: DbDocument.DocumentCategory
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCategory)
        }
        // The stored string goes back through Converters. A NULL column, or a string the converter
        // maps to null, ends in IllegalStateException, because category is non-null in DbDocument.
        val _tmp_1: DbDocument.DocumentCategory? = converters.toDocumentCategory(_tmp)
        if (_tmp_1 == null) {
          throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DbDocument.Category', but it was NULL.")
        } else {
          _tmpCategory = _tmp_1
        }
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _result =
            DbDocument(_tmpId,_tmpName,_tmpUrl,_tmpWebpageUrl,_tmpLastUpdate,_tmpItineraryId,_tmpPosition,_tmpCategory,_tmpAssetId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing the cursor and releasing the statement happen even when mapping a row throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The row count from executeUpdateDelete is dropped, so callers cannot tell whether anything was
   * deleted.
   */
  public override fun deleteById(itineraryId: Long) {
    db.assertNotSuspendingTransaction()
    // The shared statement is acquired before the try and returned in the outer finally, so it is
    // released whether the delete succeeds or fails.
    val _stmt: SupportSQLiteStatement = deleteQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
      // setTransactionSuccessful is reached only if the delete did not throw; endTransaction then
      // commits, and otherwise it rolls back.
      db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        db.setTransactionSuccessful()
      } finally {
        db.endTransaction()
      }
    } finally {
      deleteQuery.release(_stmt)
    }
  }

  public override fun getByItineraryAndCategory(itineraryId: Long, category: DbDocument.DocumentCategory): List<DbDocument> {
    val _sql: String =
        "SELECT * FROM document WHERE itineraryId = ? AND category = ? ORDER BY position ASC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    // category is bound as its converted string. If the converter returned null, the clause
    // becomes category = NULL, which SQL never treats as true, so the list comes back empty.
    val _tmp: String? = converters.fromDocumentCategory(category)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, _tmp)
    }
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
      val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
      val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
      // Pre-sized to the cursor's row count, so adding the mapped rows needs no growth.
      val _result: MutableList<DbDocument> = ArrayList<DbDocument>(_cursor.count)
      // Rows arrive in position order, and SQLite puts NULL first in ascending order; stored
      // positions 2, null, 1 come back as null, 1, 2.
      while (_cursor.moveToNext()) {
        val _item: DbDocument
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpWebpageUrl: String?
        if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
          _tmpWebpageUrl = null
        } else {
          _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
        }
        val _tmpLastUpdate: Long
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpPosition: Int?
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        }
        val _tmpCategory: DbDocument.DocumentCategory
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategory)
        }
        // Same rule as getById, but here one bad category aborts the whole list with
        // IllegalStateException, not just its own row.
        val _tmp_2: DbDocument.DocumentCategory? = converters.toDocumentCategory(_tmp_1)
        if (_tmp_2 == null) {
          throw IllegalStateException("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.DbDocument.Category', but it was NULL.")
        } else {
          _tmpCategory = _tmp_2
        }
        val _tmpAssetId: Long?
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null
        } else {
          _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
        }
        _item =
            DbDocument(_tmpId,_tmpName,_tmpUrl,_tmpWebpageUrl,_tmpLastUpdate,_tmpItineraryId,_tmpPosition,_tmpCategory,_tmpAssetId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs the INSERT OR REPLACE helper in its own transaction and returns the row id reported for
   * the written row.
   */
  public override fun insertRow(obj: DbDocument): Long {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      val _result: Long = insertAdapter.insertAndReturnId(obj)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed; 0 when no row has obj.id, in which case nothing is
   * written.
   */
  public override fun update(obj: DbDocument): Int {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      val _result: Int = updateAdapter.handle(obj)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Deletes by id only, ignoring obj's other fields; returns the number of rows removed, 0 when
   * the id is absent.
   */
  public override fun delete(obj: DbDocument): Int {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      val _result: Int = deleteAdapter.handle(obj)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Binds all nine columns in the order of the column list in createQuery; changing one side
   * without the other shifts values into the wrong columns.
   */
  class InsertAdapter(
    db: RoomDatabase,
    private val __dao: DocumentDaoImpl,
  ) : EntityInsertionAdapter<DbDocument>(db) {
    /**
     * OR REPLACE means a row breaking a uniqueness constraint is removed and the new one written,
     * rather than an error being raised.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `document` (`id`,`name`,`url`,`webpageUrl`,`lastUpdate`,`itineraryId`,`position`,`category`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.name)
      val _tmpUrl: String? = entity.url
      if (_tmpUrl == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpUrl)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpWebpageUrl)
      }
      statement.bindLong(5, entity.lastUpdate)
      statement.bindLong(6, entity.itineraryId)
      val _tmpPosition: Int? = entity.position
      if (_tmpPosition == null) {
        statement.bindNull(7)
      } else {
        // position is bound as a 64-bit integer widened from Int; a null position is stored as
        // NULL, not 0.
        statement.bindLong(7, _tmpPosition.toLong())
      }
      val _tmp: String? = __dao.converters.fromDocumentCategory(entity.category)
      if (_tmp == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmp)
      }
      val _tmpAssetId: Long? = entity.assetId
      if (_tmpAssetId == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpAssetId)
      }
    }
  }

  /**
   * Binds the same nine values as InsertAdapter, then entity.id again at index 10 for the WHERE
   * clause, so the row is found by its id and id is written back unchanged.
   */
  class UpdateAdapter(
    db: RoomDatabase,
    private val __dao: DocumentDaoImpl,
  ) : EntityDeletionOrUpdateAdapter<DbDocument>(db) {
    /**
     * OR ABORT makes a constraint conflict throw and undo this statement; update then lets the
     * exception escape, and its transaction rolls back.
     */
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `document` SET `id` = ?,`name` = ?,`url` = ?,`webpageUrl` = ?,`lastUpdate` = ?,`itineraryId` = ?,`position` = ?,`category` = ?,`assetId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.name)
      val _tmpUrl: String? = entity.url
      if (_tmpUrl == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpUrl)
      }
      val _tmpWebpageUrl: String? = entity.webpageUrl
      if (_tmpWebpageUrl == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, _tmpWebpageUrl)
      }
      statement.bindLong(5, entity.lastUpdate)
      statement.bindLong(6, entity.itineraryId)
      val _tmpPosition: Int? = entity.position
      if (_tmpPosition == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpPosition.toLong())
      }
      val _tmp: String? = __dao.converters.fromDocumentCategory(entity.category)
      if (_tmp == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmp)
      }
      val _tmpAssetId: Long? = entity.assetId
      if (_tmpAssetId == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpAssetId)
      }
      // Tenth argument feeds WHERE id = ?, so an entity whose id is in no row updates nothing and
      // handle returns 0.
      statement.bindLong(10, entity.id)
    }
  }

  /**
   * Binds only id, so an entity passed to delete needs nothing but a correct id.
   */
  class DeleteAdapter(
    db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbDocument>(db) {
    protected override fun createQuery(): String = "DELETE FROM `document` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbDocument) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Shared statement behind deleteById; its single argument is an itineraryId, not a document id.
   */
  class DeleteQuery(
    db: RoomDatabase,
  ) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = "DELETE FROM document WHERE itineraryId = ?"
  }

  companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
