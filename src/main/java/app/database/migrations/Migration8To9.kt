package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration8To9 : Migration(8,9) {
    //  we need to add additional column to daily tables:
    override fun migrate(db: SupportSQLiteDatabase) {
        // Adding a NOT NULL column needs a default; existing days get false.
        db.execSQL("ALTER TABLE `daily` ADD COLUMN `hideDayInfo` INTEGER NOT NULL DEFAULT false")
    }
}
