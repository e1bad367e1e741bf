/*
 * Keeps DbAuthUser records in the auth_user table through Room. Every write path (updateItem,
 * insertItem and insertItems) goes through insertUser, which runs the INSERT OR REPLACE adapter
 * inside a transaction on Room's coroutine executor. A record whose id already has a row therefore
 * replaces that row rather than being edited in place. loadItinerary empties the table through a
 * shared DELETE statement. getRoute reads the first row once on the calling thread, and
 * getSchedule returns a Flow that reads it again whenever auth_user changes.
 */
package app.asset

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbAuthUser
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

/**
 * Builds its adapters and the clearing statement once in init, so each method only binds values
 * and runs them against __db.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class AuthUserDaoImpl(
  private val __db: RoomDatabase,
) : ItineraryDataSource {
  /**
   * Used by insertUser, the only write path, whose SQL sends an id of 0 to SQLite as NULL.
   */
  private val __insertionAdapterOfAuthUser: EntityInsertionAdapter<DbAuthUser>

  private val __deletionAdapterOfAuthUser: EntityDeletionOrUpdateAdapter<DbAuthUser>

  private val __updateAdapterOfAuthUser: EntityDeletionOrUpdateAdapter<DbAuthUser>

  private val __preparedStmtOfClearAuthUser: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfAuthUser = AuthUserInsertAdapter(__db)
    this.__deletionAdapterOfAuthUser = AuthUserDeleteAdapter(__db)
    this.__updateAdapterOfAuthUser = AuthUserUpdateAdapter(__db)
    this.__preparedStmtOfClearAuthUser = ClearAuthUserStatement(__db)
  }

  /**
   * Goes through insertUser rather than an UPDATE, so it returns the written rowid as Any, and a
   * record whose id has no row yet is inserted.
   */
  override suspend fun updateItem(item: DbAuthUser): Any {
    return insertUser(item)
  }

  override suspend fun insertItem(item: DbAuthUser): Long = insertUser(item)

  override suspend fun insertItems(changes: List<DbAuthUser>) {
    // Each item gets its own insertUser call and transaction, so a failure partway through leaves
    // the earlier items stored.
    changes.forEach { insertUser(it) }
  }

  /**
   * Deletes every auth_user row inside a transaction run by CoroutinesRoom.execute, and releases
   * the shared statement even when the delete throws.
   */
  public override suspend fun loadItinerary(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAuthUser.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfClearAuthUser.release(_stmt)
      }
    }
  })

  /**
   * Blocking single-row read that uses LIMIT 1 without ORDER BY, so with several rows the one
   * returned is SQLite's choice, and an empty table gives null.
   */
  public override fun getRoute(): DbAuthUser? {
    val _sql: String = "SELECT * FROM auth_user LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
      val _result: DbAuthUser?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpEmail: String
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
        _result = DbAuthUser(_tmpId,_tmpEmail)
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
   * Flow form of getRoute that emits on collection and after each change to auth_user; the
   * statement is shared across re-runs and freed in finalize.
   */
  public override fun getSchedule(): Flow<DbAuthUser?> {
    val _sql: String = "SELECT * FROM auth_user LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("auth_user"), object : Callable<DbAuthUser?> {
      public override fun call(): DbAuthUser? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
          val _result: DbAuthUser?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
            _result = DbAuthUser(_tmpId,_tmpEmail)
          } else {
            _result = null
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
   * Returns the rowid written, which is a new id for an entity id of 0 and otherwise the given id,
   * replacing any row that holds it.
   */
  public suspend fun insertUser(user: DbAuthUser): Long =
      CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfAuthUser.insertAndReturnId(user)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  private class AuthUserInsertAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DbAuthUser>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `auth_user` (`id`,`email`) VALUES (nullif(?, 0),?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.email)
    }
  }

  private class AuthUserDeleteAdapter(
    __db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
    protected override fun createQuery(): String = "DELETE FROM `auth_user` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
      statement.bindLong(1, entity.id)
    }
  }

  private class AuthUserUpdateAdapter(
    __db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<DbAuthUser>(__db) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `auth_user` SET `id` = ?,`email` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DbAuthUser) {
      statement.bindLong(1, entity.id)
      statement.bindString(2, entity.email)
      statement.bindLong(3, entity.id)
    }
  }

  private class ClearAuthUserStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    protected override fun createQuery(): String = "DELETE FROM auth_user"
  }

  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList<Class<Any>>()
  }
}
