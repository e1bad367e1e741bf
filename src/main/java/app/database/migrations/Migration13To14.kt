package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration13To14 : Migration(13, 14) {
    //  we need to add additional columns to client tables:
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite needs a default to add a NOT NULL column; existing clients get 0 and false.
        db.execSQL("ALTER TABLE `client` ADD COLUMN `backendId` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `client` ADD COLUMN `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false")

        //  also we need to add additional column to itinerary table
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `clientId` INTEGER DEFAULT NULL")
    }
}
