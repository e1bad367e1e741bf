/*
 * Supplies the reusable SQL that deletes every reference_history row whose refCode equals the
 * single bound argument.
 */
package app.asset

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteByRefCodeQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM reference_history WHERE refCode = ?"
    }
}
