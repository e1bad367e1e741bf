/*
 * Supplies reusable SQL that renames a refCode on every matching row and marks those rows as
 * inspiration.
 */
package app.asset

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateRefCodeAndInspirationQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE reference_history SET refCode = ?, isInspiration = 1 WHERE refCode = ?"
    }
}
