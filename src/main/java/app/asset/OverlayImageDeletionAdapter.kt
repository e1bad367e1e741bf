/*
 * Builds the DELETE statement used by OverlayImageDaoImpl.delete, which matches rows only by id,
 * so every other field of the passed entity is ignored.
 */
package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import database2.OverlayImageDb

internal class OverlayImageDeletionAdapter(
  __db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<OverlayImageDb>(__db) {
  protected override fun createQuery(): String = "DELETE FROM `overlay_image` WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.bindLong(1, entity.id)
  }
}
