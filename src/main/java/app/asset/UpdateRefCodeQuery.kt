/*
 * Supplies reusable SQL that renames a refCode on every matching row and leaves the other columns
 * unchanged.
 */
package app.asset

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateRefCodeQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE reference_history SET refCode = ? WHERE refCode = ?"
    }
}
