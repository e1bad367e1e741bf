/*
 * Moves the Room schema from version 9 to 10 by adding a nullable `dayNumber` column to
 * `db_flight` and then rebuilding the table. The rebuild creates `_new_db_flight` with the target
 * column set, copies every other column across, drops the old table and renames the new one. After
 * the copy, `dayNumber` is NULL in every row. The statements must run in this order: the copy
 * needs both tables to exist, and the rename needs the old name to be free.
 * GalsatiaDatabase.Callback's onPostMigrate then runs on the rebuilt table.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(9, 10) {

    private val callback: AutoMigrationSpec = GalsatiaDatabase.Callback()

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `db_flight` ADD COLUMN `dayNumber` INTEGER DEFAULT NULL")
        // Declares `dayNumber` as INTEGER without a default, and only the columns marked NOT NULL
        // refuse NULL. Existing rows must have non-null values in those columns, or the INSERT
        // below fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
        // `dayNumber` is absent from both column lists, so it takes NULL in the new table.
        db.execSQL("INSERT INTO `_new_db_flight` (`id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`itineraryId`,`mapAssetId`) SELECT `id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`itineraryId`,`mapAssetId` FROM `db_flight`")
        // Dropping the table frees the `db_flight` name for the rename on the next line.
        db.execSQL("DROP TABLE `db_flight`")
        db.execSQL("ALTER TABLE `_new_db_flight` RENAME TO `db_flight`")
        callback.onPostMigrate(db)
    }

}
