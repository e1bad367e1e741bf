/*
 * Supplies the UPDATE statement for OverlayImageDaoImpl.update. It rewrites all seven columns of
 * the row whose id matches, and OR ABORT makes a constraint conflict abort the statement.
 * Placeholders 1 to 7 follow the insertion adapter's order and null handling.
 */
package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import database2.OverlayImageDb

internal class OverlayImageUpdateAdapter(
  __db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<OverlayImageDb>(__db) {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `overlay_image` SET `id` = ?,`position` = ?,`imageLastUpdate` = ?,`description` = ?,`imageUrl` = ?,`overlayRowId` = ?,`assetId` = ? WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.position.toLong())
    statement.bindLong(3, entity.imageLastUpdate)
    val _tmpDescription: String? = entity.description
    if (_tmpDescription == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, _tmpDescription)
    }
    val _tmpImageUrl: String? = entity.imageUrl
    if (_tmpImageUrl == null) {
      statement.bindNull(5)
    } else {
      statement.bindString(5, _tmpImageUrl)
    }
    statement.bindLong(6, entity.overlayRowId)
    val _tmpAssetId: Long? = entity.assetId
    if (_tmpAssetId == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpAssetId)
    }
    // Placeholder 8 fills the WHERE clause with the same id bound at placeholder 1. The key is
    // therefore rewritten to itself, and an entity with an unknown id updates zero rows.
    statement.bindLong(8, entity.id)
  }
}
