/*
 * Gives the hand-written DAOs their shared plumbing: a transaction wrapper, query helpers that
 * turn a Cursor into a list or a single value, a statement runner for UPDATE and DELETE, and
 * Cursor readers that look columns up by name.
 */
package app.asset

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/*
 * Small helpers for the DAOs written by hand here (those without a generated-style _Impl): the SQL
 * comes with its values as parameters, bound as SimpleSQLiteQuery binds them.
 */

/** Runs [block] in a write transaction of the database, as the DAOs' own writes do. */
internal inline fun <R> RoomDatabase.inWriteTransaction(block: () -> R): R {
    // Room's check throws here when this is called inside a suspending transaction.
    assertNotSuspendingTransaction()
    beginTransaction()
    try {
        val result = block()
        setTransactionSuccessful()
        return result
    } finally {
        // A block that throws skips setTransactionSuccessful, so endTransaction rolls its work
        // back.
        endTransaction()
    }
}

/** Each row of the query, read by [read]. */
internal fun <T> RoomDatabase.queryList(sql: String, vararg args: Any?, read: (Cursor) -> T): List<T> =
    query(SimpleSQLiteQuery(sql, args)).use { cursor ->
        ArrayList<T>(cursor.count).apply { while (cursor.moveToNext()) add(read(cursor)) }
    }

/** The first row of the query read by [read], or null when there is none. */
internal fun <T> RoomDatabase.queryFirst(sql: String, vararg args: Any?, read: (Cursor) -> T): T? =
    query(SimpleSQLiteQuery(sql, args)).use { cursor -> if (cursor.moveToFirst()) read(cursor) else null }

/** Runs an UPDATE or DELETE in a write transaction; returns the number of rows it changed. */
internal fun RoomDatabase.execute(sql: String, vararg args: Any?): Int = inWriteTransaction {
    val statement = compileStatement(sql)
    SimpleSQLiteQuery.bind(statement, args)
    // executeUpdateDelete returns how many rows the statement changed.
    statement.executeUpdateDelete()
}

/**
 * The isNull check is needed because getLong on a NULL column gives 0.
 */
internal fun Cursor.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }

internal fun Cursor.stringOrNull(column: String): String? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

/**
 * getColumnIndexOrThrow throws when the column is not in the result.
 */
internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

internal fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))
