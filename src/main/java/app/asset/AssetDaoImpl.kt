/*
 * Stores and reads Asset rows in the SQLite table asset through a Room database. Each of the seven
 * columns maps to one constructor argument of Asset, and a shared Converters instance turns
 * AssetType into text and back. Writes go through adapters and a shared statement built once in
 * init, and each write runs inside its own transaction. Reads acquire a pooled RoomSQLiteQuery,
 * bind arguments, walk a cursor and then close or release what they opened. Two methods return
 * Flows that re-run their query whenever Room reports a change to the asset table; the rest block
 * the calling thread and first check that they are not in a suspending transaction's context.
 */
package app.asset

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.api.contract.Asset
import app.api.contract.Asset.AssetType
import app.database.migrations.Converters
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Implements AssetDao over the one RoomDatabase passed in, and every adapter and query below is
 * tied to that db. The table name asset and the seven column names used here must match that
 * database's schema, or getColumnIndexOrThrow fails when a row is read.
 */
@Suppress("unchecked_cast")
class AssetDaoImpl(private val db: RoomDatabase) : AssetDao {
    /**
     * Shared by every bind and every read. fromActivityType turns an AssetType into the text
     * stored in the type column, and toActivityType turns it back, so the two must stay inverse or
     * a row will read back as a different type than was written.
     */
    private val converter = Converters()
    /**
     * Reused by insertRow for every insert. The adapter takes its SQL from createQuery and fills
     * the placeholders through bind for each Asset passed in.
     */
    private val __insertionAdapterOfAsset: EntityInsertionAdapter<Asset>
    /**
     * Reused by delete. It matches rows by id only, so the other fields of the Asset passed in
     * have no effect.
     */
    private val __deletionAdapterOfAsset: EntityDeletionOrUpdateAdapter<Asset>
    /**
     * Reused by update. It rewrites all seven columns of the row whose id equals the Asset's id.
     */
    private val __updateAdapterOfAsset: EntityDeletionOrUpdateAdapter<Asset>
    /**
     * Used by deleteAssetById through acquire and release, so the same compiled statement serves
     * repeated calls instead of being prepared each time.
     */
    private val __preparedStmtOfDeleteByItineraryId: SharedSQLiteStatement

    init {
        this.__insertionAdapterOfAsset = object : EntityInsertionAdapter<Asset>(db) {
            override fun createQuery(): String {
                // INSERT OR REPLACE deletes any existing row that conflicts on a unique key, such
                // as the same id, and then inserts the new values. nullif(?, 0) stores NULL in
                // place of an id of 0. If id is an integer primary key, SQLite then picks the key,
                // and insertAndReturnId hands it back. For example, id 0 becomes NULL and gets a
                // fresh key, while id 42 stays 42 and replaces row 42.
                return "INSERT OR REPLACE INTO `asset` (`id`,`itineraryId`,`localPath`,`fileName`,`url`,`type`,`shouldDownloadFreshFile`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
            }

            // Placeholders are 1-based and follow the column list: 1 id, 2 itineraryId, 3
            // localPath, 4 fileName, 5 url, 6 type, 7 shouldDownloadFreshFile. Nullable fields are
            // tested first because bindLong and bindString take non-null values, and a null field
            // is written as SQL NULL.
            override fun bind(statement: SupportSQLiteStatement, value: Asset) {
                statement.bindLong(1, value.id)
                if (value.itineraryId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, value.itineraryId)
                }
                if (value.localPath == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.localPath!!)
                }
                if (value.fileName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.fileName!!)
                }
                if (value.url == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.url!!)
                }
                // The type column is always bound as text from the converter and never as NULL.
                statement.bindString(6, converter.fromActivityType(value.type))
                // Booleans are stored as integers, true as 1 and false as 0. Every reader in this
                // class treats any nonzero value as true.
                val _tmp: Int = if (value.shouldDownloadFreshFile) 1 else 0
                statement.bindLong(7, _tmp.toLong())
            }
        }
        this.__deletionAdapterOfAsset = object : EntityDeletionOrUpdateAdapter<Asset>(db) {
            override fun createQuery(): String {
                // Deletion keys on id alone. handle reports how many rows this removed, which is 0
                // when no row has that id.
                return "DELETE FROM `asset` WHERE `id` = ?"
            }

            override fun bind(statement: SupportSQLiteStatement, value: Asset) {
                statement.bindLong(1, value.id)
            }
        }
        this.__updateAdapterOfAsset = object : EntityDeletionOrUpdateAdapter<Asset>(db) {
            override fun createQuery(): String {
                // With OR ABORT, a constraint violation fails this statement with an exception
                // instead of replacing another row. The SET clause also writes id, using the same
                // value as the WHERE key, so an update leaves id as it was.
                return "UPDATE OR ABORT `asset` SET `id` = ?,`itineraryId` = ?,`localPath` = ?,`fileName` = ?,`url` = ?,`type` = ?,`shouldDownloadFreshFile` = ? WHERE `id` = ?"
            }

            override fun bind(statement: SupportSQLiteStatement, value: Asset) {
                statement.bindLong(1, value.id)
                if (value.itineraryId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, value.itineraryId)
                }
                if (value.localPath == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.localPath!!)
                }
                if (value.fileName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.fileName!!)
                }
                if (value.url == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.url!!)
                }
                statement.bindString(6, converter.fromActivityType(value.type))
                val _tmp: Int = if (value.shouldDownloadFreshFile) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                // The eighth placeholder is the WHERE key. It carries the same value.id as
                // placeholder 1, so the row is found by its id and keeps it.
                statement.bindLong(8, value.id)
            }
        }
        this.__preparedStmtOfDeleteByItineraryId = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                val _query = "DELETE FROM asset WHERE itineraryId = ?"
                return _query
            }
        }
    }

    /**
     * Returns the row id that insertAndReturnId reports for the inserted row. The insert runs in
     * its own transaction, so it commits on success and rolls back if binding or execution throws.
     */
    override fun insertRow(asset: Asset): Long {
        // Room check that throws if this blocking call is made from a coroutine context inherited
        // from a suspending transaction.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _result: Long = __insertionAdapterOfAsset.insertAndReturnId(asset)
            // Marks the transaction for commit. An exception from insertAndReturnId skips this
            // step, so endTransaction rolls the insert back.
            db.setTransactionSuccessful()
            return _result
        } finally {
            // Runs on every exit, including the return and any exception, so the transaction
            // opened by beginTransaction is closed on every path.
            db.endTransaction()
        }
    }

    /**
     * _total starts at 0 and gains the count from handle. The result is the number of rows whose
     * id equals obj.id, which is 0 if there are none.
     */
    override fun delete(obj: Asset): Int {
        db.assertNotSuspendingTransaction()
        var _total: Int = 0
        db.beginTransaction()
        try {
            _total +=__deletionAdapterOfAsset.handle(obj)
            db.setTransactionSuccessful()
            return _total
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the number of rows changed. A result of 0 means no row had obj.id, and nothing is
     * inserted in that case. An OR ABORT conflict throws out of handle before
     * setTransactionSuccessful, so the transaction rolls back.
     */
    override fun update(obj: Asset): Int {
        db.assertNotSuspendingTransaction()
        var _total: Int = 0
        db.beginTransaction()
        try {
            _total +=__updateAdapterOfAsset.handle(obj)
            db.setTransactionSuccessful()
            return _total
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Binds id and typeOfAsset once, when this method is called, and wraps the query in a Flow.
     * The Flow runs call on collection and again each time Room invalidates the asset table. Each
     * run emits the first matching Asset, or null when nothing matches. Observing another
     * itinerary or type needs a new Flow, because the arguments cannot change afterwards.
     */
    override fun getBackgroundFlow(id: Long, typeOfAsset: AssetType): Flow<Asset?>
    {
        val _sql = "SELECT * FROM asset WHERE itineraryId = ? AND type = ? LIMIT 1"
        // Pooled query sized for two arguments. call does not release it, because every re-run of
        // the Flow reuses the same bound query.
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, id)
        _statement.bindString(2, converter.fromActivityType(typeOfAsset))
        // The false argument keeps each run outside a transaction. arrayOf("asset") lists the
        // tables whose changes trigger another run of call.
        return CoroutinesRoom.createFlow(db, false, arrayOf("asset"), object : Callable<Asset?> {
            @Throws(Throwable::class)
            override fun call(): Asset? {
                // false asks Room not to copy the cursor into memory first, and null passes no
                // cancellation signal.
                val _cursor = query(db, _statement, false, null)
                try {
                    // Column positions are looked up by name instead of being assumed from SELECT
                    // *. A change in column order therefore keeps the mapping right, while a
                    // missing column throws here.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfLocalPath = getColumnIndexOrThrow(_cursor, "localPath")
                    val _cursorIndexOfFileName = getColumnIndexOrThrow(_cursor, "fileName")
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "url")
                    val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                    val _cursorIndexOfShouldDownloadFreshFile =
                        getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
                    val _result: Asset?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                        val _tmpItineraryId: Long?
                        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                            _tmpItineraryId = null
                        } else {
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        }
                        val _tmpLocalPath: String?
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpLocalPath = null
                        } else {
                            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                        }
                        val _tmpFileName: String?
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                        }
                        val _tmpUrl: String?
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                        }
                        val _tmpType: String
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                        // The stored text becomes an AssetType again through the same converter
                        // that wrote it.
                        val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                        val _tmpShouldDownloadFreshFile: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                        // Any nonzero integer reads as true. A stored 1 or 2 both give true, and
                        // only 0 gives false.
                        _tmpShouldDownloadFreshFile = _tmp != 0
                        // Argument order must match Asset's parameters: id, itineraryId,
                        // localPath, fileName, url, type, shouldDownloadFreshFile.
                        _result = Asset(
                            _tmpId, _tmpItineraryId,
                            _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // The cursor is closed after each run, whether mapping succeeded or threw. The
                    // bound query stays open for the next run.
                    _cursor.close()
                }
            }

            // The query is shared by every emission, so it is only released once the callable is collected.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Matches on type alone, across rows of any itinerary, and returns the first row found or
     * null. This is a single blocking read, unlike the Flow methods.
     */
    override fun getGlobalAssetOfType(poiIconType: Asset.AssetType): Asset? {
        val _sql = "SELECT * FROM asset WHERE type = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, converter.fromActivityType(poiIconType))
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cIdx = getColumnIndexOrThrow(_cursor, "id")
            val _itineraryIdIdx = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _localPathIdx = getColumnIndexOrThrow(_cursor, "localPath")
            val _fileNameIdx = getColumnIndexOrThrow(_cursor, "fileName")
            val _urlIdx = getColumnIndexOrThrow(_cursor, "url")
            val _typeIdx = getColumnIndexOrThrow(_cursor, "type")
            val _shouldDownloadFreshFileIdx = getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            val _result: Asset?
            if (_cursor.moveToFirst()) {
                // Same column mapping as the Flow readers: nullable columns go through isNull,
                // type goes through the converter, and the flag is true when its value is nonzero.
                val _tmpId: Long = _cursor.getLong(_cIdx)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_itineraryIdIdx)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_itineraryIdIdx)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_localPathIdx)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_localPathIdx)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_fileNameIdx)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_fileNameIdx)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_urlIdx)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_urlIdx)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_typeIdx)
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_shouldDownloadFreshFileIdx)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _result = Asset(
                    _tmpId, _tmpItineraryId,
                    _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
            } else {
                _result = null
            }
            // Returned from inside try, so the finally block still closes the cursor and releases
            // the query first.
            return _result
        } finally {
            _cursor.close()
            // Released after the cursor is closed, so the pooled query is not handed out again
            // while its cursor is open. Neither object may be used after this point.
            _statement.release()
        }
    }

    /**
     * Acquires the shared statement, binds the argument to its single placeholder and runs it in
     * its own transaction. The outer finally gives the statement back even when the transaction
     * throws, so later calls can acquire it again.
     */
    override fun deleteAssetById(id: Long) {
        db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfDeleteByItineraryId.acquire()
        _stmt.bindLong(1, id)
        try {
            db.beginTransaction()
            try {
                // executeUpdateDelete returns the number of rows removed. The count is dropped
                // here, so the caller does not learn whether any row matched.
                _stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByItineraryId.release(_stmt)
        }
    }

    /**
     * Returns the rows of itinerary id whose type is one of typesOfAsset and that have a url but
     * no localPath. The SQL is built on every call, because the IN list needs one placeholder per
     * requested type.
     */
    override fun getAssetsOfTypes(id: Long, vararg typesOfAsset: AssetType):
        List<Asset>
    {
        val _sb = newStringBuilder()
        _sb.append("SELECT * FROM asset WHERE itineraryId = ")
        _sb.append("?")
        _sb.append(" AND type IN (")
        val _inputSize = typesOfAsset.size
        // Writes _inputSize question marks separated by commas. For example, two types give "type
        // IN (?,?)".
        appendPlaceholders(_sb, _inputSize)
        _sb.append(") AND url IS NOT NULL AND localPath IS NULL")
        val _sql = _sb.toString()
        // One slot for itineraryId plus one for each type. With two types, _argCount is 3, which
        // must equal the number of placeholders in _sql.
        val _argCount = 1 + _inputSize
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _statement.bindLong(_argIndex, id)
        // Types take indices 2 onward, in vararg order. A type passed twice is bound twice, and IN
        // still matches each row only once.
        _argIndex = 2
        for (_item in typesOfAsset) {
            _statement.bindString(_argIndex, converter.fromActivityType(_item))
            _argIndex++
        }
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfLocalPath = getColumnIndexOrThrow(_cursor, "localPath")
            val _cursorIndexOfFileName = getColumnIndexOrThrow(_cursor, "fileName")
            val _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfShouldDownloadFreshFile = getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            // getCount sizes the list to the number of matching rows up front. An empty result
            // gives an empty list, never null.
            val _result = ArrayList<Asset>(_cursor.getCount())
            // The cursor starts before its first row, so moveToNext visits each row exactly once
            // and returns false after the last.
            while (_cursor.moveToNext()) {
                val _item_1: Asset
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_cursorIndexOfType)
                // Each row's type text goes back through the converter, so every returned Asset
                // carries one of the requested types.
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _item_1 = Asset(
                    _tmpId, _tmpItineraryId, _tmpLocalPath,
                    _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
                // Rows are added in cursor order. There is no ORDER BY, so SQLite decides that
                // order.
                _result.add(_item_1)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Uses the filter of getAssetsOfTypes without the type restriction. It returns every asset of
     * the itinerary that has a url and no localPath, as a new list on each call.
     */
    override fun getAssetList(itineraryId: Long):
        List<Asset>
    {
        val _sql = "SELECT * FROM asset WHERE itineraryId = ? AND url IS NOT NULL AND localPath IS NULL"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, itineraryId)
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfLocalPath = getColumnIndexOrThrow(_cursor, "localPath")
            val _cursorIndexOfFileName = getColumnIndexOrThrow(_cursor, "fileName")
            val _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfShouldDownloadFreshFile =
                getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            // Sized from the cursor's row count. A missing itinerary or one with no pending assets
            // gives an empty list.
            val _result = ArrayList<Asset>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Asset
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_cursorIndexOfType)
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _item = Asset(
                    _tmpId, _tmpItineraryId, _tmpLocalPath,
                    _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
                // Every row that passes the SQL filter is kept, so the size of the list equals the
                // cursor's row count.
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Uses the same SQL, binding and mapping as getBackgroundFlow. It emits the first row that
     * matches id and typeOfAsset, or null, every time the asset table changes.
     */
    override fun getLogoFlow(id: Long, typeOfAsset: AssetType):
        Flow<Asset?>
    {
        val _sql = "SELECT * FROM asset WHERE itineraryId = ? AND type = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, id)
        _statement.bindString(2, converter.fromActivityType(typeOfAsset))
        // Any write that Room records on the asset table runs call again, not only writes to the
        // matching row.
        return CoroutinesRoom.createFlow(db, false, arrayOf("asset"), object : Callable<Asset?> {
            @Throws(Throwable::class)
            override fun call(): Asset? {
                val _cursor = query(db, _statement, false, null)
                try {
                    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfLocalPath = getColumnIndexOrThrow(_cursor, "localPath")
                    val _cursorIndexOfFileName = getColumnIndexOrThrow(_cursor, "fileName")
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "url")
                    val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                    val _cursorIndexOfShouldDownloadFreshFile =
                        getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
                    val _result: Asset?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                        val _tmpItineraryId: Long?
                        if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                            _tmpItineraryId = null
                        } else {
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        }
                        val _tmpLocalPath: String?
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpLocalPath = null
                        } else {
                            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                        }
                        val _tmpFileName: String?
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                        }
                        val _tmpUrl: String?
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                        }
                        val _tmpType: String
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                        val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                        val _tmpShouldDownloadFreshFile: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                        _tmpShouldDownloadFreshFile = _tmp != 0
                        _result = Asset(
                            _tmpId, _tmpItineraryId,
                            _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // Closed per run, like the other Flow reader. The bound query is reused for
                    // later runs.
                    _cursor.close()
                }
            }

            // The query is shared by every emission, so it is only released once the callable is collected.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Returns the first asset of the itinerary with the given type, or null. Unlike getLogoFlow,
     * it runs once, blocks, and releases its query before returning.
     */
    override fun getAssetOfType(id: Long, typeOfAsset: AssetType): Asset? {
        val _sql = "SELECT * FROM asset WHERE itineraryId = ? AND type = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, id)
        _statement.bindString(2, converter.fromActivityType(typeOfAsset))
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cIdx = getColumnIndexOrThrow(_cursor, "id")
            val _itineraryIdIdx = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _localPathIdx = getColumnIndexOrThrow(_cursor, "localPath")
            val _fileNameIdx = getColumnIndexOrThrow(_cursor, "fileName")
            val _urlIdx = getColumnIndexOrThrow(_cursor, "url")
            val _typeIdx = getColumnIndexOrThrow(_cursor, "type")
            val _shouldDownloadFreshFileIdx = getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            val _result: Asset?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long = _cursor.getLong(_cIdx)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_itineraryIdIdx)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_itineraryIdIdx)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_localPathIdx)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_localPathIdx)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_fileNameIdx)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_fileNameIdx)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_urlIdx)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_urlIdx)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_typeIdx)
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_shouldDownloadFreshFileIdx)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _result = Asset(
                    _tmpId, _tmpItineraryId,
                    _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
            } else {
                _result = null
            }
            // A null result means no row had both this itineraryId and this type.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Same query, binding and mapping as getAssetOfType, as a separate single blocking read.
     */
    override fun getAssetByType(id: Long, typeOfAsset: AssetType): Asset? {
        val _sql = "SELECT * FROM asset WHERE itineraryId = ? AND type = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, id)
        _statement.bindString(2, converter.fromActivityType(typeOfAsset))
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cIdx = getColumnIndexOrThrow(_cursor, "id")
            val _itineraryIdIdx = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _localPathIdx = getColumnIndexOrThrow(_cursor, "localPath")
            val _fileNameIdx = getColumnIndexOrThrow(_cursor, "fileName")
            val _urlIdx = getColumnIndexOrThrow(_cursor, "url")
            val _typeIdx = getColumnIndexOrThrow(_cursor, "type")
            val _shouldDownloadFreshFileIdx = getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            val _result: Asset?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long = _cursor.getLong(_cIdx)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_itineraryIdIdx)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_itineraryIdIdx)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_localPathIdx)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_localPathIdx)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_fileNameIdx)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_fileNameIdx)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_urlIdx)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_urlIdx)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_typeIdx)
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_shouldDownloadFreshFileIdx)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _result = Asset(
                    _tmpId, _tmpItineraryId,
                    _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
            } else {
                _result = null
            }
            // Returned before finally runs, and finally then closes the cursor and releases the
            // pooled query.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Selects assets of one itinerary and type that have a url and either no local file yet or
     * shouldDownloadFreshFile set. A row with localPath set is returned when its flag is 1 and
     * skipped when its flag is 0. A row with localPath NULL is returned whatever its flag.
     */
    override fun getMapOverlayAssetsToDownload(id: Long, type: AssetType):
        List<Asset>
    {
        // For non-NULL values, type IS ? compares like =, and the argument here is always
        // converter text. shouldDownloadFreshFile is tested as a truth value, so any nonzero
        // stored integer counts as set.
        val _sql = "SELECT * FROM asset WHERE itineraryId = ? AND type IS ? AND url IS NOT NULL AND (localPath IS NULL OR shouldDownloadFreshFile)"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, id)
        _statement.bindString(2, converter.fromActivityType(type))
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfLocalPath = getColumnIndexOrThrow(_cursor, "localPath")
            val _cursorIndexOfFileName = getColumnIndexOrThrow(_cursor, "fileName")
            val _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfShouldDownloadFreshFile = getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            // Each returned row has a non-null url, and it either has no localPath or has its flag
            // set.
            val _result = ArrayList<Asset>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Asset
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_cursorIndexOfItineraryId)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_cursorIndexOfType)
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _item = Asset(
                    _tmpId, _tmpItineraryId, _tmpLocalPath,
                    _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
                // Items keep cursor order. The SQL gives no ordering, so callers should not rely
                // on one.
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks a row up by id. moveToFirst takes the first row, and null is returned when no row has
     * that id.
     */
    override fun findAssetById(id: Long): Asset? {
        val _sql = "SELECT * FROM asset WHERE id = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, id)
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cIdx = getColumnIndexOrThrow(_cursor, "id")
            val _itineraryIdIdx = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _localPathIdx = getColumnIndexOrThrow(_cursor, "localPath")
            val _fileNameIdx = getColumnIndexOrThrow(_cursor, "fileName")
            val _urlIdx = getColumnIndexOrThrow(_cursor, "url")
            val _typeIdx = getColumnIndexOrThrow(_cursor, "type")
            val _shouldDownloadFreshFileIdx = getColumnIndexOrThrow(_cursor, "shouldDownloadFreshFile")
            val _result: Asset?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long = _cursor.getLong(_cIdx)
                val _tmpItineraryId: Long?
                if (_cursor.isNull(_itineraryIdIdx)) {
                    _tmpItineraryId = null
                } else {
                    _tmpItineraryId = _cursor.getLong(_itineraryIdIdx)
                }
                val _tmpLocalPath: String?
                if (_cursor.isNull(_localPathIdx)) {
                    _tmpLocalPath = null
                } else {
                    _tmpLocalPath = _cursor.getString(_localPathIdx)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_fileNameIdx)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_fileNameIdx)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_urlIdx)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_urlIdx)
                }
                val _tmpType: String
                _tmpType = _cursor.getString(_typeIdx)
                val _tmpType_: AssetType = converter.toActivityType(_tmpType)
                val _tmpShouldDownloadFreshFile: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_shouldDownloadFreshFileIdx)
                _tmpShouldDownloadFreshFile = _tmp != 0
                _result = Asset(
                    _tmpId, _tmpItineraryId,
                    _tmpLocalPath, _tmpFileName, _tmpUrl, _tmpType_, _tmpShouldDownloadFreshFile
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            // Released last, after the cursor is closed, on both the found and the not-found path.
            _statement.release()
        }
    }

    companion object {
        /**
         * Reports no converter classes to supply. This class creates its own Converters instance
         * in the converter field instead.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
