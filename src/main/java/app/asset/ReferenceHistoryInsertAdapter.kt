/*
 * Binds a ReferenceRecord into an insert that replaces any existing row with a conflicting key.
 */
package app.asset

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.ReferenceRecord

class ReferenceHistoryInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<ReferenceRecord>(database) {
    override fun createQuery(): String {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new row id. An id of 7, by
        // contrast, overwrites row 7.
        return "INSERT OR REPLACE INTO `reference_history` (`id`,`refCode`,`insertTime`,`isInspiration`) VALUES (nullif(?, 0),?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: ReferenceRecord) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.refCode)
        statement.bindLong(3, entity.insertTime)
        // The Boolean is stored as 1 or 0.
        val tmp = if (entity.isInspiration) 1 else 0
        statement.bindLong(4, tmp.toLong())
    }
}
