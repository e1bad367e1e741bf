/*
 * Defines Room Migration objects, each moving the SQLite schema from one version number to the
 * next with raw SQL run through execSQL. When they are registered with Room, it chains them from
 * the stored version up to the declared one. It then checks the resulting tables against its
 * entities, so every column name, type, NOT NULL flag and primary key here must match the entity
 * definitions exactly. Most steps add columns or create tables. The flight, user_data and
 * stay_data steps copy rows into a new table and only then drop the old one.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds itineraryId to donotdisturbs. SQLite accepts ADD COLUMN with NOT NULL only when a non-null
 * default is given, so every row already present gets '-1' in the new column.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE donotdisturbs ADD COLUMN itineraryId INTEGER NOT NULL DEFAULT '-1'")
    }
}

/**
 * Version 2 to 3 creates DbNestedItinerary and DbFeature, then adds a column to operator_info.
 * Nothing is copied into the new tables, so they start empty.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // locationId alone is the primary key, so each location holds at most one row here even
        // though itineraryId is also stored.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (" +
                    "`locationId` INTEGER NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`nestedItineraryId` INTEGER NOT NULL, " +
                    "`shortDescription` TEXT, " +
                    "`longDescription` TEXT, " +
                    "`displayBookNow` INTEGER, " +
                    "PRIMARY KEY(`locationId`))"
        )
        // AUTOINCREMENT gives each feature a local id that is never reused, while backendId is a
        // plain NOT NULL column with no uniqueness, so the same backendId can appear in more than
        // one row.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `DbFeature` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`backendId` INTEGER NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`iconId` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`isFeatured` INTEGER NOT NULL, " +
                    "`groupName` TEXT NOT NULL)"
        )
        // name is nullable with no default, so existing operator_info rows read NULL for it.
        db.execSQL("ALTER TABLE operator_info ADD COLUMN name TEXT")
    }
}

/**
 * Version 3 to 4 creates twenty-three tables and copies no data, so all of them start empty. None
 * declares a FOREIGN KEY, so the order of the statements does not matter, and SQLite does not
 * check that ids such as itineraryId or assetId point at existing rows. IF NOT EXISTS means a
 * table that already exists keeps its old definition, and Room's check then compares that
 * definition against the entity.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The key pairs backendDirectoryId with itineraryId, so one backend directory id may
        // appear once per itinerary. For example, directory 5 may exist under itineraries 1 and 2,
        // but not twice under 1.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `directories` (" +
                    "`backendDirectoryId` INTEGER NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`description` TEXT NOT NULL, " +
                    "`type` TEXT, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`level` INTEGER NOT NULL, " +
                    "`backgroundImage` TEXT, " +
                    "`video` TEXT, " +
                    "`parentId` INTEGER, " +
                    "`weekdaysRestriction` INTEGER NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`entityType` TEXT NOT NULL, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`backendDirectoryId`, `itineraryId`))"
        )
        // file_assets rows get an auto-assigned fileAssetId, which the two join tables below refer
        // to.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `file_assets` (" +
                    "`fileAssetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`url` TEXT NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`localPath` TEXT NOT NULL)"
        )
        // Join table between directories and file assets. The composite primary key stops the same
        // directoryId and fileAssetId pair from being stored twice.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `directory_to_file_asset` (" +
                    "`directoryId` INTEGER NOT NULL, " +
                    "`fileAssetId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`directoryId`, `fileAssetId`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `buttons` (" +
                    "`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`label` TEXT NOT NULL, " +
                    "`segue` TEXT NOT NULL, " +
                    "`iconPath` TEXT NOT NULL, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`fileUrl` TEXT, " +
                    "`webpageUrl` TEXT, " +
                    "`ownerId` INTEGER NOT NULL, " +
                    "`type` TEXT)"
        )
        // Same pattern as directory_to_file_asset, linking buttonId to fileAssetId with one row
        // per pair.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `button_to_file_asset` (" +
                    "`buttonId` INTEGER NOT NULL, " +
                    "`fileAssetId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`buttonId`, `fileAssetId`))"
        )
        // Holds one label per screen within an itinerary; a second label for the same pair clashes
        // with the key.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `screen_label` (" +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`screen` TEXT NOT NULL, " +
                    "`label` TEXT NOT NULL, " +
                    "PRIMARY KEY(`itineraryId`, `screen`))"
        )
        // Only label, segue and iconId are required. itineraryId and dailyId are both nullable, so
        // the schema allows a button tied to an itinerary, to a day, or to neither.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `menu_button` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`itineraryId` INTEGER, " +
                    "`dailyId` INTEGER, " +
                    "`label` TEXT NOT NULL, " +
                    "`segue` TEXT NOT NULL, " +
                    "`segueId` INTEGER, " +
                    "`iconId` INTEGER NOT NULL, " +
                    "`startAt` INTEGER, " +
                    "`endAt` INTEGER, " +
                    "`startAtRelativeTo` TEXT, " +
                    "`endAtRelativeTo` TEXT, " +
                    "`requirePersonalDetails` INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `inspiration` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`referenceCode` TEXT NOT NULL, " +
                    "`label` TEXT, " +
                    "`contactEmail` TEXT, " +
                    "`contactPhoneNumber` TEXT, " +
                    "`operatorLogo` TEXT, " +
                    "`operatorLogoLastUpdate` INTEGER, " +
                    "`updateTime` INTEGER, " +
                    "`firebaseToken` TEXT, " +
                    "`loginId` TEXT, " +
                    "PRIMARY KEY(`id`))"
        )
        // overlay_row points at an inspiration through inspirationId, and overlay_image below
        // points at an overlay_row through overlayRowId. Neither link is enforced by the schema.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `overlay_row` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`title` TEXT, " +
                    "`position` INTEGER NOT NULL, " +
                    "`inspirationId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `overlay_image` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`imageLastUpdate` INTEGER NOT NULL, " +
                    "`description` TEXT, " +
                    "`imageUrl` TEXT, " +
                    "`overlayRowId` INTEGER NOT NULL, " +
                    "`assetId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        // locationId alone is the key, so a location keeps a single json value even if different
        // itineraryId values are written for it.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `weather` (" +
                    "`locationId` INTEGER NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`json` TEXT NOT NULL, " +
                    "PRIMARY KEY(`locationId`))"
        )
        // Flags such as showInMaps, showInWeather and availableOffline are INTEGER NOT NULL, since
        // SQLite has no boolean column type.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `location` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`latitude` REAL NOT NULL, " +
                    "`longitude` REAL NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`pdfUrl` TEXT, " +
                    "`webpageUrl` TEXT, " +
                    "`pdfUrlLastUpdate` TEXT, " +
                    "`showInMaps` INTEGER NOT NULL, " +
                    "`showInWeather` INTEGER NOT NULL, " +
                    "`availableOffline` INTEGER NOT NULL, " +
                    "`timezoneName` TEXT, " +
                    "`assetId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        // locationId and assetId are nullable, so a daily row need not be tied to a location or an
        // asset.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `daily` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`day` INTEGER NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`headline` TEXT, " +
                    "`shortInformation` TEXT, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`assetId` INTEGER, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`locationId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `daily_document` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`label` TEXT NOT NULL, " +
                    "`dailyId` INTEGER NOT NULL, " +
                    "`pdfAssetId` INTEGER, " +
                    "`webpageUrl` TEXT, " +
                    "PRIMARY KEY(`id`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `document` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`url` TEXT, " +
                    "`webpageUrl` TEXT, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`position` INTEGER, " +
                    "`category` TEXT NOT NULL, " +
                    "`assetId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `client` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`fullName` TEXT NOT NULL, " +
                    "`friendlyName` TEXT, " +
                    "`itineraryId` INTEGER NOT NULL)"
        )
        // The composite key of itineraryId and poiId allows one row per pair. Version 6 to 7 later
        // adds type and position to this table.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `poi_itinerary` (" +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`poiId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`itineraryId`, `poiId`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `point_of_interest` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`latitude` REAL NOT NULL, " +
                    "`longitude` REAL NOT NULL, " +
                    "`infoLabel` TEXT, " +
                    "`country` TEXT, " +
                    "`fileUrl` TEXT, " +
                    "`webpageUrl` TEXT, " +
                    "`iconId` INTEGER, " +
                    "`iconLabel` TEXT, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`longDescription` TEXT, " +
                    "`assetId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        // This flight table exists only up to version 5, where MIGRATION_4_5 copies its rows into
        // db_flight and drops it.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `flight` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`status` TEXT, " +
                    "`airlineCode` TEXT, " +
                    "`flightNumber` TEXT NOT NULL, " +
                    "`airlineName` TEXT NOT NULL, " +
                    "`mapLastUpdate` INTEGER, " +
                    "`mapUrl` TEXT, " +
                    "`departureAirportCode` TEXT NOT NULL, " +
                    "`departureAirportName` TEXT NOT NULL, " +
                    "`departureCityName` TEXT NOT NULL, " +
                    "`departureScheduledTimestamp` INTEGER NOT NULL, " +
                    "`departureEstimatedTimestamp` INTEGER NOT NULL, " +
                    "`departureAirportTimeOffset` REAL NOT NULL, " +
                    "`departureTerminal` TEXT NOT NULL, " +
                    "`departureGate` TEXT NOT NULL, " +
                    "`arrivalAirportCode` TEXT NOT NULL, " +
                    "`arrivalAirportName` TEXT NOT NULL, " +
                    "`arrivalCityName` TEXT NOT NULL, " +
                    "`arrivalScheduledTimestamp` INTEGER NOT NULL, " +
                    "`arrivalEstimatedTimestamp` INTEGER NOT NULL, " +
                    "`arrivalAirportTimeOffset` REAL NOT NULL, " +
                    "`arrivalTerminal` TEXT NOT NULL, " +
                    "`arrivalGate` TEXT NOT NULL, " +
                    "`dailyId` INTEGER, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`mapAssetId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        // uuid, not id, is the primary key, and id is nullable, so a row can be stored before it
        // has an id. syncAction is TEXT NOT NULL, and Converters.toSyncState throws for any text
        // that no Journal.SyncAction entry carries.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `journal` (" +
                    "`id` INTEGER, " +
                    "`uuid` TEXT NOT NULL, " +
                    "`addedAt` INTEGER NOT NULL, " +
                    "`username` TEXT, " +
                    "`photo` TEXT, " +
                    "`day` INTEGER NOT NULL, " +
                    "`content` TEXT, " +
                    "`isOwner` INTEGER NOT NULL, " +
                    "`imageLastUpdated` INTEGER, " +
                    "`lastUpdated` INTEGER NOT NULL, " +
                    "`syncAction` TEXT NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`assetId` INTEGER, " +
                    "PRIMARY KEY(`uuid`))"
        )
        // refCode has no uniqueness, so the same code can be recorded many times, each row with
        // its own insertTime and generated id.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `reference_history` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`refCode` TEXT NOT NULL, " +
                    "`insertTime` INTEGER NOT NULL, " +
                    "`isInspiration` INTEGER NOT NULL)"
        )
        // type is TEXT NOT NULL, and Converters.toActivityType throws for text that matches no
        // Asset.AssetType entry. Any value written here therefore has to be one of that enum's
        // values.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `asset` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`itineraryId` INTEGER, " +
                    "`localPath` TEXT, " +
                    "`fileName` TEXT, " +
                    "`url` TEXT, " +
                    "`type` TEXT NOT NULL)"
        )
        // Keyed by id with no AUTOINCREMENT. Version 5 to 6 adds language, allowPasscodeEntry and
        // defaultReferenceCode to this table. Columns such as weatherUpdateDate, loginTime and the
        // isOperatorUserFeature flags are NOT NULL with no default, so every insert must supply
        // them.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `itinerary` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`refNumber` TEXT NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`currentNestingConfiguration` INTEGER, " +
                    "`loggedSeparately` INTEGER, " +
                    "`operatorLogo` TEXT, " +
                    "`operatorLogoLastUpdate` INTEGER, " +
                    "`destination` TEXT, " +
                    "`travelerName` TEXT, " +
                    "`departureDate` INTEGER, " +
                    "`returnDate` INTEGER, " +
                    "`homeScreenDescription` TEXT, " +
                    "`photo` TEXT, " +
                    "`photoLastUpdate` INTEGER, " +
                    "`holidayType` TEXT, " +
                    "`timeZone` TEXT, " +
                    "`isHideDays` INTEGER NOT NULL, " +
                    "`leadName` TEXT, " +
                    "`leadSurname` TEXT, " +
                    "`isOperatorUserFeatureSbi` INTEGER NOT NULL, " +
                    "`inspiration` INTEGER, " +
                    "`gcmRegisterId` TEXT, " +
                    "`loginId` TEXT, " +
                    "`isOperatorUserFeatureNotifications` INTEGER NOT NULL, " +
                    "`clientName` TEXT, " +
                    "`weatherUpdateDate` INTEGER NOT NULL, " +
                    "`flightsUpdateDate` INTEGER NOT NULL, " +
                    "`loginTime` INTEGER NOT NULL, " +
                    "`dailyActivitiesDays` INTEGER NOT NULL, " +
                    "`dndCutOffTime` TEXT, " +
                    "`isRequirePersonalDetails` INTEGER NOT NULL, " +
                    "`longDescription` TEXT, " +
                    "`shortDescription` TEXT, " +
                    "`downloadVideos` INTEGER NOT NULL, " +
                    "`lastRefreshTimestamp` INTEGER, " +
                    "`checkInTime` TEXT, " +
                    "`temperatureScale` TEXT, " +
                    "`inspirationsLabel` TEXT, " +
                    "PRIMARY KEY(`id`))"
        )
    }
}

/**
 * Version 4 to 5 moves flight into db_flight, which has the same 27 columns, types and key. The
 * steps run in order: create the new table, copy every row, and only then drop flight, so the rows
 * already exist in db_flight when the source table disappears.
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    // The two column lists in the INSERT ... SELECT pair up by position, not by name. A column
    // added to one list must be added at the same place in the other. As written, each flight
    // column lands in the db_flight column of the same name, for example departureGate into
    // departureGate.
    override fun migrate(db: SupportSQLiteDatabase) {
        //Creating the new tables
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `db_flight` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`lastUpdate` INTEGER NOT NULL, " +
                    "`status` TEXT, " +
                    "`airlineCode` TEXT, " +
                    "`flightNumber` TEXT NOT NULL, " +
                    "`airlineName` TEXT NOT NULL, " +
                    "`mapLastUpdate` INTEGER, " +
                    "`mapUrl` TEXT, " +
                    "`departureAirportCode` TEXT NOT NULL, " +
                    "`departureAirportName` TEXT NOT NULL, " +
                    "`departureCityName` TEXT NOT NULL, " +
                    "`departureScheduledTimestamp` INTEGER NOT NULL, " +
                    "`departureEstimatedTimestamp` INTEGER NOT NULL, " +
                    "`departureAirportTimeOffset` REAL NOT NULL, " +
                    "`departureTerminal` TEXT NOT NULL, " +
                    "`departureGate` TEXT NOT NULL, " +
                    "`arrivalAirportCode` TEXT NOT NULL, " +
                    "`arrivalAirportName` TEXT NOT NULL, " +
                    "`arrivalCityName` TEXT NOT NULL, " +
                    "`arrivalScheduledTimestamp` INTEGER NOT NULL, " +
                    "`arrivalEstimatedTimestamp` INTEGER NOT NULL, " +
                    "`arrivalAirportTimeOffset` REAL NOT NULL, " +
                    "`arrivalTerminal` TEXT NOT NULL, " +
                    "`arrivalGate` TEXT NOT NULL, " +
                    "`dailyId` INTEGER, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`mapAssetId` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )

        //Migrating the data
        db.execSQL(
            "INSERT INTO db_flight (" +
                    "id, " +
                    "lastUpdate, " +
                    "status, " +
                    "airlineCode, " +
                    "flightNumber, " +
                    "airlineName, " +
                    "mapLastUpdate, " +
                    "mapUrl, " +
                    "departureAirportCode, " +
                    "departureAirportName, " +
                    "departureCityName, " +
                    "departureScheduledTimestamp, " +
                    "departureEstimatedTimestamp, " +
                    "departureAirportTimeOffset, " +
                    "departureTerminal, " +
                    "departureGate, " +
                    "arrivalAirportCode, " +
                    "arrivalAirportName, " +
                    "arrivalCityName, " +
                    "arrivalScheduledTimestamp, " +
                    "arrivalEstimatedTimestamp, " +
                    "arrivalAirportTimeOffset, " +
                    "arrivalTerminal, " +
                    "arrivalGate, " +
                    "dailyId, " +
                    "itineraryId, " +
                    "mapAssetId" +
                    ") " +
                    "SELECT " +
                    "id, " +
                    "lastUpdate, " +
                    "status, " +
                    "airlineCode, " +
                    "flightNumber, " +
                    "airlineName, " +
                    "mapLastUpdate, " +
                    "mapUrl, " +
                    "departureAirportCode, " +
                    "departureAirportName, " +
                    "departureCityName, " +
                    "departureScheduledTimestamp, " +
                    "departureEstimatedTimestamp, " +
                    "departureAirportTimeOffset, " +
                    "departureTerminal, " +
                    "departureGate, " +
                    "arrivalAirportCode, " +
                    "arrivalAirportName, " +
                    "arrivalCityName, " +
                    "arrivalScheduledTimestamp, " +
                    "arrivalEstimatedTimestamp, " +
                    "arrivalAirportTimeOffset, " +
                    "arrivalTerminal, " +
                    "arrivalGate, " +
                    "dailyId, " +
                    "itineraryId, " +
                    "mapAssetId " +
                    "FROM flight"
        )

        //Dropping the old table
        db.execSQL("DROP TABLE flight")
    }

}

/**
 * Version 5 to 6 adds three nullable itinerary columns, which read NULL on existing rows. It then
 * rebuilds user_data: rows are copied into user_data_backup, the old table is dropped, and the
 * backup is renamed to user_data. The result keeps the same table name with the schema declared
 * below.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE itinerary ADD COLUMN language TEXT")
        db.execSQL("ALTER TABLE itinerary ADD COLUMN allowPasscodeEntry INTEGER")
        db.execSQL("ALTER TABLE itinerary ADD COLUMN defaultReferenceCode TEXT")

        //Migrating the data
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `user_data_backup` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`name` TEXT, " +
                    "`email` TEXT, " +
                    "`startTimestamp` INTEGER, " +
                    "`endTimestamp` INTEGER)"
        )
        // The INSERT gives no column list, so the six SELECT columns fill user_data_backup's
        // columns in declaration order. A user_data row with a NULL itineraryId would break the
        // NOT NULL constraint and make execSQL throw. Ids are copied unchanged; with AUTOINCREMENT
        // the next generated id follows the largest one, so copying rows 1, 2 and 5 makes the next
        // id 6.
        db.execSQL(
            "INSERT INTO user_data_backup " +
                    "SELECT " +
                    "id, " +
                    "itineraryId, " +
                    "name, " +
                    "email, " +
                    "startTimestamp, " +
                    "endTimestamp " +
                    "FROM user_data"
        )

        //Dropping the old table
        db.execSQL("DROP TABLE user_data")

        // The rename must follow the DROP, because the name user_data has to be free before the
        // backup can take it. SQL keywords are case-insensitive, so the lowercase to is accepted.
        db.execSQL("ALTER TABLE user_data_backup RENAME to user_data")
    }
}

/**
 * Version 6 to 7 creates waypoint and track_poi, adds a nullable color to point_of_interest, and
 * adds type and position to poi_itinerary.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Each waypoint row refers to a track through trackId and carries a position; its id is
        // generated.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `waypoint` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`trackId` INTEGER NOT NULL, " +
                    "`latitude` REAL NOT NULL, " +
                    "`longitude` REAL NOT NULL, " +
                    "`position` INTEGER NOT NULL)"
        )
        // Links trackId to poiId, with one row per pair.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `track_poi` (" +
                    "`trackId` INTEGER NOT NULL, " +
                    "`poiId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`trackId`, `poiId`))"
        )

        db.execSQL("ALTER TABLE point_of_interest ADD COLUMN color TEXT")
        // ALTER TABLE needs a default to add a NOT NULL column, so every poi_itinerary row already
        // present gets type 'poi'. Converters.toTrackType returns null, rather than throwing, for
        // text that matches no PoiItinerary.PoiItineraryType entry.
        db.execSQL("ALTER TABLE poi_itinerary ADD COLUMN type TEXT NOT NULL DEFAULT 'poi'")
        // position is nullable, so existing rows read NULL.
        db.execSQL("ALTER TABLE poi_itinerary ADD COLUMN position INTEGER")
    }
}

//Merging each user_data to stay_data, in the MIGRATION_12_13 we have to perform and insert or replace in order to keep the latest value
val MIGRATION_12_13 = object : Migration(12, 13) {
    // stay_data is keyed by itineraryId alone, so all user_data rows of one itinerary collapse
    // into one. On each key clash, INSERT OR REPLACE deletes the earlier row, so the row kept is
    // whichever one the SELECT returns last. For example, rows (itineraryId 7, name A) then
    // (itineraryId 7, name B) leave one stay_data row for 7 with name B. The user_data id is not
    // carried over.
    override fun migrate(db: SupportSQLiteDatabase) {

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `stay_data` (" +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`name` TEXT, " +
                    "`email` TEXT, " +
                    "`startTimestamp` INTEGER, " +
                    "`endTimestamp` INTEGER, " +
                    "PRIMARY KEY(`itineraryId`))"
        )
        db.execSQL(
            "INSERT OR REPLACE INTO stay_data " +
                    "SELECT " +
                    "itineraryId, " +
                    "name, " +
                    "email, " +
                    "startTimestamp, " +
                    "endTimestamp " +
                    "FROM user_data"
        )

        // Dropped only after the copy, so its rows are already in stay_data; from this version on,
        // user_data no longer exists.
        db.execSQL("DROP TABLE user_data")
    }
}
