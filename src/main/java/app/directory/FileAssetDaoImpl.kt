/*
 * Stores and reads rows of the file_assets table and removes them, together with their link rows
 * in directory_to_file_asset and button_to_file_asset, through a RoomDatabase that is passed in.
 * Single-entity writes go through insertion, update and deletion adapters that bind DbFileAsset
 * fields into fixed SQL. Bulk updates and deletes reuse shared prepared statements that are
 * acquired, bound, run in a transaction and then released. Reads build a pooled query, walk a
 * cursor and map each row to a DbFileAsset. The itinerary deletes join through the link tables, so
 * the asset deletes must run before the link deletes, or they match no rows.
 */
package app.directory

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
import app.api.contract.DbFileAsset

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class FileAssetDaoImpl(
  __db: RoomDatabase,
) : FileAssetDao {
  /**
   * Database handle that every adapter, statement and query in this class runs against; also used
   * to open and close transactions.
   */
  private val __db: RoomDatabase

  /**
   * Binds all four DbFileAsset columns; an id of 0 is sent through nullif, so the fileAssetId
   * column receives NULL instead of 0.
   */
  private val __insertAdapterOfDbFileAsset: EntityInsertionAdapter<DbFileAsset>

  /**
   * Matches the row to delete only by fileAssetId; the entity's other fields are not bound.
   */
  private val __deleteAdapterOfDbFileAsset: EntityDeletionOrUpdateAdapter<DbFileAsset>

  /**
   * Binds fileAssetId twice, once as the new value and once in the WHERE clause, so the id column
   * is rewritten with the same value and cannot be changed this way.
   */
  private val __updateAdapterOfDbFileAsset: EntityDeletionOrUpdateAdapter<DbFileAsset>

  /**
   * Each SharedSQLiteStatement below holds one compiled statement; callers must acquire it, bind
   * it and release it, and must not hold it across calls.
   */
  private val __preparedStmtOfUpdateUrl: SharedSQLiteStatement

  private val __preparedStmtOfDeleteFilesByButton: SharedSQLiteStatement

  private val __preparedStmtOfDeleteFilesByItinerary: SharedSQLiteStatement

  private val __preparedStmtOfDeleteButtonAssetsByItinerary: SharedSQLiteStatement

  private val __preparedStmtOfDeleteDirectoryLinksByItinerary: SharedSQLiteStatement

  private val __preparedStmtOfDeleteButtonLinksByItinerary: SharedSQLiteStatement

  /**
   * Builds every adapter and statement once, up front, so the SQL text is fixed for the life of
   * this object.
   */
  init {
    this.__db = __db
    // OR REPLACE means an insert whose key clashes with an existing row replaces that row instead
    // of failing.
    this.__insertAdapterOfDbFileAsset = object : EntityInsertionAdapter<DbFileAsset>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `file_assets` (`fileAssetId`,`url`,`type`,`localPath`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.fileAssetId)
        statement.bindString(2, entity.url)
        statement.bindString(3, entity.getType())
        statement.bindString(4, entity.localPath)
      }
    }
    // Removes one asset row by id; link rows that point to that id are left to the table's own
    // constraints.
    this.__deleteAdapterOfDbFileAsset = object : EntityDeletionOrUpdateAdapter<DbFileAsset>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `file_assets` WHERE `fileAssetId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.fileAssetId)
      }
    }
    // OR ABORT makes a constraint violation fail the statement and roll back only that change.
    this.__updateAdapterOfDbFileAsset = object : EntityDeletionOrUpdateAdapter<DbFileAsset>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `file_assets` SET `fileAssetId` = ?,`url` = ?,`type` = ?,`localPath` = ? WHERE `fileAssetId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbFileAsset) {
        statement.bindLong(1, entity.fileAssetId)
        statement.bindString(2, entity.url)
        statement.bindString(3, entity.getType())
        statement.bindString(4, entity.localPath)
        statement.bindLong(5, entity.fileAssetId)
      }
    }
    // Overwrites the url of a single asset; the other columns stay as they are.
    this.__preparedStmtOfUpdateUrl = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE file_assets SET url = ? WHERE fileAssetId = ?"
    }
    // Selects the asset ids linked to the given button, but only if that button also exists in
    // buttons, and deletes those assets; the link rows themselves are not touched here.
    this.__preparedStmtOfDeleteFilesByButton = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          """
              |
              |        DELETE FROM file_assets
              |        WHERE fileAssetId IN (
              |            SELECT bfa.fileAssetId FROM buttons AS b
              |            INNER JOIN button_to_file_asset AS bfa ON b.buttonId = bfa.buttonId
              |            WHERE b.buttonId = ?
              |        )
              |    
              """.trimMargin()
    }
    // Walks itinerary → directories → directory_to_file_asset → file_assets and deletes the assets
    // found; the link rows are needed for the match, so this must run before
    // deleteDirectoryLinksByItinerary.
    this.__preparedStmtOfDeleteFilesByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          """
              |
              |        DELETE FROM file_assets
              |        WHERE fileAssetId IN (
              |            SELECT fa.fileAssetId FROM file_assets AS fa
              |            INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId
              |            INNER JOIN directories AS d ON d.backendDirectoryId = dfa.directoryId
              |            WHERE d.itineraryId = ?
              |        )
              |    
              """.trimMargin()
    }
    // Walks itinerary → directories (by ownerId) → buttons → button_to_file_asset and deletes the
    // assets found; this needs the button link rows, so it must run before
    // deleteButtonLinksByItinerary.
    this.__preparedStmtOfDeleteButtonAssetsByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          """
              |
              |        DELETE FROM file_assets
              |        WHERE fileAssetId IN (
              |            SELECT fa.fileAssetId FROM file_assets AS fa
              |            INNER JOIN button_to_file_asset AS bfa ON fa.fileAssetId = bfa.fileAssetId
              |            INNER JOIN buttons AS b ON b.buttonId = bfa.buttonId
              |            INNER JOIN directories AS d ON d.backendDirectoryId = b.ownerId
              |            WHERE d.itineraryId = ?
              |        )
              |    
              """.trimMargin()
    }
    // Deletes directory link rows by fileAssetId, so a link from a directory outside this
    // itinerary to one of the same assets is removed too.
    this.__preparedStmtOfDeleteDirectoryLinksByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          """
              |
              |        DELETE FROM directory_to_file_asset
              |        WHERE fileAssetId IN (
              |            SELECT dfa.fileAssetId FROM directory_to_file_asset AS dfa
              |            INNER JOIN directories AS d ON d.backendDirectoryId = dfa.directoryId
              |            WHERE d.itineraryId = ?
              |        )
              |    
              """.trimMargin()
    }
    // Like the directory variant, this matches link rows by fileAssetId, so any link row to a
    // matched asset is deleted, whichever button owns it.
    this.__preparedStmtOfDeleteButtonLinksByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          """
              |
              |        DELETE FROM button_to_file_asset
              |        WHERE fileAssetId IN (
              |            SELECT bfa.fileAssetId FROM button_to_file_asset AS bfa
              |            INNER JOIN buttons AS b ON b.buttonId = bfa.buttonId
              |            INNER JOIN directories AS d ON d.backendDirectoryId = b.ownerId
              |            WHERE d.itineraryId = ?
              |        )
              |    
              """.trimMargin()
    }
  }

  /**
   * Runs the insert inside its own transaction; if binding or insertion throws,
   * setTransactionSuccessful is never reached and endTransaction rolls the insert back.
   */
  public override fun insert(obj: DbFileAsset): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the rowid of the inserted or replacing row; for an entity with id 0 this is the id
      // the table assigned, for an entity with id 7 it is 7.
      val _result: Long = __insertAdapterOfDbFileAsset.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has the entity's id and 1 when one
   * row is updated.
   */
  public override fun update(obj: DbFileAsset): Int {
    __db.assertNotSuspendingTransaction()
    var _result: Int = 0
    __db.beginTransaction()
    try {
      // The adapter's handle result is added to a counter that starts at 0, so the return value is
      // exactly that count.
      _result += __updateAdapterOfDbFileAsset.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns 1 when a row with the entity's id was removed and 0 when none existed; a second delete
   * of the same entity returns 0.
   */
  public override fun delete(obj: DbFileAsset): Int {
    __db.assertNotSuspendingTransaction()
    var _result: Int = 0
    __db.beginTransaction()
    try {
      _result += __deleteAdapterOfDbFileAsset.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Looks up one asset by primary key and returns null when no row matches.
   */
  public override fun findById(fileAssetId: Long): DbFileAsset? {
    val _sql: String = "SELECT * FROM file_assets WHERE fileAssetId = ?"
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 1)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, fileAssetId)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: DbFileAsset?
        if (_cursor.moveToFirst()) {
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _result = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * LIMIT 1 plus moveToFirst return a single match even if several rows share the same localPath;
   * which of them is returned is not fixed by any ORDER BY.
   */
  public override fun findByLocalPath(path: String): DbFileAsset? {
    val _sql: String = "SELECT * FROM file_assets WHERE localPath = ? LIMIT 1"
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 1)
      var _argIndex: Int = 1
      _statement.bindString(_argIndex, path)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: DbFileAsset?
        if (_cursor.moveToFirst()) {
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _result = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * Binds the url at position 1 and the id at position 2, matching the order of the placeholders
   * in the SET and WHERE clauses.
   */
  public override fun updateUrl(fileAssetId: Long, fileUrl: String) {
    __db.assertNotSuspendingTransaction()
    // The statement is bound before the transaction starts, so a bind failure never opens a
    // transaction.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateUrl.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, fileUrl)
    _argIndex = 2
    _stmt.bindLong(_argIndex, fileAssetId)
    // The outer finally returns the statement to the shared holder even when the update or the
    // transaction throws, so later calls can acquire it again.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateUrl.release(_stmt)
    }
  }

  /**
   * Returns every asset linked to the directory; the inner join on directories drops links whose
   * directory row does not exist, and duplicate link rows give duplicate entries.
   */
  public override fun getByDirectory(directoryId: Long): List<DbFileAsset> {
    val _sql: String = """
        |
        |        SELECT fa.* FROM file_assets AS fa
        |        INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId
        |        INNER JOIN directories AS d ON dfa.directoryId = d.backendDirectoryId
        |        WHERE d.backendDirectoryId = ?
        |    
        """.trimMargin()
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 1)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, directoryId)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        // Presizes the list to the cursor's row count, so a directory with 3 linked assets
        // allocates room for exactly 3; no rows give an empty list, never null.
        val _result: MutableList<DbFileAsset> = ArrayList<DbFileAsset>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: DbFileAsset
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _item = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
          _result.add(_item)
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * Filters on the button's type column (b.type), not on the asset's type, and returns the first
   * linked asset of a button whose type matches.
   */
  public override fun findFirstButtonAssetByType(buttonId: Long, type: String): DbFileAsset? {
    val _sql: String = """
        |
        |        SELECT fa.* FROM file_assets AS fa
        |        INNER JOIN button_to_file_asset AS bfa ON fa.fileAssetId = bfa.fileAssetId
        |        INNER JOIN buttons AS b ON bfa.buttonId = b.buttonId
        |        WHERE b.buttonId = ? and b.type = ?
        |        LIMIT 1
        |    
        """.trimMargin()
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 2)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, buttonId)
      _argIndex = 2
      _statement.bindString(_argIndex, type)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: DbFileAsset?
        if (_cursor.moveToFirst()) {
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _result = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * Unlike findFirstButtonAssetByType, this filters on the asset's own type (fa.type); with assets
   * of types "icon" and "sound" on one button, asking for "sound" returns the sound asset.
   */
  public override fun findButtonAssetByType(buttonId: Long, assetType: String): DbFileAsset? {
    val _sql: String = """
        |
        |        SELECT fa.* FROM file_assets AS fa
        |        INNER JOIN button_to_file_asset AS bfa ON fa.fileAssetId = bfa.fileAssetId
        |        INNER JOIN buttons AS b ON bfa.buttonId = b.buttonId
        |        WHERE b.buttonId = ? AND fa.type = ?
        |        LIMIT 1
        |    
        """.trimMargin()
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 2)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, buttonId)
      _argIndex = 2
      _statement.bindString(_argIndex, assetType)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: DbFileAsset?
        if (_cursor.moveToFirst()) {
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _result = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * The query has no LIMIT, so the cursor may hold several rows, but only the first is read;
   * without an ORDER BY, which one comes first is up to SQLite.
   */
  public override fun findDirectoryAssetByType(directoryId: Long, type: String): DbFileAsset? {
    val _sql: String = """
        |
        |        SELECT fa.* FROM file_assets AS fa
        |        INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId
        |        INNER JOIN directories AS d ON dfa.directoryId = d.backendDirectoryId
        |        WHERE d.backendDirectoryId = ? AND fa.type = ?
        |    
        """.trimMargin()
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 2)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, directoryId)
      _argIndex = 2
      _statement.bindString(_argIndex, type)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: DbFileAsset?
        if (_cursor.moveToFirst()) {
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _result = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * IS NOT treats NULL as a value, so assets whose type is NULL are kept: with types "thumb",
   * "pdf" and NULL and "thumb" excluded, the pdf and NULL rows are returned, while "!=" would drop
   * the NULL row.
   */
  public override fun getDirectoryAssetsExcludingType(directoryId: Long, typeToExclude: String):
      List<DbFileAsset> {
    val _sql: String = """
        |
        |        SELECT fa.* FROM file_assets AS fa
        |        INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId
        |        INNER JOIN directories AS d ON dfa.directoryId = d.backendDirectoryId
        |        WHERE d.backendDirectoryId = ? AND fa.type IS NOT ?
        |    
        """.trimMargin()
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 2)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, directoryId)
      _argIndex = 2
      _statement.bindString(_argIndex, typeToExclude)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: MutableList<DbFileAsset> = ArrayList<DbFileAsset>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: DbFileAsset
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _item = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
          _result.add(_item)
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * Same filter as findFirstButtonAssetByType but without LIMIT: if the button's own type matches,
   * every asset linked to it is returned, whatever the assets' types are; otherwise the list is
   * empty.
   */
  public override fun getButtonAssetsByType(buttonId: Long, type: String): List<DbFileAsset> {
    val _sql: String = """
        |
        |        SELECT fa.* FROM file_assets AS fa
        |        INNER JOIN button_to_file_asset AS bfa ON fa.fileAssetId = bfa.fileAssetId
        |        INNER JOIN buttons AS b ON bfa.buttonId = b.buttonId
        |        WHERE b.buttonId = ? and b.type = ?
        |    
        """.trimMargin()
    return run {
      val _statement: RoomSQLiteQuery = acquire(_sql, 2)
      var _argIndex: Int = 1
      _statement.bindLong(_argIndex, buttonId)
      _argIndex = 2
      _statement.bindString(_argIndex, type)
      __db.assertNotSuspendingTransaction()
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfFileAssetId: Int = getColumnIndexOrThrow(_cursor, "fileAssetId")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
        val _result: MutableList<DbFileAsset> = ArrayList<DbFileAsset>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: DbFileAsset
          val _tmpFileAssetId: Long
          _tmpFileAssetId = _cursor.getLong(_cursorIndexOfFileAssetId)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpType: String
          _tmpType = _cursor.getString(_cursorIndexOfType)
          val _tmpLocalPath: String
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          _item = DbFileAsset(_tmpFileAssetId,_tmpUrl,_tmpType,_tmpLocalPath)
          _result.add(_item)
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * Deletes the button's assets in a transaction of its own; the statement is released in the
   * outer finally whether or not the delete succeeds.
   */
  public override fun deleteFilesByButton(buttonId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFilesByButton.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, buttonId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteFilesByButton.release(_stmt)
    }
  }

  /**
   * Call before deleteDirectoryLinksByItinerary: the match goes through directory_to_file_asset,
   * so if the links are gone first, no asset is found and none is deleted.
   */
  public override fun deleteFilesByItinerary(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFilesByItinerary.acquire()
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
      __preparedStmtOfDeleteFilesByItinerary.release(_stmt)
    }
  }

  /**
   * Call before deleteButtonLinksByItinerary, since the match needs button_to_file_asset rows and
   * buttons whose ownerId is a directory of the itinerary.
   */
  public override fun deleteButtonAssetsByItinerary(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteButtonAssetsByItinerary.acquire()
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
      __preparedStmtOfDeleteButtonAssetsByItinerary.release(_stmt)
    }
  }

  /**
   * Each of these deletes commits in a separate transaction, so a failure partway through a
   * cleanup sequence leaves the earlier deletes in place.
   */
  public override fun deleteDirectoryLinksByItinerary(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteDirectoryLinksByItinerary.acquire()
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
      __preparedStmtOfDeleteDirectoryLinksByItinerary.release(_stmt)
    }
  }

  /**
   * Removes button link rows for assets reached through buttons owned by the itinerary's
   * directories; the buttons and assets themselves are not deleted here.
   */
  public override fun deleteButtonLinksByItinerary(itineraryId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteButtonLinksByItinerary.acquire()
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
      __preparedStmtOfDeleteButtonLinksByItinerary.release(_stmt)
    }
  }

  /**
   * Reports that this class needs no type converters; every column is read and written as a plain
   * long or string.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
