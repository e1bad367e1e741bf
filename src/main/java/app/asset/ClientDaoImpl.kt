/*
 * Stores and reads `client` rows for an itinerary through Room: the constructor builds one insert
 * adapter, one delete adapter, one update adapter and two reusable statements, and every method
 * below runs its SQL against the same `RoomDatabase`. Rows are turned into `DbClient` by looking
 * up columns by name, with booleans stored as integers and a nullable boolean stored as NULL.
 * Blocking methods check that they are not inside a suspending transaction and wrap writes in a
 * transaction. The Rx methods run their SQL only when subscribed, and `loadByTrip` runs it through
 * coroutines.
 */
package app.asset

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbClient
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

@Suppress(names = ["PrivatePropertyName", "PropertyName", "RedundantVisibilityModifier", "LocalVariableName", "RedundantOverride", "LiftReturnOrAssignment", "MayBeReplacedWithForEach", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "USELESS_CAST", "REDUNDANT_PROJECTION", "REDUNDANT_NULLABLE"])
public class ClientDaoImpl : ItineraryDao2 {
  /**
   * The database every query, adapter and transaction in this class uses; the adapters and shared
   * statements are bound to it at construction.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the upsert statement for one `DbClient`; used by `insertRow` and `insertAll`.
   */
  private val __insertAdapterOfDbClient: EntityInsertionAdapter<DbClient>

  private val __deleteAdapterOfDbClient: EntityDeletionOrUpdateAdapter<DbClient>

  private val __updateAdapterOfDbClient: EntityDeletionOrUpdateAdapter<DbClient>

  /**
   * Reusable compiled statements: each use must pair `acquire()` with `release()`, or the next
   * caller cannot reuse the cached statement.
   */
  private val __preparedStmtOfFriendlyNameForTrip: SharedSQLiteStatement

  private val __preparedStmtOfDeleteByItinerary: SharedSQLiteStatement

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfDbClient = object : EntityInsertionAdapter<DbClient>(__db) {
      // `nullif(?, 0)` turns an id of 0 into NULL, so a new entity with id 0 lets the database
      // pick the key, while id 7 is written as 7. On a uniqueness conflict `OR REPLACE` replaces
      // the existing row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `client` (`id`,`backendId`,`fullName`,`friendlyName`,`hasPersonalisedContent`,`isCurrentForAuthenticatedUser`,`itineraryId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.backendId)
        statement.bindString(3, entity.fullName)
        val _tmpFriendlyName: String? = entity.friendlyName
        if (_tmpFriendlyName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpFriendlyName)
        }
        // Non-null booleans are stored as integers: true binds 1, false binds 0.
        val _tmp: Int
        _tmp = if (entity.hasPersonalisedContent) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // The nullable flag keeps three states: null binds SQL NULL, true binds 1, false binds 0.
        val _tmp_1: Int?
        val _tmp_2: Boolean? = entity.isCurrentForAuthenticatedUser
        if (_tmp_2 == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmp_2) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        statement.bindLong(7, entity.itineraryId)
      }
    }
    this.__deleteAdapterOfDbClient = object : EntityDeletionOrUpdateAdapter<DbClient>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `client` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDbClient = object : EntityDeletionOrUpdateAdapter<DbClient>(__db) {
      // `OR ABORT` makes a constraint violation fail this statement and throw, rather than
      // replacing or ignoring the row.
      protected override fun createQuery(): String = "UPDATE OR ABORT `client` SET `id` = ?,`backendId` = ?,`fullName` = ?,`friendlyName` = ?,`hasPersonalisedContent` = ?,`isCurrentForAuthenticatedUser` = ?,`itineraryId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DbClient) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.backendId)
        statement.bindString(3, entity.fullName)
        val _tmpFriendlyName: String? = entity.friendlyName
        if (_tmpFriendlyName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpFriendlyName)
        }
        val _tmp: Int
        _tmp = if (entity.hasPersonalisedContent) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int?
        val _tmp_2: Boolean? = entity.isCurrentForAuthenticatedUser
        if (_tmp_2 == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmp_2) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        statement.bindLong(7, entity.itineraryId)
        // The WHERE uses the same id as the SET, so the row is found by the entity's id; an entity
        // whose id has no row updates nothing.
        statement.bindLong(8, entity.id)
      }
    }
    this.__preparedStmtOfFriendlyNameForTrip = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Placeholders are, in order: new friendly name, full name, itinerary id; `observeByTrip`
        // binds them in this order.
        val _query: String = "UPDATE client SET friendlyName = ? WHERE fullName = ? AND itineraryId = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteByItinerary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM client WHERE itineraryId = ?"
        return _query
      }
    }
  }

  /**
   * Runs the upsert in its own transaction and returns the row id that `insertAndReturnId` reports
   * for the written row.
   */
  public override fun insertRow(obj: DbClient): Long {
    __db.assertNotSuspendingTransaction()
    // Nothing is committed unless `setTransactionSuccessful` runs; a throwing insert reaches
    // `endTransaction` without it and is rolled back.
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfDbClient.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any element rolls back every
   * element; an empty list commits nothing.
   */
  public override fun insertAll(list: List<DbClient>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfDbClient.insert(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The id is bound now, but the query runs only when the `Single` is subscribed, and again on
   * each new subscription, using the same bound statement.
   */
  public override fun observeTrip(itineraryId: Long): Single<List<DbClient>> {
    val _sql: String = "SELECT * FROM client WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    return RxRoom.createSingle(object : Callable<List<DbClient>> {
      public override fun call(): List<DbClient> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor,
              "backendId")
          val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
          val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor,
              "friendlyName")
          val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor,
              "hasPersonalisedContent")
          val _cursorIndexOfIsCurrentForAuthenticatedUser: Int =
              getColumnIndexOrThrow(_cursor, "isCurrentForAuthenticatedUser")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor,
              "itineraryId")
          // The list is sized to the cursor's row count; no matching rows gives an empty list, not
          // an error.
          val _result: MutableList<DbClient> = ArrayList<DbClient>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DbClient
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpBackendId: Long
            _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
            val _tmpFullName: String
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
            val _tmpFriendlyName: String?
            if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
              _tmpFriendlyName = null
            } else {
              _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
            }
            val _tmpHasPersonalisedContent: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
            // Any non-zero integer reads as true, so a stored 2 becomes true and only 0 becomes
            // false.
            _tmpHasPersonalisedContent = _tmp != 0
            val _tmpIsCurrentForAuthenticatedUser: Boolean?
            val _tmp_1: Int?
            if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
            }
            // A NULL column stays null; otherwise 0 maps to false and any other value to true.
            _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
            val _tmpItineraryId: Long
            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
            _item = DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query is shared by every subscription, so it is released only when the callable is collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking lookup by itinerary and exact full name; only the first matching row is read, and
   * null is returned when none match.
   */
  public override fun findByTrip(itineraryId: Long, name: String): DbClient? {
    val _sql: String = "SELECT * FROM client WHERE itineraryId = ? AND fullName = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindString(_argIndex, name)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
      val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
      val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor, "hasPersonalisedContent")
      val _cursorIndexOfIsCurrentForAuthenticatedUser: Int = getColumnIndexOrThrow(_cursor, "isCurrentForAuthenticatedUser")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _result: DbClient?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: Long
        _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
        val _tmpFullName: String
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
        val _tmpFriendlyName: String?
        if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
          _tmpFriendlyName = null
        } else {
          _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
        }
        val _tmpHasPersonalisedContent: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
        _tmpHasPersonalisedContent = _tmp != 0
        val _tmpIsCurrentForAuthenticatedUser: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
        }
        _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        _result = DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      // The query object goes back to Room's pool after the cursor closes, so it must not be used
      // after this method returns.
      _statement.release()
    }
  }

  /**
   * Suspending lookup of only the friendly name for an itinerary and full name; a null `fullName`
   * is bound as SQL NULL.
   */
  public override suspend fun loadByTrip(
    itineraryId: Long,
    fullName: String?,
  ): String? {
    val _sql: String = "SELECT friendlyName FROM client WHERE itineraryId = ? AND fullName = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    if (fullName == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, fullName)
    }
    // The signal lets a cancelled coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // `false` runs the callable outside a transaction; Room moves it off the caller's thread.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<String?> {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _result: String?
        if (_cursor.moveToFirst()) {
          val _tmp: String?
          if (_cursor.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Sets the friendly name of the clients matching the itinerary and full name; the SQL runs only
   * on subscription, and each subscription runs it again.
   */
  public override fun observeByTrip(
    itineraryId: Long,
    clientName: String,
    friendlyName: String,
  ): Completable {
    return Completable.fromCallable(object : Callable<Unit> {
      public override fun call() {
        // Binding order follows the placeholders: friendly name to 1, client name to 2, itinerary
        // id to 3.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfFriendlyNameForTrip.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, friendlyName)
        _argIndex = 2
        _stmt.bindString(_argIndex, clientName)
        _argIndex = 3
        _stmt.bindLong(_argIndex, itineraryId)
        try {
          __db.beginTransaction()
          try {
            // The affected-row count is discarded, so the `Completable` completes even when no row
            // matched.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          // Released in the outer `finally` so the shared statement is returned even when the
          // transaction throws.
          __preparedStmtOfFriendlyNameForTrip.release(_stmt)
        }
      }
    })
  }

  /**
   * Blocking delete of every client row for the itinerary in one transaction; an itinerary with no
   * rows deletes nothing and does not throw.
   */
  public override fun deleteByTrip(itineraryId: Long): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItinerary.acquire()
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
      __preparedStmtOfDeleteByItinerary.release(_stmt)
    }
  }

  /**
   * Blocking form of `observeTrip`: the same query and row mapping, returned directly on the
   * calling thread.
   */
  public override fun listByTrip(itineraryId: Long): List<DbClient> {
    val _sql: String = "SELECT * FROM client WHERE itineraryId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
      val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor,
          "friendlyName")
      val _cursorIndexOfHasPersonalisedContent: Int = getColumnIndexOrThrow(_cursor,
          "hasPersonalisedContent")
      val _cursorIndexOfIsCurrentForAuthenticatedUser: Int =
          getColumnIndexOrThrow(_cursor, "isCurrentForAuthenticatedUser")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _result: MutableList<DbClient> = ArrayList<DbClient>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbClient
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: Long
        _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
        val _tmpFullName: String
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
        val _tmpFriendlyName: String?
        if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
          _tmpFriendlyName = null
        } else {
          _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
        }
        val _tmpHasPersonalisedContent: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
        _tmpHasPersonalisedContent = _tmp != 0
        val _tmpIsCurrentForAuthenticatedUser: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
        }
        _tmpIsCurrentForAuthenticatedUser = _tmp_1?.let { it != 0 }
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        _item = DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the count `handle` reports, which is 0 when no row has the entity's id.
   */
  public override fun update(item: DbClient): Int =
      __db.inWriteTransaction { __updateAdapterOfDbClient.handle(item) }

  /**
   * Deletes by the entity's id alone and returns the count `handle` reports, 0 when no such row
   * exists.
   */
  public override fun delete(item: DbClient): Int =
      __db.inWriteTransaction { __deleteAdapterOfDbClient.handle(item) }

  public companion object {
    /**
     * No type converters are needed, because every column maps to a long, string or integer-backed
     * boolean.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
