/*
 * Tells Room how to delete one ReferenceRecord. Only its id is bound, so the entity's other fields
 * play no part in which row is removed.
 */
package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.ReferenceRecord

class ReferenceHistoryDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<ReferenceRecord>(database) {
    override fun createQuery(): String {
        return "DELETE FROM `reference_history` WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: ReferenceRecord) {
        statement.bindLong(1, entity.id)
    }
}
