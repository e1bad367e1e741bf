/*
 * Binds a ReferenceRecord into an update that rewrites all four columns of the row with the same
 * id.
 */
package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.ReferenceRecord

class ReferenceHistoryUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<ReferenceRecord>(database) {
    override fun createQuery(): String {
        // OR ABORT makes a constraint violation fail this statement and undo its changes.
        return "UPDATE OR ABORT `reference_history` SET `id` = ?,`refCode` = ?,`insertTime` = ?,`isInspiration` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: ReferenceRecord) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.refCode)
        statement.bindLong(3, entity.insertTime)
        val tmp = if (entity.isInspiration) 1 else 0
        statement.bindLong(4, tmp.toLong())
        // The id is bound twice, once as the SET value at 1 and once as the WHERE key at 5, so the
        // row keeps its id.
        statement.bindLong(5, entity.id)
    }
}
