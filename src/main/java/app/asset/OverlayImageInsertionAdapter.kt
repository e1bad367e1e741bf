package app.asset

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import database2.OverlayImageDb

internal class OverlayImageInsertionAdapter(
  __db: RoomDatabase,
) : EntityInsertionAdapter<OverlayImageDb>(__db) {
  /**
   * OR REPLACE makes an insert with an existing id replace that row instead of failing.
   */
  protected override fun e(): String =
      "INSERT OR REPLACE INTO `overlay_image` (`id`,`position`,`imageLastUpdate`,`description`,`imageUrl`,`overlayRowId`,`assetId`) VALUES (?,?,?,?,?,?,?)"

  /**
   * Indexes 1–7 follow the column list order. Null fields are bound as NULL explicitly.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.V(1, entity.id)
    // Int position is widened to Long for binding.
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
  }
}
