/*
 * Persists operator contact details in the operator_info table, where each row belongs to an
 * itinerary through itineraryId. An insert adapter, an update adapter and a shared delete
 * statement are each built once against the RoomDatabase and reused on every call. Each write runs
 * inside its own transaction, so a failure rolls it back. The single read binds the itinerary id,
 * maps the first matching row column by column into a DbOperatorInfo and returns null when there
 * is none. Every method asserts that it is not running inside a suspending transaction, so callers
 * must use them outside coroutine transactions.
 */
package app.asset

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DbOperatorInfo
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

/**
 * Every statement below is tied to the db passed in here, so an instance must not outlive that
 * database.
 */
@Suppress("UNCHECKED_CAST")
class OperatorInfoDaoImpl(
    private val db: RoomDatabase
) : OperatorInfoDao {
    /**
     * Reuses one compiled INSERT statement for every insertOperatorInfo call.
     */
    private val __insertionAdapterOfDbOperatorInfo: EntityInsertionAdapter<DbOperatorInfo>

    /**
     * Reuses one compiled UPDATE statement for every updateOperatorInfo call.
     */
    private val __updateAdapterOfDbOperatorInfo: EntityDeletionOrUpdateAdapter<DbOperatorInfo>

    /**
     * A shared statement must be acquired before use and released afterwards, as
     * deleteOperatorInfo does.
     */
    private val __preparedStmtOfDeleteOperatorInfo: SharedSQLiteStatement

    /**
     * The three vals are assigned only here, so every method can rely on them being ready once
     * construction finishes.
     */
    init {
        __insertionAdapterOfDbOperatorInfo = object : EntityInsertionAdapter<DbOperatorInfo>(db) {
            override fun createQuery(): String {
                // OR REPLACE overwrites a row that conflicts on a key instead of failing. nullif
                // turns an id of 0 into NULL, which lets SQLite choose the id when that column is
                // an integer primary key.
                return "INSERT OR REPLACE INTO `operator_info` (`id`,`itineraryId`,`intro`,`name`,`address`,`phoneNumber`,`email`,`website`,`facebookUrl`,`twitterUrl`,`instagramUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            }

            // The binding positions follow the column list above, from 1 for id to 11 for
            // instagramUrl. Each nullable text field takes an explicit bindNull because bindString
            // accepts only a non-null value.
            override fun bind(statement: SupportSQLiteStatement, entity: DbOperatorInfo) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.itineraryId)
                if (entity.intro == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.intro)
                }
                if (entity.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.name)
                }
                if (entity.address == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.address)
                }
                if (entity.phoneNumber == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.phoneNumber)
                }
                if (entity.email == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.email)
                }
                if (entity.website == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.website)
                }
                if (entity.facebookUrl == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.facebookUrl)
                }
                if (entity.twitterUrl == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.twitterUrl)
                }
                if (entity.instagramUrl == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.instagramUrl)
                }
            }
        }

        __updateAdapterOfDbOperatorInfo = object : EntityDeletionOrUpdateAdapter<DbOperatorInfo>(db) {
            override fun createQuery(): String {
                // OR ABORT makes a constraint violation fail this statement. id appears twice:
                // once in SET (position 1) and once as the WHERE key (position 12).
                return "UPDATE OR ABORT `operator_info` SET `id` = ?,`itineraryId` = ?,`intro` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`website` = ?,`facebookUrl` = ?,`twitterUrl` = ?,`instagramUrl` = ? WHERE `id` = ?"
            }

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: DbOperatorInfo
            ) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.itineraryId)
                if (entity.intro == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.intro)
                }
                if (entity.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.name)
                }
                if (entity.address == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.address)
                }
                if (entity.phoneNumber == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.phoneNumber)
                }
                if (entity.email == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.email)
                }
                if (entity.website == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.website)
                }
                if (entity.facebookUrl == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.facebookUrl)
                }
                if (entity.twitterUrl == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.twitterUrl)
                }
                if (entity.instagramUrl == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.instagramUrl)
                }
                // Position 12 fills WHERE id = ?, so the row is matched by the entity's own id and
                // SET id just rewrites the same value.
                statement.bindLong(12, entity.id)
            }
        }

        __preparedStmtOfDeleteOperatorInfo = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                // This deletes every row with the given itineraryId, not one row by its id.
                return "DELETE FROM operator_info WHERE itineraryId = ?"
            }
        }
    }

    /**
     * If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
     * rolls the insert back.
     */
    override fun insertOperatorInfo(dbOperatorInfo: DbOperatorInfo) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            __insertionAdapterOfDbOperatorInfo.insert(dbOperatorInfo)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun updateOperatorInfo(dbOperatorInfo: DbOperatorInfo) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // handle returns the number of rows changed, which is ignored here; an entity whose id
            // has no row changes nothing and raises no error.
            __updateAdapterOfDbOperatorInfo.handle(dbOperatorInfo)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun deleteOperatorInfo(itineraryId: Long) {
        db.assertNotSuspendingTransaction()
        // The statement is bound before the transaction opens. The outer finally returns it to the
        // shared pool even if the delete or the transaction throws.
        val _stmt = __preparedStmtOfDeleteOperatorInfo.acquire()
        var _argIndex = 1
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
            __preparedStmtOfDeleteOperatorInfo.release(_stmt)
        }
    }

    override fun findOperatorInfo(itineraryId: Long): DbOperatorInfo? {
        // The query has no LIMIT, so if several rows share the itinerary id, only the first one
        // the cursor returns is used.
        val _sql = "SELECT * FROM operator_info WHERE itineraryId =?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, itineraryId)
        db.assertNotSuspendingTransaction()
        // Runs the query with no cancellation signal and returns a cursor that must be closed in
        // the finally below.
        val _cursor: Cursor = query(db, _statement, false, null)
        try {
            // Column positions are resolved once, before any row is read. getColumnIndexOrThrow
            // fails if the table lacks a column this mapping expects.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(
                _cursor,
                "itineraryId"
            )
            val _cursorIndexOfIntro: Int = getColumnIndexOrThrow(_cursor, "intro")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(
                _cursor,
                "phoneNumber"
            )
            val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
            val _cursorIndexOfWebsite: Int = getColumnIndexOrThrow(_cursor, "website")
            val _cursorIndexOfFacebookUrl: Int = getColumnIndexOrThrow(
                _cursor,
                "facebookUrl"
            )
            val _cursorIndexOfTwitterUrl: Int = getColumnIndexOrThrow(
                _cursor,
                "twitterUrl"
            )
            val _cursorIndexOfInstagramUrl: Int = getColumnIndexOrThrow(
                _cursor,
                "instagramUrl"
            )
            val _result: DbOperatorInfo?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                // Each nullable text column is checked with isNull first, so a SQL NULL becomes a
                // Kotlin null rather than going through getString.
                val _tmpIntro: String?
                if (_cursor.isNull(_cursorIndexOfIntro)) {
                    _tmpIntro = null
                } else {
                    _tmpIntro = _cursor.getString(_cursorIndexOfIntro)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpAddress: String?
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
                }
                val _tmpPhoneNumber: String?
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber)
                }
                val _tmpEmail: String?
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                }
                val _tmpWebsite: String?
                if (_cursor.isNull(_cursorIndexOfWebsite)) {
                    _tmpWebsite = null
                } else {
                    _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite)
                }
                val _tmpFacebookUrl: String?
                if (_cursor.isNull(_cursorIndexOfFacebookUrl)) {
                    _tmpFacebookUrl = null
                } else {
                    _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl)
                }
                val _tmpTwitterUrl: String?
                if (_cursor.isNull(_cursorIndexOfTwitterUrl)) {
                    _tmpTwitterUrl = null
                } else {
                    _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl)
                }
                val _tmpInstagramUrl: String?
                if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
                    _tmpInstagramUrl = null
                } else {
                    _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl)
                }
                // The constructor arguments must stay in the DbOperatorInfo parameter order, which
                // matches the column order used by both write statements.
                _result = DbOperatorInfo(
                    _tmpId,
                    _tmpItineraryId,
                    _tmpIntro,
                    _tmpName,
                    _tmpAddress,
                    _tmpPhoneNumber,
                    _tmpEmail,
                    _tmpWebsite,
                    _tmpFacebookUrl,
                    _tmpTwitterUrl,
                    _tmpInstagramUrl
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed and the query released back to its pool on every path,
            // including when mapping throws.
            _cursor.close()
            _statement.release()
        }
    }

    companion object {
        /**
         * Every column maps to a Long or a String, so no type converters are needed and the list
         * is empty.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
