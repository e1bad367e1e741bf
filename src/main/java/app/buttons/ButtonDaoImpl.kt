package app.buttons

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.api.contract.ButtonAssetLink
import app.api.contract.DbFileAsset
import app.db.DbButton
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

/**
 * Implements ButtonDao on top of a RoomDatabase. Reads map cursor rows into DbButton or
 * DbFileAsset values. Writes go through adapter objects or shared statements that init builds
 * once. Each write runs in its own transaction, which commits only if setTransactionSuccessful is
 * reached before endTransaction.
 */
@Suppress("UNCHECKED_CAST")
class ButtonDaoImpl(
    private val database: RoomDatabase
) : ButtonDao {
    /**
     * Used only by insertButton. Its INSERT OR REPLACE means a DbButton whose buttonId already
     * exists overwrites that row instead of failing.
     */
    private val insertButtonAdapter: EntityInsertionAdapter<DbButton>

    /**
     * Used only by insertButtonToFileAsset to write one buttonId/fileAssetId pair into the link
     * table.
     */
    private val insertButtonToFileAssetAdapter: EntityInsertionAdapter<ButtonAssetLink>

    /**
     * Used by deleteButton. It matches on buttonId alone, so the other fields of the passed
     * DbButton do not affect which row is removed.
     */
    private val deleteButtonAdapter: EntityDeletionOrUpdateAdapter<DbButton>

    /**
     * Used by updateButton. It also matches on buttonId alone and rewrites every other column from
     * the passed object.
     */
    private val updateButtonAdapter: EntityDeletionOrUpdateAdapter<DbButton>

    /**
     * A compiled DELETE reused across calls. Every acquire in deleteButtonsByItinerary is paired
     * with a release in a finally block.
     */
    private val deleteByItineraryStatement: SharedSQLiteStatement

    /**
     * A compiled DELETE for a single link row, reused by deleteButtonToFileAsset with the same
     * acquire/release pairing.
     */
    private val deleteFileAssetStatement: SharedSQLiteStatement

    /**
     * Each helper receives the same database, so all statements run against the connection and
     * transactions this DAO manages.
     */
    init {
        this.insertButtonAdapter = ButtonInsertAdapter(database)
        this.insertButtonToFileAssetAdapter = ButtonToFileAssetInsertAdapter(database)
        this.deleteButtonAdapter = ButtonDeleteAdapter(database)
        this.updateButtonAdapter = ButtonUpdateAdapter(database)
        this.deleteByItineraryStatement = DeleteButtonsByItineraryQuery(database)
        this.deleteFileAssetStatement = DeleteButtonToFileAssetQuery(database)
    }

    /**
     * Returns the button whose buttonId matches, or null when the query yields no row. Only the
     * first row is read, so at most one button comes back.
     */
    override fun getButtonById(buttonId: Long): DbButton? {
        // The second argument is the number of ? placeholders. It must equal the number of bind
        // calls that follow, here one.
        val query: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM buttons WHERE buttonId = ?", 1)
        var _argIndex = 1
        query.bindLong(_argIndex, buttonId)
        // Room throws here if the call is made from inside a suspending transaction, because this
        // blocking read would not share that transaction's connection.
        database.assertNotSuspendingTransaction()
        // Passing false means the cursor is not copied into memory first. Passing null means there
        // is no cancellation signal, so the read cannot be cancelled from outside.
        val cursor: Cursor = query(database, query, false, null)
        try {
            // Column positions are resolved by name once per query, so the physical column order
            // in the table does not matter. A missing column makes getColumnIndexOrThrow throw
            // before any row is read.
            val buttonIdIdx = getColumnIndexOrThrow(cursor, "buttonId")
            val labelIdx = getColumnIndexOrThrow(cursor, "label")
            val segueIdx = getColumnIndexOrThrow(cursor, "segue")
            val iconPathIdx = getColumnIndexOrThrow(cursor, "iconPath")
            val lastUpdateIdx = getColumnIndexOrThrow(cursor, "lastUpdate")
            val fileUrlIdx = getColumnIndexOrThrow(cursor, "fileUrl")
            val webpageUrlIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
            val ownerIdIdx = getColumnIndexOrThrow(cursor, "ownerId")
            val typeIdx = getColumnIndexOrThrow(cursor, "type")
            var _result: DbButton? = null
            if (cursor.moveToFirst()) {
                val _tmpButtonId: Long
                _tmpButtonId = cursor.getLong(buttonIdIdx)
                val _tmpLabel: String
                // label, segue and iconPath are read directly with getString, with no NULL check,
                // unlike the three nullable fields below.
                _tmpLabel = cursor.getString(labelIdx)
                val _tmpSegue: String
                _tmpSegue = cursor.getString(segueIdx)
                val _tmpIconPath: String
                _tmpIconPath = cursor.getString(iconPathIdx)
                val _tmpLastUpdate: Long
                _tmpLastUpdate = cursor.getLong(lastUpdateIdx)
                // fileUrl, webpageUrl and type are checked with isNull first, so an SQL NULL
                // becomes a Kotlin null. For example, a row with fileUrl NULL and webpageUrl set
                // gives a DbButton with fileUrl = null.
                val _tmpFileUrl: String?
                if (cursor.isNull(fileUrlIdx)) {
                    _tmpFileUrl = null
                } else {
                    _tmpFileUrl = cursor.getString(fileUrlIdx)
                }
                val _tmpWebpageUrl: String?
                if (cursor.isNull(webpageUrlIdx)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = cursor.getString(webpageUrlIdx)
                }
                val _tmpOwnerId: Long
                _tmpOwnerId = cursor.getLong(ownerIdIdx)
                val _tmpType: String?
                if (cursor.isNull(typeIdx)) {
                    _tmpType = null
                } else {
                    _tmpType = cursor.getString(typeIdx)
                }
                // The constructor arguments follow DbButton's parameter order, not the cursor's
                // column order. That is why each value was fetched by its own index.
                _result = DbButton(_tmpButtonId, _tmpLabel, _tmpSegue, _tmpIconPath, _tmpLastUpdate,
                    _tmpFileUrl, _tmpWebpageUrl, _tmpOwnerId, _tmpType)
            }
            return _result
        } finally {
            // The cursor is closed before the query object goes back to Room's pool. Both steps
            // sit in finally, so they still run when a getColumnIndexOrThrow or getString call
            // throws.
            cursor.close()
            query.release()
        }
    }

    /**
     * Returns every button whose owner directory belongs to the given itinerary and whose type
     * equals the given string. The result is empty when nothing matches.
     */
    override fun getButtonsByItineraryAndType(
        itineraryId: Long,
        type: String
    ): List<DbButton> {
        // A button joins a directory through ownerId = backendDirectoryId. If two directory rows
        // in the same itinerary share one backendDirectoryId, the matching button appears once per
        // such row.
        val query: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("\n        SELECT btn.* FROM directories AS dir\n        INNER JOIN buttons AS btn ON btn.ownerId = dir.backendDirectoryId\n        WHERE dir.itineraryId = ? AND btn.type = ?\n    ", 2)
        var _argIndex = 1
        query.bindLong(_argIndex, itineraryId)
        _argIndex = 2
        // type is bound as a string, so the equality test never matches rows whose type column is
        // NULL. Those buttons are never returned here.
        query.bindString(_argIndex, type)
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, query, false, null)
        try {
            val buttonIdIdx = getColumnIndexOrThrow(cursor, "buttonId")
            val labelIdx = getColumnIndexOrThrow(cursor, "label")
            val segueIdx = getColumnIndexOrThrow(cursor, "segue")
            val iconPathIdx = getColumnIndexOrThrow(cursor, "iconPath")
            val lastUpdateIdx = getColumnIndexOrThrow(cursor, "lastUpdate")
            val fileUrlIdx = getColumnIndexOrThrow(cursor, "fileUrl")
            val webpageUrlIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
            val ownerIdIdx = getColumnIndexOrThrow(cursor, "ownerId")
            val typeIdx = getColumnIndexOrThrow(cursor, "type")
            // Presizing with cursor.count means the list does not grow while rows are added. count
            // is 0 for an empty result.
            val _result: MutableList<DbButton> = ArrayList<DbButton>(cursor.count)
            // moveToNext starts before the first row, so the loop visits every row exactly once
            // and does not run at all on an empty cursor.
            while (cursor.moveToNext()) {
                val _item: DbButton
                val _tmpButtonId: Long
                _tmpButtonId = cursor.getLong(buttonIdIdx)
                val _tmpLabel: String
                _tmpLabel = cursor.getString(labelIdx)
                val _tmpSegue: String
                _tmpSegue = cursor.getString(segueIdx)
                val _tmpIconPath: String
                _tmpIconPath = cursor.getString(iconPathIdx)
                val _tmpLastUpdate: Long
                _tmpLastUpdate = cursor.getLong(lastUpdateIdx)
                val _tmpFileUrl: String?
                if (cursor.isNull(fileUrlIdx)) {
                    _tmpFileUrl = null
                } else {
                    _tmpFileUrl = cursor.getString(fileUrlIdx)
                }
                val _tmpWebpageUrl: String?
                if (cursor.isNull(webpageUrlIdx)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = cursor.getString(webpageUrlIdx)
                }
                val _tmpOwnerId: Long
                _tmpOwnerId = cursor.getLong(ownerIdIdx)
                val _tmpType: String?
                if (cursor.isNull(typeIdx)) {
                    _tmpType = null
                } else {
                    _tmpType = cursor.getString(typeIdx)
                }
                _item = DbButton(_tmpButtonId, _tmpLabel, _tmpSegue, _tmpIconPath, _tmpLastUpdate,
                    _tmpFileUrl, _tmpWebpageUrl, _tmpOwnerId, _tmpType)
                // Items are added in cursor order. The SQL has no ORDER BY, so the caller should
                // not rely on any particular order.
                _result.add(_item)
            }
            return _result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Looks up the file asset linked to a button through button_to_file_asset. Returns null when
     * no link exists, and only the first linked asset when several do.
     */
    override fun getFileAssetByButtonId(buttonId: Long): DbFileAsset? {
        // Although the join is LEFT, the WHERE test on butt_fa.buttonId drops asset rows without a
        // matching link. The query therefore returns only linked assets.
        val query: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT fileAsset.* FROM file_assets AS fileAsset \n        LEFT JOIN button_to_file_asset AS butt_fa ON butt_fa.fileAssetId = fileAsset.fileAssetId  \n        WHERE butt_fa.buttonId = ?", 1)
        var _argIndex = 1
        query.bindLong(_argIndex, buttonId)
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, query, false, null)
        try {
            val fileAssetIdIdx = getColumnIndexOrThrow(cursor, "fileAssetId")
            val urlIdx = getColumnIndexOrThrow(cursor, "url")
            val typeIdx = getColumnIndexOrThrow(cursor, "type")
            val localPathIdx = getColumnIndexOrThrow(cursor, "localPath")
            var _result: DbFileAsset? = null
            // Only the first row is mapped. With links to assets 5 and 9 for one button, one of
            // them is returned, and which one depends on SQLite's row order.
            if (cursor.moveToFirst()) {
                val _tmpFileAssetId: Long
                _tmpFileAssetId = cursor.getLong(fileAssetIdIdx)
                val _tmpUrl: String
                // All four DbFileAsset fields are read without NULL checks and passed straight to
                // the constructor.
                _tmpUrl = cursor.getString(urlIdx)
                val _tmpType: String
                _tmpType = cursor.getString(typeIdx)
                val _tmpLocalPath: String
                _tmpLocalPath = cursor.getString(localPathIdx)
                _result = DbFileAsset(_tmpFileAssetId, _tmpUrl, _tmpType, _tmpLocalPath)
            }
            return _result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Removes only the link row between one button and one file asset. The button and the
     * file_assets row themselves are left in place.
     */
    override fun deleteButtonToFileAsset(buttonId: Long, fileAssetId: Long) {
        database.assertNotSuspendingTransaction()
        // Both arguments are bound before the transaction starts. A reused statement object keeps
        // only the bindings made here.
        val _stmt: SupportSQLiteStatement = deleteFileAssetStatement.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, buttonId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, fileAssetId)
        try {
            // The transaction commits only if executeUpdateDelete returns normally. An exception
            // skips setTransactionSuccessful, so endTransaction rolls back.
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            // The outer finally returns the statement to the shared slot even when the transaction
            // throws. Without it, the next acquire could not reuse the compiled statement.
            deleteFileAssetStatement.release(_stmt)
        }
    }

    /**
     * Returns all buttons whose ownerId equals the argument, with the same row mapping as the
     * other list query. The result is empty when the owner has none.
     */
    override fun getButtonsByOwner(ownerId: Long): List<DbButton> {
        val query: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM buttons WHERE ownerId = ?", 1)
        var _argIndex = 1
        query.bindLong(_argIndex, ownerId)
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, query, false, null)
        try {
            val buttonIdIdx = getColumnIndexOrThrow(cursor, "buttonId")
            val labelIdx = getColumnIndexOrThrow(cursor, "label")
            val segueIdx = getColumnIndexOrThrow(cursor, "segue")
            val iconPathIdx = getColumnIndexOrThrow(cursor, "iconPath")
            val lastUpdateIdx = getColumnIndexOrThrow(cursor, "lastUpdate")
            val fileUrlIdx = getColumnIndexOrThrow(cursor, "fileUrl")
            val webpageUrlIdx = getColumnIndexOrThrow(cursor, "webpageUrl")
            val ownerIdIdx = getColumnIndexOrThrow(cursor, "ownerId")
            val typeIdx = getColumnIndexOrThrow(cursor, "type")
            val _result: MutableList<DbButton> = ArrayList<DbButton>(cursor.count)
            while (cursor.moveToNext()) {
                val _item: DbButton
                val _tmpButtonId: Long
                _tmpButtonId = cursor.getLong(buttonIdIdx)
                val _tmpLabel: String
                _tmpLabel = cursor.getString(labelIdx)
                val _tmpSegue: String
                _tmpSegue = cursor.getString(segueIdx)
                val _tmpIconPath: String
                _tmpIconPath = cursor.getString(iconPathIdx)
                val _tmpLastUpdate: Long
                _tmpLastUpdate = cursor.getLong(lastUpdateIdx)
                val _tmpFileUrl: String?
                if (cursor.isNull(fileUrlIdx)) {
                    _tmpFileUrl = null
                } else {
                    _tmpFileUrl = cursor.getString(fileUrlIdx)
                }
                val _tmpWebpageUrl: String?
                if (cursor.isNull(webpageUrlIdx)) {
                    _tmpWebpageUrl = null
                } else {
                    _tmpWebpageUrl = cursor.getString(webpageUrlIdx)
                }
                val _tmpOwnerId: Long
                _tmpOwnerId = cursor.getLong(ownerIdIdx)
                val _tmpType: String?
                if (cursor.isNull(typeIdx)) {
                    _tmpType = null
                } else {
                    _tmpType = cursor.getString(typeIdx)
                }
                _item = DbButton(_tmpButtonId, _tmpLabel, _tmpSegue, _tmpIconPath, _tmpLastUpdate,
                    _tmpFileUrl, _tmpWebpageUrl, _tmpOwnerId, _tmpType)
                _result.add(_item)
            }
            return _result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Writes one link row inside its own transaction. An existing pair with the same key is
     * replaced because of the adapter's INSERT OR REPLACE.
     */
    override fun insertButtonToFileAsset(buttonToFileAsset: ButtonAssetLink) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // insert ignores the new row id. If the call throws, setTransactionSuccessful is
            // skipped and nothing is committed.
            insertButtonToFileAssetAdapter.insert(buttonToFileAsset)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Deletes every button owned by any directory of the given itinerary, regardless of type. Link
     * rows in button_to_file_asset are not touched by this statement.
     */
    override fun deleteButtonsByItinerary(itineraryId: Long) {
        database.assertNotSuspendingTransaction()
        // The acquired statement belongs to deleteByItineraryStatement until release. Acquire and
        // release must stay paired as they are here.
        val _stmt: SupportSQLiteStatement = deleteByItineraryStatement.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, itineraryId)
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            // Released in an outer finally, so a failed delete or rollback still returns the
            // statement for reuse.
            deleteByItineraryStatement.release(_stmt)
        }
    }

    // Untyped entry points delegate to the typed implementations below.
    open override fun update(obj: Any?): Int {
        // Passing null or anything other than a DbButton makes the cast throw before any database
        // work starts.
        return updateButton(obj as DbButton)
    }

    open override fun insert(obj: Any?): Long {
        // The same cast rule as update applies. The returned value is whatever insertButton
        // yields.
        return insertButton(obj as DbButton)
    }

    /**
     * Inserts or replaces one button and returns the row id SQLite reports for the written row,
     * inside a single transaction.
     */
    fun insertButton(button: DbButton): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Because the insert SQL binds buttonId through nullif(?, 0), a DbButton with buttonId
            // 0 is written with a NULL key. The returned id is then the one SQLite assigned.
            val _result: Long = insertButtonAdapter.insertAndReturnId(button)
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    open override fun delete(obj: Any?): Int {
        return deleteButton(obj as DbButton)
    }

    /**
     * Returns how many rows were deleted: 1 when the buttonId exists and 0 otherwise.
     */
    fun deleteButton(obj: DbButton): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // handle binds the entity and runs the DELETE. Its row count is captured before the
            // commit so it can be returned after endTransaction.
            val _total: Int = deleteButtonAdapter.handle(obj)
            database.setTransactionSuccessful()
            return _total
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns how many rows were updated. That is 0 when no row has this buttonId, and the call
     * does not insert one.
     */
    fun updateButton(obj: DbButton): Int {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The count comes from the UPDATE OR ABORT statement. A constraint failure throws out
            // of handle, skipping the commit.
            val _total: Int = updateButtonAdapter.handle(obj)
            database.setTransactionSuccessful()
            return _total
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Binds the nine DbButton fields in the order of the column list in createQuery.
     */
    class ButtonInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbButton>(database) {
        /**
         * nullif turns a bound 0 into NULL, so buttonId 0 is written as NULL, while any other id
         * is written as given. OR REPLACE deletes a conflicting row before inserting the new one.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `buttons` (`buttonId`,`label`,`segue`,`iconPath`,`lastUpdate`,`fileUrl`,`webpageUrl`,`ownerId`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        protected override fun bind(
            statement: SupportSQLiteStatement,
            entity: DbButton,
        ) {
            var _argIndex = 1
            // Parameter positions are 1-based and must follow the column list exactly. Swapping
            // two binds would store values in the wrong columns.
            statement.bindLong(_argIndex, entity.buttonId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.label)
            _argIndex = 3
            statement.bindString(_argIndex, entity.segue)
            _argIndex = 4
            statement.bindString(_argIndex, entity.iconPath)
            _argIndex = 5
            statement.bindLong(_argIndex, entity.lastUpdate)
            _argIndex = 6
            if (entity.fileUrl == null) {
                statement.bindNull(_argIndex)
            } else {
                // The nullable fields bind NULL explicitly, so a null in the entity is stored as
                // SQL NULL rather than as a string.
                statement.bindString(_argIndex, entity.fileUrl)
            }
            _argIndex = 7
            if (entity.webpageUrl == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, entity.webpageUrl)
            }
            _argIndex = 8
            statement.bindLong(_argIndex, entity.ownerId)
            _argIndex = 9
            if (entity.type == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, entity.type)
            }
        }
    }

    /**
     * Binds the two ids of a ButtonAssetLink. Both are plain longs, so no NULL handling is needed.
     */
    class ButtonToFileAssetInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<ButtonAssetLink>(database) {
        /**
         * OR REPLACE makes re-inserting an existing link overwrite it instead of raising a
         * constraint error.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `button_to_file_asset` (`buttonId`,`fileAssetId`) VALUES (?,?)"

        protected override fun bind(
            statement: SupportSQLiteStatement,
            entity: ButtonAssetLink,
        ) {
            var _argIndex = 1
            statement.bindLong(_argIndex, entity.buttonId)
            _argIndex = 2
            statement.bindLong(_argIndex, entity.fileAssetId)
        }
    }

    /**
     * Binds only buttonId, since the DELETE matches on that column alone.
     */
    class ButtonDeleteAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbButton>(database) {
        override fun createQuery(): String =
            "DELETE FROM `buttons` WHERE `buttonId` = ?"

        protected override fun bind(
            statement: SupportSQLiteStatement,
            entity: DbButton,
        ) {
            var _argIndex = 1
            statement.bindLong(_argIndex, entity.buttonId)
        }
    }

    /**
     * The UPDATE has ten placeholders: nine for the SET list and one for the WHERE clause.
     */
    class ButtonUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbButton>(database) {
        /**
         * OR ABORT means a constraint violation cancels this statement and throws, and no other
         * columns are changed.
         */
        override fun createQuery(): String =
            "UPDATE OR ABORT `buttons` SET `buttonId` = ?,`label` = ?,`segue` = ?,`iconPath` = ?,`lastUpdate` = ?,`fileUrl` = ?,`webpageUrl` = ?,`ownerId` = ?,`type` = ? WHERE `buttonId` = ?"

        protected override fun bind(
            statement: SupportSQLiteStatement,
            entity: DbButton,
        ) {
            var _argIndex = 1
            statement.bindLong(_argIndex, entity.buttonId)
            _argIndex = 2
            statement.bindString(_argIndex, entity.label)
            _argIndex = 3
            statement.bindString(_argIndex, entity.segue)
            _argIndex = 4
            statement.bindString(_argIndex, entity.iconPath)
            _argIndex = 5
            statement.bindLong(_argIndex, entity.lastUpdate)
            _argIndex = 6
            if (entity.fileUrl == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, entity.fileUrl)
            }
            _argIndex = 7
            if (entity.webpageUrl == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, entity.webpageUrl)
            }
            _argIndex = 8
            statement.bindLong(_argIndex, entity.ownerId)
            _argIndex = 9
            if (entity.type == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, entity.type)
            }
            _argIndex = 10
            // Position 10 rebinds buttonId for the WHERE clause. Because the key used to find the
            // row is the entity's own buttonId, the update can never move a row to a different id.
            statement.bindLong(_argIndex, entity.buttonId)
        }
    }

    /**
     * A shared DELETE with one parameter, the itinerary id.
     */
    class DeleteButtonsByItineraryQuery(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        /**
         * The subquery uses the same directory join as getButtonsByItineraryAndType but has no
         * type filter. It therefore selects every button under the itinerary.
         */
        override fun createQuery(): String =
            "DELETE FROM buttons WHERE buttonId IN (\n            SELECT b.buttonId FROM buttons AS b\n            INNER JOIN directories AS d ON d.backendDirectoryId = b.ownerId\n            WHERE d.itineraryId = ?\n        )"
    }

    /**
     * A shared DELETE with two parameters, bound in the order buttonId then fileAssetId.
     */
    class DeleteButtonToFileAssetQuery(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String =
            "DELETE FROM button_to_file_asset WHERE buttonId = ? AND fileAssetId = ?"
    }

    public companion object {
        /**
         * Returns an empty list, so no type converter classes are needed by any query in this DAO.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
