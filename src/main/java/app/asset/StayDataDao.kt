/*
 * Implements StayDao for the stay_data table, where itineraryId is the value that reads, updates
 * and deletes match on. Writes run inside Room transactions and differ in how they treat an
 * existing row. insertStay tries a plain INSERT and falls back to an UPDATE on a uniqueness
 * conflict, insertRow replaces the row, and update changes it in place. getStay maps at most one
 * row into StayData, turning NULL columns into null. Each nested helper holds the SQL and binding
 * for one write, and its bind order must match the column order in its SQL.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.StayData

class StayDataDao (private val db: RoomDatabase) : StayDao {
  private val insertAdapter = InsertAdapter(db)

  private val deleteAdapter = DeleteAdapter(db)

  private val updateAdapter = UpdateAdapter(db)

  private val deleteQuery = DeleteQuery(db)

  /**
   * Pairs a plain INSERT with a plain UPDATE: the insert is tried first, and the update runs only
   * when the insert hits a uniqueness conflict.
   */
  private val upsertAdapter = EntityUpsertionAdapter(UpsertInsertAdapter(db), UpsertUpdateAdapter(db))

  /**
   * Returns the new row id when the insert succeeds, but -1 when EntityUpsertionAdapter falls back
   * to the update. Constraint failures other than uniqueness are rethrown, and endTransaction then
   * rolls back.
   */
  override fun insertStay(dbStayData: StayData): Long {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      val _result: Long = upsertAdapter.upsertAndReturnId(dbStayData)
      db.setTransactionSuccessful()
      return _result
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed; 0 when no row has that itineraryId, in which case nothing
   * is inserted.
   */
  public override fun update(obj: StayData): Int {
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

  public override fun getStay(itineraryId: Long): StayData? {
    // One bound argument; the statement goes back to the pool in the finally block below.
    val _sql: String = "SELECT * FROM stay_data WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
      val _cursorIndexOfStartTimestamp: Int = getColumnIndexOrThrow(_cursor, "startTimestamp")
      val _cursorIndexOfEndTimestamp: Int = getColumnIndexOrThrow(_cursor, "endTimestamp")
      // Only the first row is read, and no match returns null.
      val _result: StayData?
      if (_cursor.moveToFirst()) {
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        // Every column except itineraryId may be NULL and maps to null; without isNull, getLong
        // would turn a NULL timestamp into 0.
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpEmail: String?
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
        }
        val _tmpStartTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp)
        }
        val _tmpEndTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
          _tmpEndTimestamp = null
        } else {
          _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp)
        }
        _result = StayData(_tmpItineraryId,_tmpName,_tmpEmail,_tmpStartTimestamp,_tmpEndTimestamp)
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
   * Deletes by itineraryId through the shared statement and ignores the row count. The statement
   * is acquired before the transaction and released after it, whether or not the delete throws.
   */
  public override fun deleteStay(itineraryId: Long) {
    db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteQuery.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, itineraryId)
    try {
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

  /**
   * Used by insertRow. OR REPLACE removes a conflicting row and writes this one whole, so fields
   * left null in the entity overwrite stored values.
   */
  class InsertAdapter(
    db: RoomDatabase,
  ) : EntityInsertionAdapter<StayData>(db) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `stay_data` (`itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
      statement.bindLong(1, entity.itineraryId)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, _tmpName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpEmail)
      }
      val _tmpStartTimestamp: Long? = entity.startTimestamp
      if (_tmpStartTimestamp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpStartTimestamp)
      }
      val _tmpEndTimestamp: Long? = entity.endTimestamp
      if (_tmpEndTimestamp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpEndTimestamp)
      }
    }
  }

  /**
   * Plain INSERT, so a uniqueness conflict surfaces as an exception, which the upsertion adapter
   * catches to switch to the update.
   */
  class UpsertInsertAdapter(
    db: RoomDatabase,
  ) : EntityInsertionAdapter<StayData>(db) {
    protected override fun createQuery(): String =
        "INSERT INTO `stay_data` (`itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
      statement.bindLong(1, entity.itineraryId)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, _tmpName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpEmail)
      }
      val _tmpStartTimestamp: Long? = entity.startTimestamp
      if (_tmpStartTimestamp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpStartTimestamp)
      }
      val _tmpEndTimestamp: Long? = entity.endTimestamp
      if (_tmpEndTimestamp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpEndTimestamp)
      }
    }
  }

  /**
   * Plain UPDATE uses SQLite's default ABORT resolution, so on conflict it behaves like
   * UpdateAdapter; itineraryId is bound again at index 6 for the WHERE clause.
   */
  class UpsertUpdateAdapter(
    db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<StayData>(db) {
    protected override fun createQuery(): String =
        "UPDATE `stay_data` SET `itineraryId` = ?,`name` = ?,`email` = ?,`startTimestamp` = ?,`endTimestamp` = ? WHERE `itineraryId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
      statement.bindLong(1, entity.itineraryId)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, _tmpName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpEmail)
      }
      val _tmpStartTimestamp: Long? = entity.startTimestamp
      if (_tmpStartTimestamp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpStartTimestamp)
      }
      val _tmpEndTimestamp: Long? = entity.endTimestamp
      if (_tmpEndTimestamp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpEndTimestamp)
      }
      statement.bindLong(6, entity.itineraryId)
    }
  }

  /**
   * Binds five column values, then itineraryId at index 6 for WHERE; the SET writes itineraryId
   * back to the same value.
   */
  class UpdateAdapter(
    db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<StayData>(db) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `stay_data` SET `itineraryId` = ?,`name` = ?,`email` = ?,`startTimestamp` = ?,`endTimestamp` = ? WHERE `itineraryId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
      statement.bindLong(1, entity.itineraryId)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, _tmpName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpEmail)
      }
      val _tmpStartTimestamp: Long? = entity.startTimestamp
      if (_tmpStartTimestamp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpStartTimestamp)
      }
      val _tmpEndTimestamp: Long? = entity.endTimestamp
      if (_tmpEndTimestamp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpEndTimestamp)
      }
      statement.bindLong(6, entity.itineraryId)
    }
  }

  /**
   * Matches on itineraryId only, ignoring the entity's other fields.
   */
  class DeleteAdapter(
    db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<StayData>(db) {
    protected override fun createQuery(): String = "DELETE FROM `stay_data` WHERE `itineraryId` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: StayData) {
      statement.bindLong(1, entity.itineraryId)
    }
  }

  /**
   * Backs deleteStay; acquire and release let the compiled statement be reused across calls.
   */
  class DeleteQuery(
    db: RoomDatabase,
  ) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = "DELETE FROM stay_data WHERE itineraryId = ?"
  }

  /**
   * Uses the INSERT OR REPLACE helper, unlike insertStay, so a row conflicting on a unique column
   * is replaced whole rather than updated.
   */
  public override fun insertRow(item: StayData): Long = db.inWriteTransaction { insertAdapter.insertAndReturnId(item) }

  /**
   * Returns the number of rows removed; 0 when no row has item.itineraryId.
   */
  public override fun delete(item: StayData): Int = db.inWriteTransaction { deleteAdapter.handle(item) }

  companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
