package app.asset

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import database2.OverlayImageDb

internal class OverlayImageUpdateAdapter(
  __db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<OverlayImageDb>(__db) {
  /**
   * OR ABORT makes a constraint violation abort this statement. id is set to the same value it is
   * matched on.
   */
  protected override fun e(): String =
      "UPDATE OR ABORT `overlay_image` SET `id` = ?,`position` = ?,`imageLastUpdate` = ?,`description` = ?,`imageUrl` = ?,`overlayRowId` = ?,`assetId` = ? WHERE `id` = ?"

  /**
   * Indexes 1–7 follow the SET list and index 8 binds the WHERE id. Both take entity.id, so an
   * update never moves a row to another id.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.V(1, entity.id)
    statement.V(2, entity.position.toLong())
    statement.V(3, entity.imageLastUpdate)
    val _tmpDescription: String? = entity.description
    if (_tmpDescription == null) {
      statement.r0(4)
    } else {
      statement.A(4, _tmpDescription)
    }
    val _tmpImageUrl: String? = entity.imageUrl
    if (_tmpImageUrl == null) {
      statement.r0(5)
    } else {
      statement.A(5, _tmpImageUrl)
    }
    statement.V(6, entity.overlayRowId)
    val _tmpAssetId: Long? = entity.assetId
    if (_tmpAssetId == null) {
      statement.r0(7)
    } else {
      statement.V(7, _tmpAssetId)
    }
    statement.V(8, entity.id)
  }
}
