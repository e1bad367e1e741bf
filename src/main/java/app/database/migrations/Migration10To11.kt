package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration10To11 : Migration(10, 11) {
    //  we need to add additional column to itinerary tables:
    override fun migrate(db: SupportSQLiteDatabase) {
        // Nullable with a NULL default, so existing itinerary rows need no value.
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `photobookLink` TEXT DEFAULT NULL")
    }
}
