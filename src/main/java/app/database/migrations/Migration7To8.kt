/*
 * Upgrades the schema from version 7 to 8. It adds one column to journal and one to asset, then
 * creates the map_overlay table.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration7To8 : Migration(7,8) {
    //  we need to add additional columns to journal, asset, and create a new table for Overlays
    override fun migrate(db: SupportSQLiteDatabase) {
        // The column is nullable with a NULL default, so existing journal rows get NULL.
        db.execSQL("ALTER TABLE `journal` ADD COLUMN `position` INTEGER DEFAULT NULL")
        // Existing asset rows need a value for a NOT NULL column, so the default false is filled
        // in for each of them.
        db.execSQL("ALTER TABLE `asset` ADD COLUMN `shouldDownloadFreshFile` INTEGER NOT NULL DEFAULT false")

        // Each row is keyed by a BLOB uuid and stores four corners as latitude/longitude REAL
        // pairs. Every column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `map_overlay` (" +
                "`uuid` BLOB NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, " +
                "`fileId` INTEGER NOT NULL, " +
                "`fileTimestampInSeconds` INTEGER NOT NULL, " +
                "`assetId` INTEGER NOT NULL, " +
                "`topLeftlatitude` REAL NOT NULL, " +
                "`topLeftlongitude` REAL NOT NULL, " +
                "`topRightlatitude` REAL NOT NULL, " +
                "`topRightlongitude` REAL NOT NULL, " +
                "`bottomRightlatitude` REAL NOT NULL, " +
                "`bottomRightlongitude` REAL NOT NULL, " +
                "`bottomLeftlatitude` REAL NOT NULL, " +
                "`bottomLeftlongitude` REAL NOT NULL, " +
                "PRIMARY KEY(`uuid`))")
    }
}
