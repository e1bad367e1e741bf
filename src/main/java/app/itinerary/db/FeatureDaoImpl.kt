/*
 * Implements FeatureDao on a RoomDatabase, reading and writing DbFeature rows as FeatureEntity
 * values. The constructor builds three statement adapters: insert-or-replace, delete by id, and
 * update by id. Every write method reuses these adapters with the shared database handle. Each
 * write opens its own transaction and marks it successful only after the adapter returns. It ends
 * the transaction in a finally block, so an adapter that throws leaves no partial batch behind.
 * Reads bind their arguments to a pooled query, map each cursor row column by column into a
 * FeatureEntity, and close the cursor and release the query even when mapping throws.
 */
package app.itinerary.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import model.FeatureEntity

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
class FeatureDaoImpl(
    __db: RoomDatabase
  ) : FeatureDao {
  private val __db: RoomDatabase

  /**
   * Holds a shared compiled INSERT statement that is reused for every insert made through this
   * class.
   */
  private val __insertionAdapterOfFeatureEntity: EntityInsertionAdapter<FeatureEntity>

  private val __deletionAdapterOfFeatureEntity: EntityDeletionOrUpdateAdapter<FeatureEntity>

  private val __updateAdapterOfFeatureEntity: EntityDeletionOrUpdateAdapter<FeatureEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfFeatureEntity = object : EntityInsertionAdapter<FeatureEntity>(__db) {
      override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 lets SQLite choose
        // the key when id is the integer primary key, while a nonzero id is written as given. On a
        // conflict with an existing row, REPLACE removes that row before inserting.
        return "INSERT OR REPLACE INTO `DbFeature` (`id`,`backendId`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: FeatureEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.backendId)
        statement.bindLong(3, entity.itineraryId)
        statement.bindLong(4, entity.iconId)
        statement.bindString(5, entity.name)
        // isFeatured is stored as an integer: true binds 1 and false binds 0. The readers below
        // turn any nonzero value back into true.
        val _tmp: Int = if (entity.isFeatured) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindString(7, entity.groupName)
      }
    }
    this.__deletionAdapterOfFeatureEntity = object :
        EntityDeletionOrUpdateAdapter<FeatureEntity>(__db) {
      override fun createQuery(): String {
        // Only the id picks the row, so an entity with a matching id but stale other fields still
        // deletes it.
        return "DELETE FROM `DbFeature` WHERE `id` = ?"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: FeatureEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfFeatureEntity = object :
        EntityDeletionOrUpdateAdapter<FeatureEntity>(__db) {
      override fun createQuery(): String {
        // The id is bound twice, as the new value and in WHERE, so the row keeps its key and only
        // the row whose id equals entity.id changes. OR ABORT makes a constraint violation throw
        // from this statement, and the surrounding transaction is then ended without being marked
        // successful.
        return "UPDATE OR ABORT `DbFeature` SET `id` = ?,`backendId` = ?,`itineraryId` = ?,`iconId` = ?,`name` = ?,`isFeatured` = ?,`groupName` = ? WHERE `id` = ?"
      }

      override fun bind(statement: SupportSQLiteStatement, entity: FeatureEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.backendId)
        statement.bindLong(3, entity.itineraryId)
        statement.bindLong(4, entity.iconId)
        statement.bindString(5, entity.name)
        val _tmp: Int = if (entity.isFeatured) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindString(7, entity.groupName)
        // Position 8 is the WHERE id. An entity whose id matches no row changes nothing, and
        // handle then returns 0.
        statement.bindLong(8, entity.id)
      }
    }
  }

  /**
   * Inserts the whole list inside one transaction and returns the row ids in list order.
   * Single.fromCallable defers the work until subscription, and each new subscription inserts
   * again.
   */
  override fun observeAll(list: MutableList<FeatureEntity>): io.reactivex.Single<List<Long>> {
    return io.reactivex.Single.fromCallable(object : Callable<List<Long>> {
      override fun call(): List<Long> {
        __db.beginTransaction()
        try {
          val _result: List<Long> = __insertionAdapterOfFeatureEntity.insertAndReturnIdsList(list)
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  override fun delete(list: MutableList<FeatureEntity>) {
    // Room's guard, which throws if this blocking call comes from a coroutine context that belongs
    // to a suspending transaction running elsewhere.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Deletes each entity by id in one transaction, so either every listed row goes or, if a
      // statement throws, none do.
      __deletionAdapterOfFeatureEntity.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun getFeaturesByItinerary(itineraryId: Long): MutableList<FeatureEntity> {
    val _sql: String = "SELECT * FROM DbFeature WHERE itineraryId=?"
    // acquire hands out a pooled query sized for one argument. The finally block below returns it
    // to the pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of letting the loop read the wrong one.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfIsFeatured: Int = getColumnIndexOrThrow(_cursor, "isFeatured")
      val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
      // The list is sized from the row count. An itinerary with no features gives an empty list,
      // not null.
      val _result: MutableList<FeatureEntity> = ArrayList<FeatureEntity>(_cursor.getCount())
      while(_cursor.moveToNext()) {
        val _item: FeatureEntity
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: Long
        _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpIconId: Long
        _tmpIconId = _cursor.getLong(_cursorIndexOfIconId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpIsFeatured: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsFeatured)
        // Example: a stored 1 gives true and 0 gives false; any other nonzero value also gives
        // true.
        _tmpIsFeatured = _tmp != 0
        val _tmpGroupName: String
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
        _item = FeatureEntity(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpIconId,_tmpName,_tmpIsFeatured,_tmpGroupName)
        _result.add(_item)
      }
      return _result
    } finally {
      // Runs on both return and exception, so the cursor never stays open and the query goes back
      // to the pool.
      _cursor.close()
      _statement.release()
    }
  }

  override fun getFeatureByBackendId(itineraryId: Long, backendId: Long): FeatureEntity? {
    val _sql: String = "SELECT * FROM DbFeature WHERE itineraryId=? AND backendId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itineraryId)
    _argIndex = 2
    _statement.bindLong(_argIndex, backendId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
      val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
      val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfIsFeatured: Int = getColumnIndexOrThrow(_cursor, "isFeatured")
      val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
      // If several rows share this itinerary and backend id, only the first one the cursor returns
      // is mapped. With no match the result is null, which replaceFeaturesInTransaction treats as
      // a feature to insert.
      val _result: FeatureEntity?
      if(_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpBackendId: Long
        _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
        val _tmpItineraryId: Long
        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
        val _tmpIconId: Long
        _tmpIconId = _cursor.getLong(_cursorIndexOfIconId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpIsFeatured: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsFeatured)
        _tmpIsFeatured = _tmp != 0
        val _tmpGroupName: String
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
        _result = FeatureEntity(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpIconId,_tmpName,_tmpIsFeatured,_tmpGroupName)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  fun insertFeature(obj: FeatureEntity): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the rowid of the inserted row. Under REPLACE, a row clashing with an existing key
      // takes that row's place and still yields an id.
      val _result: Long = __insertionAdapterOfFeatureEntity.insertAndReturnId(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  fun updateFeature(obj: FeatureEntity): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle returns the number of rows whose id matched, so _total is 0 when no row has this
      // id.
      _total +=__updateAdapterOfFeatureEntity.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  override fun delete(obj: FeatureEntity): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns how many rows had this id, 0 if the row was already gone.
      val _total: Int = __deletionAdapterOfFeatureEntity.handle(obj)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  override fun insertRow(obj: FeatureEntity): Long {
    // insertRow and update are the BaseDao entry points that replaceFeaturesInTransaction calls.
    // Each runs the same single-row transaction as insertFeature or updateFeature.
    return insertFeature(obj as FeatureEntity)
  }

  override fun update(obj: FeatureEntity): Int {
    return updateFeature(obj as FeatureEntity)
  }

  companion object {
    /**
     * Every column maps directly to Long, String or Boolean, so the list of required type
     * converters is empty.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
