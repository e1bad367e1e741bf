/*
 * Upgrades the schema from version 11 to 12 by creating two tables and changing none of the
 * existing ones. The first holds signed-in users' emails and the second holds their itineraries.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration11To12 : Migration(11, 12) {
    //  we need to add additional tables to store authenticated user data
    override fun migrate(db: SupportSQLiteDatabase) {
        // Because of IF NOT EXISTS, the statement succeeds even if the table is already there.
        // With AUTOINCREMENT, inserts may leave out id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_user` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT NOT NULL)")

        // Here id has no AUTOINCREMENT, so every insert must give its own id. isDefault and
        // inProgress are NOT NULL with no default, so inserts must set them too.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_itinerary` (" +
                "`id` INTEGER NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, " +
                "`refNumber` TEXT NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`label` TEXT, " +
                "`destination` TEXT, " +
                "`holidayType` TEXT, " +
                "`date` TEXT, " +
                "`authUserName` TEXT, " +
                "`friendlyName` TEXT, " +
                "`bookingName` TEXT, " +
                "`bookingEmail` TEXT, " +
                "`bookingStartDate` TEXT, " +
                "`bookingEndDate` TEXT, " +
                "`isDefault` INTEGER NOT NULL, " +
                "`inProgress` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))")
    }
}
