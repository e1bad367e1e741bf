package app.itinerary.db

import a5.i_2
import a5.j_2
import a5.s_2
import a5.v_2
import android.database.Cursor
import f5.k_2
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import model.FeatureEntity

/**
 * Writes to DbFeature. Deletes and updates match rows on `id` alone. Inserts overwrite conflicting
 * rows instead of failing.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
class FeatureDaoImpl(
    __db: s_2
  ) : FeatureDao {
  private val __db: s_2

  private val __insertionAdapterOfFeatureEntity: j_2<FeatureEntity>

  private val __deletionAdapterOfFeatureEntity: i_2<FeatureEntity>

  private val __updateAdapterOfFeatureEntity: i_2<FeatureEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfFeatureEntity = object : j_2<FeatureEntity>(__db) {
      override fun e(): String {
        // nullif(?, 0) binds NULL for an id of 0, so 0 marks an entity not yet stored. INSERT OR
        // REPLACE deletes any row that conflicts on a unique key and inserts this one in its
        // place.
        return "INSERT OR REPLACE INTO `DbFeature` (`id`,`backendId`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
      }

      override fun i(statement: k_2, entity: FeatureEntity) {
        statement.V(1, entity.id)
        statement.V(2, entity.backendId)
        statement.V(3, entity.itineraryId)
        statement.V(4, entity.iconId)
        statement.A(5, entity.name)
        // Booleans are stored as 1 or 0. On reading, any nonzero value counts as true.
        val _tmp: Int = if (entity.isFeatured) 1 else 0
        statement.V(6, _tmp.toLong())
        statement.A(7, entity.groupName)
      }
    }
    this.__deletionAdapterOfFeatureEntity = object :
        i_2<FeatureEntity>(__db) {
      override fun e(): String {
        return "DELETE FROM `DbFeature` WHERE `id` = ?"
      }

      override fun i(statement: k_2, entity: FeatureEntity) {
        statement.V(1, entity.id)
      }
    }
    this.__updateAdapterOfFeatureEntity = object :
        i_2<FeatureEntity>(__db) {
      override fun e(): String {
        // The id is bound twice: once as the new value and once in WHERE, so a row keeps its id.
        // On a constraint violation, OR ABORT undoes this statement's changes and fails.
        return "UPDATE OR ABORT `DbFeature` SET `id` = ?,`backendId` = ?,`itineraryId` = ?,`iconId` = ?,`name` = ?,`isFeatured` = ?,`groupName` = ? WHERE `id` = ?"
      }

      override fun i(statement: k_2, entity: FeatureEntity) {
        statement.V(1, entity.id)
        statement.V(2, entity.backendId)
        statement.V(3, entity.itineraryId)
        statement.V(4, entity.iconId)
        statement.A(5, entity.name)
        val _tmp: Int = if (entity.isFeatured) 1 else 0
        statement.V(6, _tmp.toLong())
        statement.A(7, entity.groupName)
        statement.V(8, entity.id)
      }
    }
  }

  /**
   * This inserts every entity in the list through the insert-or-replace statement and yields their
   * row ids. The work sits inside call(), so nothing is written until the returned value invokes
   * it.
   */
  override fun observeAll(list: MutableList<FeatureEntity>): ge.s_2<MutableList<Long>> {
    return ge.s_2.p(object : Callable<MutableList<Long>> {
      override fun call(): MutableList<Long> {
        __db.e()
        try {
          val _result: MutableList<Long> = __insertionAdapterOfFeatureEntity.m(list)
          __db.E()
          return _result
        } finally {
          __db.j()
        }
      }
    })
  }

  /**
   * Only `id` is bound. Entities whose id is not stored delete nothing, and an empty list changes
   * no rows.
   */
  override fun delete(list: MutableList<FeatureEntity>) {
    __db.d()
    __db.e()
    try {
      __deletionAdapterOfFeatureEntity.k(list)
      __db.E()
    } finally {
      __db.j()
    }
  }

  override fun getFeaturesByItinerary(itineraryId: Long): MutableList<FeatureEntity> {
    val _sql: String = "SELECT * FROM DbFeature WHERE itineraryId=?"
    val _statement: v_2 = v_2.D.a(_sql, 1)
    var _argIndex: Int = 1
    _statement.V(_argIndex, itineraryId)
    __db.d()
    val _cursor: Cursor = c5.b_2.c(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = c5.a_2.d(_cursor, "id")
      val _cursorIndexOfBackendId: Int = c5.a_2.d(_cursor, "backendId")
      val _cursorIndexOfItineraryId: Int = c5.a_2.d(_cursor, "itineraryId")
      val _cursorIndexOfIconId: Int = c5.a_2.d(_cursor, "iconId")
      val _cursorIndexOfName: Int = c5.a_2.d(_cursor, "name")
      val _cursorIndexOfIsFeatured: Int = c5.a_2.d(_cursor, "isFeatured")
      val _cursorIndexOfGroupName: Int = c5.a_2.d(_cursor, "groupName")
      // The list is presized to the cursor's row count. It is empty when the itinerary has no
      // features.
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
        // name and groupName are read into non-null Strings. A NULL in either column throws here,
        // because Kotlin checks the assignment.
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpIsFeatured: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsFeatured)
        _tmpIsFeatured = _tmp != 0
        val _tmpGroupName: String
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
        _item = FeatureEntity(_tmpId,_tmpBackendId,_tmpItineraryId,_tmpIconId,_tmpName,_tmpIsFeatured,_tmpGroupName)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.g()
    }
  }

  override fun getFeatureByBackendId(itineraryId: Long, backendId: Long): FeatureEntity? {
    val _sql: String = "SELECT * FROM DbFeature WHERE itineraryId=? AND backendId =?"
    val _statement: v_2 = v_2.D.a(_sql, 2)
    var _argIndex: Int = 1
    _statement.V(_argIndex, itineraryId)
    _argIndex = 2
    _statement.V(_argIndex, backendId)
    __db.d()
    val _cursor: Cursor = c5.b_2.c(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = c5.a_2.d(_cursor, "id")
      val _cursorIndexOfBackendId: Int = c5.a_2.d(_cursor, "backendId")
      val _cursorIndexOfItineraryId: Int = c5.a_2.d(_cursor, "itineraryId")
      val _cursorIndexOfIconId: Int = c5.a_2.d(_cursor, "iconId")
      val _cursorIndexOfName: Int = c5.a_2.d(_cursor, "name")
      val _cursorIndexOfIsFeatured: Int = c5.a_2.d(_cursor, "isFeatured")
      val _cursorIndexOfGroupName: Int = c5.a_2.d(_cursor, "groupName")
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
      _statement.g()
    }
  }

  fun insertFeature(obj: FeatureEntity): Long {
    __db.d()
    __db.e()
    try {
      // Goes through the same insert-or-replace statement, so an existing row with a conflicting
      // key is overwritten.
      val _result: Long = __insertionAdapterOfFeatureEntity.l(obj)
      __db.E()
      return _result
    } finally {
      __db.j()
    }
  }

  fun updateFeature(obj: FeatureEntity): Int {
    __db.d()
    var _total: Int = 0
    __db.e()
    try {
      // Counts the changed rows. The count is 0 when no row has this id.
      _total +=__updateAdapterOfFeatureEntity.j(obj)
      __db.E()
      return _total
    } finally {
      __db.j()
    }
  }

  override fun insertRow(obj: Any): Long {
    // Anything other than a FeatureEntity throws ClassCastException.
    return insertFeature(obj as FeatureEntity)
  }

  override fun update(obj: Any): Int {
    return updateFeature(obj as FeatureEntity)
  }

  companion object {
    fun getRequiredConverters(): List<KClass<*>> {
      return emptyList()
    }
  }
}
