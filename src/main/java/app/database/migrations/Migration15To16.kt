package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration15To16 : Migration(15, 16) {
    //  we need to add additional columns to directories tables:
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE adds one column per statement, hence two calls; both stay nullable.
        db.execSQL("ALTER TABLE `directories` ADD COLUMN `backgroundImageId` INTEGER DEFAULT NULL")
        db.execSQL("ALTER TABLE `directories` ADD COLUMN `videoId` INTEGER DEFAULT NULL")
    }
}
