package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration14To15 : Migration(14, 15) {
    //  we need to add additional columns to client tables:
    override fun migrate(db: SupportSQLiteDatabase) {
        // Left nullable with a NULL default, so existing client rows get NULL.
        db.execSQL("ALTER TABLE `client` ADD COLUMN `isCurrentForAuthenticatedUser` INTEGER DEFAULT NULL")
    }
}
