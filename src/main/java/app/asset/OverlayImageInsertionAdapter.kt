/*
 * Supplies the INSERT OR REPLACE statement and its bindings for OverlayImageDaoImpl.insertRow, so
 * an entity whose id already exists replaces that row.
 */
package app.asset

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import database2.OverlayImageDb

internal class OverlayImageInsertionAdapter(
  __db: RoomDatabase,
) : EntityInsertionAdapter<OverlayImageDb>(__db) {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `overlay_image` (`id`,`position`,`imageLastUpdate`,`description`,`imageUrl`,`overlayRowId`,`assetId`) VALUES (?,?,?,?,?,?,?)"

  /**
   * Placeholders 1 to 7 are bound in the order of the column list. Description, imageUrl and
   * assetId are bound as SQL NULL when absent, because bindString and bindLong need a value.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: OverlayImageDb) {
    statement.bindLong(1, entity.id)
    // The Int position is widened to Long because the statement binds integers only as long.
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
  }
}
