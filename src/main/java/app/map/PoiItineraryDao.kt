/*
 * Reads and writes the poi_itinerary link table and the point_of_interest table through a
 * RoomDatabase. Writes use three prepared adapters and one shared delete statement, all built once
 * per instance and reused. Each write runs in its own transaction, which commits only if the
 * statement returns normally. Reads bind their arguments to a RoomSQLiteQuery, walk the cursor
 * column by column into result objects, and release the query afterwards. The type column is
 * turned into text and back through one shared Converters instance, and most calls first check
 * that no suspending transaction is in progress.
 */
package app.map

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import android.database.Cursor
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.migrations.Converters
import app.db2.DbPointOfInterest
import app.db2.PoiItinerary
import app.itinerary.DbPointOfInterestWithType
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Implements PoiItineraryRepository with blocking calls, except findPoisWithTypeByItineraryId,
 * which puts its query inside an RxJava Single.
 */
class PoiItineraryDao(__db: RoomDatabase) : PoiItineraryRepository {
    /**
     * One converter instance serves two sides: the inner write adapters turn the type into text,
     * and the typed list query turns that text back into a type.
     */
    private val __converters: Converters = Converters()
    private val database: RoomDatabase = __db
    /**
     * The adapters and the delete statement are created once here on the same database, so each
     * call reuses their compiled SQL instead of preparing it again.
     */
    private val __insertionAdapter = PoiItineraryInsertionAdapter(database)
    private val __deletionAdapter = PoiItineraryDeleteAdapter(database)
    private val __updateAdapter = PoiItineraryUpdateAdapter(database)
    private val __deleteStatement = PoiItineraryDeleteStatement(database)

    /**
     * Holds one reusable delete keyed by the pair of ids. acquire() hands out the compiled
     * statement, and release() must give it back for the next caller.
     */
    class PoiItineraryDeleteStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM poi_itinerary WHERE poiId = ? AND itineraryId = ?"
        }
    }

    /**
     * Declared inner so that bind() can reach the outer __converters. The delete adapter below
     * needs no converter and is a plain nested class.
     */
    inner class PoiItineraryUpdateAdapter(database: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<PoiItinerary>(database) {
        override fun createQuery(): String {
            // The key pair appears twice: placeholders 1 and 2 set the new values and placeholders
            // 5 and 6 pick the row. Both come from the same entity, so the key never changes and
            // only type and position are rewritten. OR ABORT makes a constraint failure throw and
            // undo this statement.
            return "UPDATE OR ABORT `poi_itinerary` SET `itineraryId` = ?,`poiId` = ?,`type` = ?,`position` = ? WHERE `itineraryId` = ? AND `poiId` = ?"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: PoiItinerary) {
            statement.bindLong(1, entity.itineraryId)
            statement.bindLong(2, entity.poiId)
            // The type is stored as the text that fromTrackType returns, and toTrackType in the
            // typed list query reads it back.
            statement.bindString(3, __converters.fromTrackType(entity.type))
            // A null position is written as SQL NULL rather than as a number. Otherwise the Int
            // widens to Long, so 3 binds as 3L.
            val _tmpPosition: Int? = entity.position
            if (_tmpPosition == null) {
                statement.bindNull(4)
            } else {
                statement.bindLong(4, _tmpPosition.toLong())
            }
            // Rows are matched on the entity's own ids, so an entity with no stored row updates
            // nothing and handle() returns 0.
            statement.bindLong(5, entity.itineraryId)
            statement.bindLong(6, entity.poiId)
        }
    }

    /**
     * Deletes by the id pair only. The entity's type and position play no part in matching.
     */
    class PoiItineraryDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<PoiItinerary>(database) {
        override fun createQuery(): String {
            return "DELETE FROM `poi_itinerary` WHERE `itineraryId` = ? AND `poiId` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: PoiItinerary) {
            statement.bindLong(1, entity.itineraryId)
            statement.bindLong(2, entity.poiId)
        }
    }

    inner class PoiItineraryInsertionAdapter(database: RoomDatabase) :
        EntityInsertionAdapter<PoiItinerary>(database) {
        override fun createQuery(): String {
            // OR REPLACE removes a conflicting row and inserts this one, so on a uniqueness
            // conflict the insert overwrites type and position instead of throwing.
            return "INSERT OR REPLACE INTO `poi_itinerary` (`itineraryId`,`poiId`,`type`,`position`) VALUES (?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: PoiItinerary) {
            statement.bindLong(1, entity.itineraryId)
            statement.bindLong(2, entity.poiId)
            // Binding order must match the column list in createQuery: itineraryId, poiId, type,
            // position.
            statement.bindString(3, __converters.fromTrackType(entity.type))
            val _tmpPosition: Int? = entity.position
            if (_tmpPosition == null) {
                statement.bindNull(4)
            } else {
                statement.bindLong(4, _tmpPosition.toLong())
            }
        }
    }

    /**
     * setTransactionSuccessful() is reached only if the insertion returns normally. endTransaction() runs in the finally block whether
     * or not the insertion throws.
     */
    override fun insertAndReturnId(obj: PoiItinerary): Long {
        // Room's check against running this blocking call while a suspending transaction is in
        // progress. If the check fails, it throws before the transaction begins and nothing is
        // written.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The returned Long is the SQLite row id of the inserted row.
            val _result: Long = __insertionAdapter.insertAndReturnId(obj)
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * _total starts at 0 and takes the single adapter result. setTransactionSuccessful() is skipped if that call throws,
     * and endTransaction() still runs.
     */
    override fun update(obj: PoiItinerary): Int {
        var _total: Int = 0
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // handle() returns how many rows the UPDATE changed. A 0 means no row held this
            // itineraryId and poiId pair.
            _total +=__updateAdapter.handle(obj)
            database.setTransactionSuccessful()
            return _total
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteByPoiAndItinerary(poiId: Long, itineraryId: Long) {
        database.assertNotSuspendingTransaction()
        // The statement is taken before the outer try so that the release in the outer finally
        // always pairs with it. The inner finally runs endTransaction() before the statement is released.
        val _stmt: SupportSQLiteStatement = __deleteStatement.acquire()
        // Both parameters are rebound on every call, which overwrites whatever the previous caller
        // left in the shared statement. Their order follows this SQL, poiId first and then
        // itineraryId, which is the reverse of the entity adapters.
        _stmt.bindLong(1, poiId)
        _stmt.bindLong(2, itineraryId)
        try {
            database.beginTransaction()
            try {
                // The count of deleted rows is dropped, so deleting a pair that has no row passes
                // silently.
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            __deleteStatement.release(_stmt)
        }
    }

    /**
     * No database work happens in this method itself. The query is built and bound now, but it
     * runs only when the Single is subscribed, on the subscriber's scheduler. This path does not
     * call assertNotSuspendingTransaction.
     */
    override fun findPoisWithTypeByItineraryId(itineraryId: Long): Single<List<DbPointOfInterestWithType>> {
        // Rows come back ordered by the link's position, ascending; in SQLite a NULL position
        // sorts before every number. DISTINCT folds together identical rows produced by the joins.
        // The type column comes from the poi_iti alias.
        val _sql: String =
            "SELECT DISTINCT poi.*, poi_iti.type FROM poi_itinerary AS poi_iti, point_of_interest AS poi\n" +
                    "        INNER JOIN poi_itinerary ON poi_iti.poiId = poi.id \n" +
                    "        WHERE poi_iti.itineraryId = ? ORDER BY poi_iti.position ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        return RxRoom.createSingle(object : Callable<List<DbPointOfInterestWithType>> {
            override fun call(): List<DbPointOfInterestWithType> {
                // Each subscription calls call() again, so the query runs against the same bound
                // statement every time. The false argument keeps the cursor as returned rather
                // than copying it, and null means no cancellation signal.
                val _cursor: Cursor = query(database, _statement, false, null)
                try {
                    // Indices are looked up by name so the mapping does not depend on column order
                    // in poi.*. A missing column throws IllegalArgumentException and fails the
                    // Single.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
                    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
                    val _cursorIndexOfInfoLabel: Int = getColumnIndexOrThrow(_cursor, "infoLabel")
                    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                    val _cursorIndexOfFileUrl: Int = getColumnIndexOrThrow(_cursor, "fileUrl")
                    val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
                    val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
                    val _cursorIndexOfIconLabel: Int = getColumnIndexOrThrow(_cursor, "iconLabel")
                    val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
                    val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
                    val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
                    val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
                    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                    // getCount() sizes the list up front. An empty cursor yields an empty list,
                    // not an error.
                    val _result: MutableList<DbPointOfInterestWithType> =
                        ArrayList<DbPointOfInterestWithType>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: DbPointOfInterestWithType
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                        // Each nullable column is checked with isNull first, because getInt or
                        // getLong on a NULL gives 0, which could not be told apart from a stored
                        // 0. Columns held as non-null, such as id, latitude, longitude and
                        // lastUpdate, are read directly.
                        val _tmpInfoLabel: String?
                        if (_cursor.isNull(_cursorIndexOfInfoLabel)) {
                            _tmpInfoLabel = null
                        } else {
                            _tmpInfoLabel = _cursor.getString(_cursorIndexOfInfoLabel)
                        }
                        val _tmpCountry: String?
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
                        }
                        val _tmpFileUrl: String?
                        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
                            _tmpFileUrl = null
                        } else {
                            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl)
                        }
                        val _tmpWebpageUrl: String?
                        if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                            _tmpWebpageUrl = null
                        } else {
                            _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                        }
                        val _tmpIconId: Int?
                        if (_cursor.isNull(_cursorIndexOfIconId)) {
                            _tmpIconId = null
                        } else {
                            _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
                        }
                        val _tmpIconLabel: String?
                        if (_cursor.isNull(_cursorIndexOfIconLabel)) {
                            _tmpIconLabel = null
                        } else {
                            _tmpIconLabel = _cursor.getString(_cursorIndexOfIconLabel)
                        }
                        val _tmpLastUpdate: Long
                        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
                        val _tmpLongDescription: String?
                        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                            _tmpLongDescription = null
                        } else {
                            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
                        }
                        val _tmpAssetId: Long?
                        if (_cursor.isNull(_cursorIndexOfAssetId)) {
                            _tmpAssetId = null
                        } else {
                            _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                        }
                        val _tmpColor: String?
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null
                        } else {
                            _tmpColor = _cursor.getString(_cursorIndexOfColor)
                        }
                        val _tmpType: PoiItinerary.PoiItineraryType
                        val _tmp: String
                        // The stored type is read as text with no null check, then mapped back by
                        // the converter.
                        _tmp = _cursor.getString(_cursorIndexOfType)
                        val _tmp_1: PoiItinerary.PoiItineraryType?
                        _tmp_1 = __converters.toTrackType(_tmp)
                        // If the converter returns null, error() throws IllegalStateException.
                        // That stops the whole read, so the Single fails instead of emitting a
                        // partial list.
                        if (_tmp_1 == null) {
                            error("Expected NON-NULL 'galsatia.pgs.com.galsatia.components.database.model.maps.DbPoiItinerary.Type', but it was NULL.")
                        }
                        _tmpType = _tmp_1
                        // Constructor arguments are positional, so their order must match
                        // DbPointOfInterestWithType's parameters, with the type last.
                        _item = DbPointOfInterestWithType(_tmpId,_tmpLatitude,_tmpLongitude,_tmpInfoLabel,_tmpCountry,_tmpFileUrl,_tmpWebpageUrl,_tmpIconId,_tmpIconLabel,_tmpLastUpdate,_tmpLongDescription,_tmpAssetId,_tmpColor,_tmpType)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The query is released only once the Single's callable is collected.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Runs synchronously on the caller's thread and returns a plain list. Unlike the Single
     * variant, the query is released in the finally block along with the cursor.
     */
    override fun findPoisByItineraryId(itineraryId: Long): List<DbPointOfInterest> {
        // The LEFT JOIN keeps points that have no link, but those carry a NULL itineraryId and
        // fail the WHERE. Only points linked to this itinerary come back. With no ORDER BY, row
        // order is whatever SQLite yields.
        val _sql: String =
            "SELECT poi.* FROM point_of_interest AS poi \n" + "            LEFT JOIN poi_itinerary AS poi_iti ON poi_iti.poiId = poi.id \n" + "            WHERE poi_iti.itineraryId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itineraryId)
        database.assertNotSuspendingTransaction()
        // Same cursor options as the typed query: the cursor is not copied and no cancellation
        // signal is passed.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
            val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
            val _cursorIndexOfInfoLabel: Int = getColumnIndexOrThrow(_cursor, "infoLabel")
            val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
            val _cursorIndexOfFileUrl: Int = getColumnIndexOrThrow(_cursor, "fileUrl")
            val _cursorIndexOfWebpageUrl: Int = getColumnIndexOrThrow(_cursor, "webpageUrl")
            val _cursorIndexOfIconId: Int = getColumnIndexOrThrow(_cursor, "iconId")
            val _cursorIndexOfIconLabel: Int = getColumnIndexOrThrow(_cursor, "iconLabel")
            val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_cursor, "lastUpdate")
            val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor, "longDescription")
            val _cursorIndexOfAssetId: Int = getColumnIndexOrThrow(_cursor, "assetId")
            val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
            val _result: MutableList<DbPointOfInterest> =
                ArrayList<DbPointOfInterest>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DbPointOfInterest
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpLatitude: Double
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                val _tmpInfoLabel: String?
                if (_cursor.isNull(_cursorIndexOfInfoLabel)) {
                    _tmpInfoLabel = null
                } else {
                    _tmpInfoLabel = _cursor.getString(_cursorIndexOfInfoLabel)
                }
                val _tmpCountry: String?
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
                }
                val _tmpFileUrl: String?
                if (_cursor.isNull(_cursorIndexOfFileUrl)) {
                    _tmpFileUrl = null
                } else {
                    _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl)
                }
                val _tmpWebpageUrl: String?
                if (_cursor.isNull(_cursorIndexOfWebpageUrl)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = _cursor.getString(_cursorIndexOfWebpageUrl)
                }
                val _tmpIconId: Int?
                if (_cursor.isNull(_cursorIndexOfIconId)) {
                    _tmpIconId = null
                } else {
                    _tmpIconId = _cursor.getInt(_cursorIndexOfIconId)
                }
                val _tmpIconLabel: String?
                if (_cursor.isNull(_cursorIndexOfIconLabel)) {
                    _tmpIconLabel = null
                } else {
                    _tmpIconLabel = _cursor.getString(_cursorIndexOfIconLabel)
                }
                val _tmpLastUpdate: Long
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate)
                val _tmpLongDescription: String?
                if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                    _tmpLongDescription = null
                } else {
                    _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
                }
                val _tmpAssetId: Long?
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _tmpAssetId = null
                } else {
                    _tmpAssetId = _cursor.getLong(_cursorIndexOfAssetId)
                }
                val _tmpColor: String?
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null
                } else {
                    _tmpColor = _cursor.getString(_cursorIndexOfColor)
                }
                // Same column mapping as the typed query, minus the type column, with arguments in
                // DbPointOfInterest's constructor order.
                _item = DbPointOfInterest(_tmpId,_tmpLatitude,_tmpLongitude,_tmpInfoLabel,_tmpCountry,_tmpFileUrl,_tmpWebpageUrl,_tmpIconId,_tmpIconLabel,_tmpLastUpdate,_tmpLongDescription,_tmpAssetId,_tmpColor)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            // The query goes back to Room's shared pool here, so _statement must not be touched
            // after this point.
            _statement.release()
        }
    }

    /**
     * Example: with one row (poiId 7, itineraryId 3), arguments (7, 3) make EXISTS yield 1 and
     * return true, while (7, 4) yield 0 and return false. In SQLite, == is the same equality test
     * as =.
     */
    override fun existsByPoiAndItinerary(poiId: Long, itineraryId: Long): Boolean {
        val _sql: String =
            "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ? AND itineraryId == ?)"
        // The 2 is the number of ? placeholders the query holds; bind indices start at 1.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, poiId)
        _argIndex = 2
        _statement.bindLong(_argIndex, itineraryId)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Boolean
            // EXISTS always produces exactly one row holding 0 or 1. The false branch only covers
            // a cursor with no row at all.
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * True when the point is linked to an itinerary other than the given one. Example: a point
     * linked to itineraries 3 and 5 gives true for (point, 3). Linked only to 3, it gives false,
     * and with no links at all it also gives false.
     */
    override fun existsOtherItinerary(poiId: Long, itineraryId: Long): Boolean {
        val _sql: String =
            "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ? AND itineraryId != ?)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, poiId)
        _argIndex = 2
        _statement.bindLong(_argIndex, itineraryId)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Boolean
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * True when the point appears in any link row, whatever the itinerary. A point with no rows
     * gives 0 and returns false.
     */
    override fun existsByPoiId(poiId: Long): Boolean {
        val _sql: String = "SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = ?)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, poiId)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Boolean
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    companion object {
        /**
         * Returns an empty list of converter classes; this class builds its Converters instance
         * directly in the field above.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
