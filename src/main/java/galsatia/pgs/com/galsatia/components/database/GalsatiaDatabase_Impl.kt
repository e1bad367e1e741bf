package galsatia.pgs.com.galsatia.components.database

import a5.u_2
import androidx.room.InvalidationTracker
import app.asset.AssetDao
import app.asset.AssetDaoImpl
import app.asset.AuthItineraryDao
import app.asset.AuthUserDaoImpl
import app.asset.ClientDaoImpl
import app.asset.DailyDaoImpl
import app.asset.DailyDocumentDao
import app.asset.DbLocationDao
import app.asset.DoNotDisturbDao
import app.asset.DocumentDao
import app.asset.DocumentDaoImpl
import app.asset.FlightDaoImpl
import app.asset.ImageDao
import app.asset.InspirationDao
import asset.ItineraryDao
import app.asset.ItineraryDao3
import app.asset.ItineraryDaoImpl
import app.asset.ItineraryDataSource
import app.asset.ItineraryStore
import asset.Journal
import app.asset.JournalDao
import app.asset.JournalDao_Impl
import app.asset.JournalUpsertDao
import app.asset.LocationDaoImpl
import app.asset.MenuDao
import app.asset.MenuButtonDaoImpl
import app.asset.MessageDao
import app.asset.MessageDaoImpl
import app.asset.NoteDao
import app.asset.NotificationDao
import app.asset.OperatorInfoBatchDao
import app.asset.OperatorInfoDao
import app.asset.OperatorInfoDaoImpl
import app.asset.OverlayImageDaoImpl
import app.asset.OverlayRowDaoImpl
import app.asset.PointDao
import app.asset.ReferenceCodeDao
import app.asset.ReferenceHistoryDao
import app.asset.ScreenLabelDao
import app.asset.ScreenLabelDaoImpl
import app.asset.SegmentDao
import app.asset.StayDao
import app.asset.StayDataDao
import app.asset.TravelStore
import app.asset.TripDao
import app.asset.WeatherDao
import app.buttons.ButtonDao
import app.buttons.ButtonDaoImpl
import app.database.migrations.Migration10To11
import app.database.migrations.Migration11To12
import app.database.migrations.Migration13To14
import app.database.migrations.Migration14To15
import app.database.migrations.Migration15To16
import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import app.directory.DirectoryDao
import app.directory.FileAssetDao
import app.directory.FileAssetDaoImpl
import directory.PageDao
import app.itinerary.db.FeatureDao
import app.itinerary.db.FeatureDaoImpl
import app.itinerary.db.NestedItineraryDao
import app.itinerary.db.NestedItineraryDaoImpl
import app.map.MapOverlayDao
import app.map.PointOfInterestDao
import app.map.PointOfInterestDaoImpl
import app.map.PoiItineraryDao
import app.map.PoiItineraryRepository
import map.SyncDao
import app.map.TrackPoiDao
import app.map.TrackPoiDaoImpl
import app.map.WaypointDao
import f5.h_2

class GalsatiaDatabase_Impl : GalsatiaDatabase() {
    /**
     * Kotlin's lazy is synchronized by default. Even if two threads ask at once, each holder
     * builds its DAO once, on first access. Every later call returns that same instance, built
     * with this database.
     */
    private val daoHolderOne = lazy {
        MessageDaoImpl(this)
    }

    private val daoHolderTwo = lazy {
        NotificationDao(this)
    }

    private val daoHolderThree = lazy {
        StayDataDao(this)
    }

    private val daoHolderFour = lazy {
        OperatorInfoDaoImpl(this)
    }

    private val daoHolderFive = lazy {
        DoNotDisturbDao(this)
    }

    private val daoHolderSix = lazy {
        NestedItineraryDaoImpl(this)
    }

    private val daoHolderSeven = lazy {
        FeatureDaoImpl(this)
    }

    private val daoHolderEight = lazy {
        DirectoryDao(this)
    }

    private val daoHolderNine = lazy {
        FileAssetDaoImpl(this)
    }

    private val daoHolderTen = lazy {
        ButtonDaoImpl(this)
    }

    private val daoHolderEleven = lazy {
        ScreenLabelDaoImpl(this)
    }

    private val daoHolderTwelve = lazy {
        MenuButtonDaoImpl(this)
    }

    private val daoHolderThirteen = lazy {
        InspirationDao(this)
    }

    private val daoHolderFourteen = lazy {
        OverlayRowDaoImpl(this)
    }

    private val daoHolderFifteen = lazy {
        OverlayImageDaoImpl(this)
    }

    private val daoHolderSixteen = lazy {
        WeatherDao(this)
    }

    private val daoHolderSeventeen = lazy {
        LocationDaoImpl(this)
    }

    private val daoHolderEighteen = lazy {
        DailyDaoImpl(this)
    }

    private val daoHolderNineteen = lazy {
        DailyDocumentDao(this)
    }

    private val daoHolderTwenty = lazy {
        DocumentDaoImpl(this)
    }

    private val daoHolderTwentyOne = lazy {
        ClientDaoImpl(this)
    }

    private val daoHolderTwentyTwo = lazy {
        PoiItineraryDao(this)
    }

    private val daoHolderTwentyThree = lazy {
        PointOfInterestDaoImpl(this)
    }

    private val daoHolderTwentyFour = lazy {
        FlightDaoImpl(this)
    }

    private val daoHolderTwentyFive = lazy {
        JournalDao_Impl(this)
    }

    private val daoHolderTwentySix = lazy {
        ReferenceHistoryDao(this)
    }

    private val daoHolderTwentySeven = lazy {
        AssetDaoImpl(this)
    }

    private val daoHolderTwentyEight = lazy {
        ItineraryDaoImpl(this)
    }

    private val daoHolderTwentyNine = lazy {
        WaypointDao(this)
    }

    private val daoHolderThirty = lazy {
        TrackPoiDaoImpl(this)
    }

    private val daoHolderThirtyOne = lazy {
        MapOverlayDao(this)
    }

    private val daoHolderThirtyTwo = lazy {
        AuthUserDaoImpl(this)
    }

    private val daoHolderThirtyThree = lazy {
        AuthItineraryDao(this)
    }

    // Empties every table, then checkpoints the WAL and vacuums when no transaction is open.
    override fun f() {
        super.c()
        // The connection is fetched before the try. If this call or the one above throws, no
        // DELETE runs and the finally block is never entered.
        val db = super.o().g0()
        try {
            // This call and the one at the end of the try bracket all the deletes. If any DELETE
            // throws, the closing call is skipped and control goes straight to finally.
            super.e()
            // No table declares a foreign key: every CREATE in a has no REFERENCES, and every
            // foreign-key set in g is empty. So the order of these deletes carries no constraint.
            // A new table needs one more line here and nothing else in this block.
            db.z("DELETE FROM `message`")
            db.z("DELETE FROM `notification`")
            db.z("DELETE FROM `stay_data`")
            db.z("DELETE FROM `operator_info`")
            db.z("DELETE FROM `donotdisturbs`")
            db.z("DELETE FROM `DbNestedItinerary`")
            db.z("DELETE FROM `DbFeature`")
            db.z("DELETE FROM `directories`")
            db.z("DELETE FROM `file_assets`")
            db.z("DELETE FROM `directory_to_file_asset`")
            db.z("DELETE FROM `buttons`")
            db.z("DELETE FROM `button_to_file_asset`")
            db.z("DELETE FROM `screen_label`")
            db.z("DELETE FROM `menu_button`")
            db.z("DELETE FROM `inspiration`")
            db.z("DELETE FROM `overlay_row`")
            db.z("DELETE FROM `overlay_image`")
            db.z("DELETE FROM `weather`")
            db.z("DELETE FROM `location`")
            db.z("DELETE FROM `daily`")
            db.z("DELETE FROM `daily_document`")
            db.z("DELETE FROM `document`")
            db.z("DELETE FROM `client`")
            db.z("DELETE FROM `poi_itinerary`")
            db.z("DELETE FROM `point_of_interest`")
            db.z("DELETE FROM `db_flight`")
            db.z("DELETE FROM `journal`")
            db.z("DELETE FROM `reference_history`")
            db.z("DELETE FROM `asset`")
            db.z("DELETE FROM `itinerary`")
            db.z("DELETE FROM `waypoint`")
            db.z("DELETE FROM `track_poi`")
            db.z("DELETE FROM `map_overlay`")
            db.z("DELETE FROM `auth_user`")
            db.z("DELETE FROM `auth_itinerary`")
            // Reached only when all 35 DELETE statements succeed.
            super.E()
        } finally {
            super.j()
            // This runs in finally, so the checkpoint is attempted even when a DELETE throws. FULL
            // mode waits for other writers and copies every WAL frame into the main file before
            // any VACUUM. Its result is closed at once because nothing is read from it.
            db.h0("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite rejects VACUUM while a transaction is open, so the statement is guarded. When
            // the guard skips it, the pages freed by the deletes stay in the file until a later
            // vacuum.
            if (!db.z0()) {
                db.z("VACUUM")
            }
        }
    }

    override fun h(): InvalidationTracker {
        // Both maps are empty: no table is declared as the shadow of another, and no view lists
        // tables behind it.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // This list must name the same 35 tables that a creates, b drops, f clears and g checks.
        // Observers of a table missing here receive no change notifications.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "message", "notification", "stay_data", "operator_info", "donotdisturbs", "DbNestedItinerary", "DbFeature", "directories", "file_assets", "directory_to_file_asset", "buttons", "button_to_file_asset", "screen_label", "menu_button", "inspiration", "overlay_row", "overlay_image", "weather", "location", "daily", "daily_document", "document", "client", "poi_itinerary", "point_of_interest", "db_flight", "journal", "reference_history", "asset", "itinerary", "waypoint", "track_poi", "map_overlay", "auth_user", "auth_itinerary")
    }

    override fun i(config: a5.g_2): h_2 {
        // The 16 matches the target of the last migration listed in k, Migration15To16. Raising
        // one without the other leaves the version and the migration path out of step.
        val openHelper = u_2(config, object : u_2.b_2(16) {
            override fun a(db: f5.g_2) {
                // IF NOT EXISTS leaves an existing table and its rows untouched if this runs
                // against a file that already has it.
                db.z("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` TEXT, `itineraryId` INTEGER NOT NULL, `notificationId` INTEGER, `text` TEXT, `type` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)")
                db.z("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER, `content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, `locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, `locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)")
                // stay_data is keyed on itineraryId, so each itinerary has at most one row.
                db.z("CREATE TABLE IF NOT EXISTS `stay_data` (`itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER, PRIMARY KEY(`itineraryId`))")
                db.z("CREATE TABLE IF NOT EXISTS `operator_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `intro` TEXT, `name` TEXT, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `website` TEXT, `facebookUrl` TEXT, `twitterUrl` TEXT, `instagramUrl` TEXT)")
                // donotdisturbs is keyed on requestedAt, so two requests with the same requestedAt
                // value cannot both be stored.
                db.z("CREATE TABLE IF NOT EXISTS `donotdisturbs` (`requestedAt` INTEGER NOT NULL, `time` INTEGER NOT NULL, `bookingName` TEXT NOT NULL, `roomNumber` TEXT, `deviceToken` TEXT NOT NULL, `validUntil` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, PRIMARY KEY(`requestedAt`))")
                // DbNestedItinerary is keyed on locationId alone: one row per location, not per
                // itinerary.
                db.z("CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `nestedItineraryId` INTEGER NOT NULL, `shortDescription` TEXT, `longDescription` TEXT, `displayBookNow` INTEGER, PRIMARY KEY(`locationId`))")
                db.z("CREATE TABLE IF NOT EXISTS `DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)")
                // The composite key lets the same backendDirectoryId appear once in each
                // itinerary, but never twice in one.
                db.z("CREATE TABLE IF NOT EXISTS `directories` (`backendDirectoryId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `backgroundImageId` INTEGER, `backgroundImage` TEXT, `videoId` INTEGER, `video` TEXT, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`backendDirectoryId`, `itineraryId`))")
                db.z("CREATE TABLE IF NOT EXISTS `file_assets` (`fileAssetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `localPath` TEXT NOT NULL)")
                // The composite key stores each directory and file-asset pair once.
                db.z("CREATE TABLE IF NOT EXISTS `directory_to_file_asset` (`directoryId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`directoryId`, `fileAssetId`))")
                db.z("CREATE TABLE IF NOT EXISTS `buttons` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `fileUrl` TEXT, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `type` TEXT)")
                // The composite key stores each button and file-asset pair once.
                db.z("CREATE TABLE IF NOT EXISTS `button_to_file_asset` (`buttonId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`buttonId`, `fileAssetId`))")
                // One label per screen per itinerary: a second label for the same pair collides on
                // the key.
                db.z("CREATE TABLE IF NOT EXISTS `screen_label` (`itineraryId` INTEGER NOT NULL, `screen` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`itineraryId`, `screen`))")
                db.z("CREATE TABLE IF NOT EXISTS `menu_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `dailyId` INTEGER, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `segueId` INTEGER, `iconId` INTEGER NOT NULL, `startAt` INTEGER, `endAt` INTEGER, `startAtRelativeTo` TEXT, `endAtRelativeTo` TEXT, `requirePersonalDetails` INTEGER)")
                db.z("CREATE TABLE IF NOT EXISTS `inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `updateTime` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `overlay_row` (`id` INTEGER NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `overlay_image` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `imageLastUpdate` INTEGER NOT NULL, `description` TEXT, `imageUrl` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
                // weather is keyed on locationId alone, so only one row per location exists
                // whatever itineraryId it carries.
                db.z("CREATE TABLE IF NOT EXISTS `weather` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`locationId`))")
                db.z("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `pdfUrl` TEXT, `webpageUrl` TEXT, `pdfUrlLastUpdate` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `hideDayInfo` INTEGER NOT NULL DEFAULT false, `lastUpdate` INTEGER NOT NULL, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `daily_document` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `webpageUrl` TEXT, `lastUpdate` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER, `category` TEXT NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL DEFAULT 0, `fullName` TEXT NOT NULL, `friendlyName` TEXT, `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false, `isCurrentForAuthenticatedUser` INTEGER, `itineraryId` INTEGER NOT NULL)")
                // Each point of interest appears at most once per itinerary.
                db.z("CREATE TABLE IF NOT EXISTS `poi_itinerary` (`itineraryId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` INTEGER, PRIMARY KEY(`itineraryId`, `poiId`))")
                db.z("CREATE TABLE IF NOT EXISTS `point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `fileUrl` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `lastUpdate` INTEGER NOT NULL, `longDescription` TEXT, `assetId` INTEGER, `color` TEXT, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
                // journal is keyed on uuid, not id. id may be NULL, so many rows can lack an id
                // while each uuid stays unique and non-null.
                db.z("CREATE TABLE IF NOT EXISTS `journal` (`id` INTEGER, `uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `photo` TEXT, `day` INTEGER NOT NULL, `position` INTEGER, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))")
                db.z("CREATE TABLE IF NOT EXISTS `reference_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refCode` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, `isInspiration` INTEGER NOT NULL)")
                db.z("CREATE TABLE IF NOT EXISTS `asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `type` TEXT NOT NULL, `shouldDownloadFreshFile` INTEGER NOT NULL DEFAULT false)")
                db.z("CREATE TABLE IF NOT EXISTS `itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photo` TEXT, `photoLastUpdate` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `language` TEXT, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, PRIMARY KEY(`id`))")
                db.z("CREATE TABLE IF NOT EXISTS `waypoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL)")
                // Each track and point-of-interest pair is stored once.
                db.z("CREATE TABLE IF NOT EXISTS `track_poi` (`trackId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `poiId`))")
                // All eight corner columns are NOT NULL, so a map_overlay row can only be stored
                // with all four corners set.
                db.z("CREATE TABLE IF NOT EXISTS `map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, `fileTimestampInSeconds` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, `topLeftlatitude` REAL NOT NULL, `topLeftlongitude` REAL NOT NULL, `topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, `bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, `bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                db.z("CREATE TABLE IF NOT EXISTS `auth_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL)")
                db.z("CREATE TABLE IF NOT EXISTS `auth_itinerary` (`id` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT, `destination` TEXT, `holidayType` TEXT, `date` TEXT, `authUserName` TEXT, `friendlyName` TEXT, `bookingName` TEXT, `bookingEmail` TEXT, `bookingStartDate` TEXT, `bookingEndDate` TEXT, `isDefault` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // room_master_table is created last, after all entity tables, so its row is
                // written only once every CREATE above has run.
                db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // room_master_table holds one row under the fixed id 42, and INSERT OR REPLACE
                // overwrites it on a rerun instead of adding a second row. The hash literal here
                // must equal the first string passed right after this callback.
                db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '952840c494acf69243deaa71469bb96c')")
            }

            override fun b(db: f5.g_2) {
                // The drops follow the creation order in a. With no foreign keys declared, any
                // order works. Each item in h is called only after every table is gone.
                db.z("DROP TABLE IF EXISTS `message`")
                db.z("DROP TABLE IF EXISTS `notification`")
                db.z("DROP TABLE IF EXISTS `stay_data`")
                db.z("DROP TABLE IF EXISTS `operator_info`")
                db.z("DROP TABLE IF EXISTS `donotdisturbs`")
                db.z("DROP TABLE IF EXISTS `DbNestedItinerary`")
                db.z("DROP TABLE IF EXISTS `DbFeature`")
                db.z("DROP TABLE IF EXISTS `directories`")
                db.z("DROP TABLE IF EXISTS `file_assets`")
                db.z("DROP TABLE IF EXISTS `directory_to_file_asset`")
                db.z("DROP TABLE IF EXISTS `buttons`")
                db.z("DROP TABLE IF EXISTS `button_to_file_asset`")
                db.z("DROP TABLE IF EXISTS `screen_label`")
                db.z("DROP TABLE IF EXISTS `menu_button`")
                db.z("DROP TABLE IF EXISTS `inspiration`")
                db.z("DROP TABLE IF EXISTS `overlay_row`")
                db.z("DROP TABLE IF EXISTS `overlay_image`")
                db.z("DROP TABLE IF EXISTS `weather`")
                db.z("DROP TABLE IF EXISTS `location`")
                db.z("DROP TABLE IF EXISTS `daily`")
                db.z("DROP TABLE IF EXISTS `daily_document`")
                db.z("DROP TABLE IF EXISTS `document`")
                db.z("DROP TABLE IF EXISTS `client`")
                db.z("DROP TABLE IF EXISTS `poi_itinerary`")
                db.z("DROP TABLE IF EXISTS `point_of_interest`")
                db.z("DROP TABLE IF EXISTS `db_flight`")
                db.z("DROP TABLE IF EXISTS `journal`")
                db.z("DROP TABLE IF EXISTS `reference_history`")
                db.z("DROP TABLE IF EXISTS `asset`")
                db.z("DROP TABLE IF EXISTS `itinerary`")
                db.z("DROP TABLE IF EXISTS `waypoint`")
                db.z("DROP TABLE IF EXISTS `track_poi`")
                db.z("DROP TABLE IF EXISTS `map_overlay`")
                db.z("DROP TABLE IF EXISTS `auth_user`")
                db.z("DROP TABLE IF EXISTS `auth_itinerary`")
                // h is read once into a local, so the null check and the loop see the same value.
                // When it is null, no item is called.
                val _l = h
                if (_l != null) {
                    for (_item in _l) {
                        _item.b(db)
                    }
                }
            }

            override fun c(db: f5.g_2) {
                // When h is null the loop is skipped. Otherwise each item receives a(db) with this
                // connection.
                val _l = h
                if (_l != null) {
                    for (_item in _l) {
                        _item.a(db)
                    }
                }
            }

            override fun d(db: f5.g_2) {
                // The field is set to db before y(db) and before the loop. Code reached from
                // either step therefore already sees this connection in place.
                this@GalsatiaDatabase_Impl.a = db
                y(db)
                val _l = h
                if (_l != null) {
                    for (_item in _l) {
                        _item.c(db)
                    }
                }
            }

            override fun e(db: f5.g_2) {
            }

            override fun f(db: f5.g_2) {
                c5.b_2.b(db)
            }

            // Compares every table on disk with the schema its entity expects.
            override fun g(db: f5.g_2): u_2.c_2 {
                // Each block builds the expected shape of one table and compares it with the shape
                // read from the open file. The first mismatch returns false with both shapes in
                // the message, so tables later in the order go unchecked on that run.
                val columnsMessage = HashMap<String, c5.f_2.a_2>(8)
                // In every entry, the third argument mirrors NOT NULL in the CREATE statement in
                // a. The fourth gives the column's place in the primary key, or 0 when it is not
                // part of it. For message, id is true and 1 because it is INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL.
                columnsMessage.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsMessage.put("backendId", c5.f_2.a_2("backendId", "TEXT", false, 0, null, 1))
                columnsMessage.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsMessage.put("notificationId", c5.f_2.a_2("notificationId", "INTEGER", false, 0, null, 1))
                columnsMessage.put("text", c5.f_2.a_2("text", "TEXT", false, 0, null, 1))
                columnsMessage.put("type", c5.f_2.a_2("type", "TEXT", false, 0, null, 1))
                columnsMessage.put("timestamp", c5.f_2.a_2("timestamp", "INTEGER", true, 0, null, 1))
                columnsMessage.put("isRead", c5.f_2.a_2("isRead", "INTEGER", true, 0, null, 1))
                // The foreign-key and index sets are empty for every table, matching CREATE
                // statements in a that declare neither. A key or index added to a table must
                // appear in both places, or this check fails.
                val foreignKeysMessage = HashSet<Nothing>(0)
                val indicesMessage = HashSet<Nothing>(0)
                val expectedMessage = c5.f_2("message", columnsMessage, foreignKeysMessage, indicesMessage)
                val foundMessage = c5.f_2.e.a(db, "message")
                if (!expectedMessage.equals(foundMessage)) {
                    // The message names the table and its entity class. Renaming either means
                    // updating this text, or failures will point at a name that no longer exists.
                    return u_2.c_2(false, "message(galsatia.pgs.com.galsatia.components.database.model.DbMessage).\n"
                            + " Expected:\n" + expectedMessage + "\n"
                            + " Found:\n" + foundMessage)
                }
                val columnsNotification = HashMap<String, c5.f_2.a_2>(21)
                columnsNotification.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsNotification.put("backendId", c5.f_2.a_2("backendId", "INTEGER", false, 0, null, 1))
                columnsNotification.put("content", c5.f_2.a_2("content", "TEXT", true, 0, null, 1))
                columnsNotification.put("url", c5.f_2.a_2("url", "TEXT", false, 0, null, 1))
                columnsNotification.put("type", c5.f_2.a_2("type", "INTEGER", true, 0, null, 1))
                columnsNotification.put("notifiedAt", c5.f_2.a_2("notifiedAt", "INTEGER", true, 0, null, 1))
                columnsNotification.put("isRead", c5.f_2.a_2("isRead", "INTEGER", true, 0, null, 1))
                columnsNotification.put("isShowed", c5.f_2.a_2("isShowed", "INTEGER", true, 0, null, 1))
                columnsNotification.put("itinerary", c5.f_2.a_2("itinerary", "INTEGER", false, 0, null, 1))
                columnsNotification.put("inspiration", c5.f_2.a_2("inspiration", "INTEGER", false, 0, null, 1))
                columnsNotification.put("locationOfDay", c5.f_2.a_2("locationOfDay", "INTEGER", false, 0, null, 1))
                columnsNotification.put("latitude", c5.f_2.a_2("latitude", "REAL", false, 0, null, 1))
                columnsNotification.put("longitude", c5.f_2.a_2("longitude", "REAL", false, 0, null, 1))
                columnsNotification.put("fromDay", c5.f_2.a_2("fromDay", "INTEGER", false, 0, null, 1))
                columnsNotification.put("toDay", c5.f_2.a_2("toDay", "INTEGER", false, 0, null, 1))
                columnsNotification.put("locationName", c5.f_2.a_2("locationName", "TEXT", false, 0, null, 1))
                columnsNotification.put("showAt", c5.f_2.a_2("showAt", "INTEGER", false, 0, null, 1))
                columnsNotification.put("deliveryAt", c5.f_2.a_2("deliveryAt", "INTEGER", false, 0, null, 1))
                columnsNotification.put("relativeTo", c5.f_2.a_2("relativeTo", "TEXT", false, 0, null, 1))
                columnsNotification.put("createdAt", c5.f_2.a_2("createdAt", "INTEGER", false, 0, null, 1))
                columnsNotification.put("flightId", c5.f_2.a_2("flightId", "INTEGER", false, 0, null, 1))
                val foreignKeysNotification = HashSet<Nothing>(0)
                val indicesNotification = HashSet<Nothing>(0)
                val expectedNotification = c5.f_2("notification", columnsNotification, foreignKeysNotification, indicesNotification)
                val foundNotification = c5.f_2.e.a(db, "notification")
                if (!expectedNotification.equals(foundNotification)) {
                    return u_2.c_2(false, "notification(galsatia.pgs.com.galsatia.components.database.model.DbNotification).\n"
                            + " Expected:\n" + expectedNotification + "\n"
                            + " Found:\n" + foundNotification)
                }
                val columnsStayData = HashMap<String, c5.f_2.a_2>(5)
                columnsStayData.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 1, null, 1))
                columnsStayData.put("name", c5.f_2.a_2("name", "TEXT", false, 0, null, 1))
                columnsStayData.put("email", c5.f_2.a_2("email", "TEXT", false, 0, null, 1))
                columnsStayData.put("startTimestamp", c5.f_2.a_2("startTimestamp", "INTEGER", false, 0, null, 1))
                columnsStayData.put("endTimestamp", c5.f_2.a_2("endTimestamp", "INTEGER", false, 0, null, 1))
                val foreignKeysStayData = HashSet<Nothing>(0)
                val indicesStayData = HashSet<Nothing>(0)
                val expectedStayData = c5.f_2("stay_data", columnsStayData, foreignKeysStayData, indicesStayData)
                val foundStayData = c5.f_2.e.a(db, "stay_data")
                if (!expectedStayData.equals(foundStayData)) {
                    return u_2.c_2(false, "stay_data(galsatia.pgs.com.galsatia.components.database.model.DbStayData).\n"
                            + " Expected:\n" + expectedStayData + "\n"
                            + " Found:\n" + foundStayData)
                }
                val columnsOperatorInfo = HashMap<String, c5.f_2.a_2>(11)
                columnsOperatorInfo.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsOperatorInfo.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsOperatorInfo.put("intro", c5.f_2.a_2("intro", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("name", c5.f_2.a_2("name", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("address", c5.f_2.a_2("address", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("phoneNumber", c5.f_2.a_2("phoneNumber", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("email", c5.f_2.a_2("email", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("website", c5.f_2.a_2("website", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("facebookUrl", c5.f_2.a_2("facebookUrl", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("twitterUrl", c5.f_2.a_2("twitterUrl", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("instagramUrl", c5.f_2.a_2("instagramUrl", "TEXT", false, 0, null, 1))
                val foreignKeysOperatorInfo = HashSet<Nothing>(0)
                val indicesOperatorInfo = HashSet<Nothing>(0)
                val expectedOperatorInfo = c5.f_2(
                    "operator_info",
                    columnsOperatorInfo,
                    foreignKeysOperatorInfo,
                    indicesOperatorInfo
                )
                val foundOperatorInfo = c5.f_2.e.a(db, "operator_info")
                if (!expectedOperatorInfo.equals(foundOperatorInfo)) {
                    return u_2.c_2(false, "operator_info(galsatia.pgs.com.galsatia.components.database.model.DbOperatorInfo).\n"
                            + " Expected:\n" + expectedOperatorInfo + "\n"
                            + " Found:\n" + foundOperatorInfo)
                }
                val columnsDoNotDisturb = HashMap<String, c5.f_2.a_2>(7)
                columnsDoNotDisturb.put("requestedAt", c5.f_2.a_2("requestedAt", "INTEGER", true, 1, null, 1))
                columnsDoNotDisturb.put("time", c5.f_2.a_2("time", "INTEGER", true, 0, null, 1))
                columnsDoNotDisturb.put("bookingName", c5.f_2.a_2("bookingName", "TEXT", true, 0, null, 1))
                columnsDoNotDisturb.put("roomNumber", c5.f_2.a_2("roomNumber", "TEXT", false, 0, null, 1))
                columnsDoNotDisturb.put("deviceToken", c5.f_2.a_2("deviceToken", "TEXT", true, 0, null, 1))
                columnsDoNotDisturb.put("validUntil", c5.f_2.a_2("validUntil", "INTEGER", true, 0, null, 1))
                columnsDoNotDisturb.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                val foreignKeysDoNotDisturb = HashSet<Nothing>(0)
                val indicesDoNotDisturb = HashSet<Nothing>(0)
                val expectedDoNotDisturb = c5.f_2(
                    "donotdisturbs",
                    columnsDoNotDisturb,
                    foreignKeysDoNotDisturb,
                    indicesDoNotDisturb
                )
                val foundDoNotDisturb = c5.f_2.e.a(db, "donotdisturbs")
                if (!expectedDoNotDisturb.equals(foundDoNotDisturb)) {
                    return u_2.c_2(false, "donotdisturbs(galsatia.pgs.com.galsatia.components.database.model.DbDoNotDisturb).\n"
                            + " Expected:\n" + expectedDoNotDisturb + "\n"
                            + " Found:\n" + foundDoNotDisturb)
                }
                val columnsNestedItinerary = HashMap<String, c5.f_2.a_2>(6)
                columnsNestedItinerary.put("locationId", c5.f_2.a_2("locationId", "INTEGER", true, 1, null, 1))
                columnsNestedItinerary.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsNestedItinerary.put("nestedItineraryId", c5.f_2.a_2("nestedItineraryId", "INTEGER", true, 0, null, 1))
                columnsNestedItinerary.put("shortDescription", c5.f_2.a_2("shortDescription", "TEXT", false, 0, null, 1))
                columnsNestedItinerary.put("longDescription", c5.f_2.a_2("longDescription", "TEXT", false, 0, null, 1))
                columnsNestedItinerary.put("displayBookNow", c5.f_2.a_2("displayBookNow", "INTEGER", false, 0, null, 1))
                val foreignKeysNestedItinerary = HashSet<Nothing>(0)
                val indicesNestedItinerary = HashSet<Nothing>(0)
                val expectedNestedItinerary = c5.f_2(
                    "DbNestedItinerary",
                    columnsNestedItinerary,
                    foreignKeysNestedItinerary,
                    indicesNestedItinerary
                )
                val foundNestedItinerary = c5.f_2.e.a(db, "DbNestedItinerary")
                if (!expectedNestedItinerary.equals(foundNestedItinerary)) {
                    return u_2.c_2(false, "DbNestedItinerary(galsatia.pgs.com.galsatia.components.database.model.nesting.DbNestedItinerary).\n"
                            + " Expected:\n" + expectedNestedItinerary + "\n"
                            + " Found:\n" + foundNestedItinerary)
                }
                val columnsFeature = HashMap<String, c5.f_2.a_2>(7)
                columnsFeature.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsFeature.put("backendId", c5.f_2.a_2("backendId", "INTEGER", true, 0, null, 1))
                columnsFeature.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsFeature.put("iconId", c5.f_2.a_2("iconId", "INTEGER", true, 0, null, 1))
                columnsFeature.put("name", c5.f_2.a_2("name", "TEXT", true, 0, null, 1))
                columnsFeature.put("isFeatured", c5.f_2.a_2("isFeatured", "INTEGER", true, 0, null, 1))
                columnsFeature.put("groupName", c5.f_2.a_2("groupName", "TEXT", true, 0, null, 1))
                val foreignKeysFeature = HashSet<Nothing>(0)
                val indicesFeature = HashSet<Nothing>(0)
                val expectedFeature = c5.f_2("DbFeature", columnsFeature, foreignKeysFeature, indicesFeature)
                val foundFeature = c5.f_2.e.a(db, "DbFeature")
                if (!expectedFeature.equals(foundFeature)) {
                    return u_2.c_2(false, "DbFeature(galsatia.pgs.com.galsatia.components.database.model.nesting.DbFeature).\n"
                            + " Expected:\n" + expectedFeature + "\n"
                            + " Found:\n" + foundFeature)
                }
                val columnsDirectories = HashMap<String, c5.f_2.a_2>(15)
                // The key places 1 and 2 follow the order of PRIMARY KEY(`backendDirectoryId`,
                // `itineraryId`) in a. Swapping them in either place breaks the match.
                columnsDirectories.put("backendDirectoryId", c5.f_2.a_2("backendDirectoryId", "INTEGER", true, 1, null, 1))
                columnsDirectories.put("title", c5.f_2.a_2("title", "TEXT", true, 0, null, 1))
                columnsDirectories.put("description", c5.f_2.a_2("description", "TEXT", true, 0, null, 1))
                columnsDirectories.put("type", c5.f_2.a_2("type", "TEXT", false, 0, null, 1))
                columnsDirectories.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 2, null, 1))
                columnsDirectories.put("level", c5.f_2.a_2("level", "INTEGER", true, 0, null, 1))
                columnsDirectories.put("backgroundImageId", c5.f_2.a_2("backgroundImageId", "INTEGER", false, 0, null, 1))
                columnsDirectories.put("backgroundImage", c5.f_2.a_2("backgroundImage", "TEXT", false, 0, null, 1))
                columnsDirectories.put("videoId", c5.f_2.a_2("videoId", "INTEGER", false, 0, null, 1))
                columnsDirectories.put("video", c5.f_2.a_2("video", "TEXT", false, 0, null, 1))
                columnsDirectories.put("parentId", c5.f_2.a_2("parentId", "INTEGER", false, 0, null, 1))
                columnsDirectories.put("weekdaysRestriction", c5.f_2.a_2("weekdaysRestriction", "INTEGER", true, 0, null, 1))
                columnsDirectories.put("position", c5.f_2.a_2("position", "INTEGER", true, 0, null, 1))
                columnsDirectories.put("entityType", c5.f_2.a_2("entityType", "TEXT", true, 0, null, 1))
                columnsDirectories.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                val foreignKeysDirectories = HashSet<Nothing>(0)
                val indicesDirectories = HashSet<Nothing>(0)
                val expectedDirectories = c5.f_2(
                    "directories",
                    columnsDirectories,
                    foreignKeysDirectories,
                    indicesDirectories
                )
                val foundDirectories = c5.f_2.e.a(db, "directories")
                if (!expectedDirectories.equals(foundDirectories)) {
                    return u_2.c_2(false, "directories(galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectory).\n"
                            + " Expected:\n" + expectedDirectories + "\n"
                            + " Found:\n" + foundDirectories)
                }
                val columnsFileAssets = HashMap<String, c5.f_2.a_2>(4)
                columnsFileAssets.put("fileAssetId", c5.f_2.a_2("fileAssetId", "INTEGER", true, 1, null, 1))
                columnsFileAssets.put("url", c5.f_2.a_2("url", "TEXT", true, 0, null, 1))
                columnsFileAssets.put("type", c5.f_2.a_2("type", "TEXT", true, 0, null, 1))
                columnsFileAssets.put("localPath", c5.f_2.a_2("localPath", "TEXT", true, 0, null, 1))
                val foreignKeysFileAssets = HashSet<Nothing>(0)
                val indicesFileAssets = HashSet<Nothing>(0)
                val expectedFileAssets = c5.f_2(
                    "file_assets",
                    columnsFileAssets,
                    foreignKeysFileAssets,
                    indicesFileAssets
                )
                val foundFileAssets = c5.f_2.e.a(db, "file_assets")
                if (!expectedFileAssets.equals(foundFileAssets)) {
                    return u_2.c_2(false, "file_assets(galsatia.pgs.com.galsatia.components.database.model.asset.DbFileAsset).\n"
                            + " Expected:\n" + expectedFileAssets + "\n"
                            + " Found:\n" + foundFileAssets)
                }
                val columnsDirectoryToFileAsset = HashMap<String, c5.f_2.a_2>(2)
                columnsDirectoryToFileAsset.put("directoryId", c5.f_2.a_2("directoryId", "INTEGER", true, 1, null, 1))
                columnsDirectoryToFileAsset.put("fileAssetId", c5.f_2.a_2("fileAssetId", "INTEGER", true, 2, null, 1))
                val foreignKeysDirectoryToFileAsset = HashSet<Nothing>(0)
                val indicesDirectoryToFileAsset = HashSet<Nothing>(0)
                val expectedDirectoryToFileAsset = c5.f_2(
                    "directory_to_file_asset",
                    columnsDirectoryToFileAsset,
                    foreignKeysDirectoryToFileAsset,
                    indicesDirectoryToFileAsset
                )
                val foundDirectoryToFileAsset = c5.f_2.e.a(
                    db,
                    "directory_to_file_asset"
                )
                if (!expectedDirectoryToFileAsset.equals(foundDirectoryToFileAsset)) {
                    return u_2.c_2(false, "directory_to_file_asset(galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectoryToFileAsset).\n"
                            + " Expected:\n" + expectedDirectoryToFileAsset + "\n"
                            + " Found:\n" + foundDirectoryToFileAsset)
                }
                val columnsButtons = HashMap<String, c5.f_2.a_2>(9)
                columnsButtons.put("buttonId", c5.f_2.a_2("buttonId", "INTEGER", true, 1, null, 1))
                columnsButtons.put("label", c5.f_2.a_2("label", "TEXT", true, 0, null, 1))
                columnsButtons.put("segue", c5.f_2.a_2("segue", "TEXT", true, 0, null, 1))
                columnsButtons.put("iconPath", c5.f_2.a_2("iconPath", "TEXT", true, 0, null, 1))
                columnsButtons.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsButtons.put("fileUrl", c5.f_2.a_2("fileUrl", "TEXT", false, 0, null, 1))
                columnsButtons.put("webpageUrl", c5.f_2.a_2("webpageUrl", "TEXT", false, 0, null, 1))
                columnsButtons.put("ownerId", c5.f_2.a_2("ownerId", "INTEGER", true, 0, null, 1))
                columnsButtons.put("type", c5.f_2.a_2("type", "TEXT", false, 0, null, 1))
                val foreignKeysButtons = HashSet<Nothing>(0)
                val indicesButtons = HashSet<Nothing>(0)
                val expectedButtons = c5.f_2("buttons", columnsButtons, foreignKeysButtons, indicesButtons)
                val foundButtons = c5.f_2.e.a(db, "buttons")
                if (!expectedButtons.equals(foundButtons)) {
                    return u_2.c_2(false, "buttons(galsatia.pgs.com.galsatia.components.database.model.DbButton).\n"
                            + " Expected:\n" + expectedButtons + "\n"
                            + " Found:\n" + foundButtons)
                }
                val columnsButtonToFileAsset = HashMap<String, c5.f_2.a_2>(2)
                columnsButtonToFileAsset.put("buttonId", c5.f_2.a_2("buttonId", "INTEGER", true, 1, null, 1))
                columnsButtonToFileAsset.put("fileAssetId", c5.f_2.a_2("fileAssetId", "INTEGER", true, 2, null, 1))
                val foreignKeysButtonToFileAsset = HashSet<Nothing>(0)
                val indicesButtonToFileAsset = HashSet<Nothing>(0)
                val expectedButtonToFileAsset = c5.f_2(
                    "button_to_file_asset",
                    columnsButtonToFileAsset,
                    foreignKeysButtonToFileAsset,
                    indicesButtonToFileAsset
                )
                val foundButtonToFileAsset = c5.f_2.e.a(db, "button_to_file_asset")
                if (!expectedButtonToFileAsset.equals(foundButtonToFileAsset)) {
                    return u_2.c_2(false, "button_to_file_asset(galsatia.pgs.com.galsatia.components.database.model.asset.DbButtonToFileAsset).\n"
                            + " Expected:\n" + expectedButtonToFileAsset + "\n"
                            + " Found:\n" + foundButtonToFileAsset)
                }
                val columnsScreenLabel = HashMap<String, c5.f_2.a_2>(3)
                columnsScreenLabel.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 1, null, 1))
                columnsScreenLabel.put("screen", c5.f_2.a_2("screen", "TEXT", true, 2, null, 1))
                columnsScreenLabel.put("label", c5.f_2.a_2("label", "TEXT", true, 0, null, 1))
                val foreignKeysScreenLabel = HashSet<Nothing>(0)
                val indicesScreenLabel = HashSet<Nothing>(0)
                val expectedScreenLabel = c5.f_2(
                    "screen_label",
                    columnsScreenLabel,
                    foreignKeysScreenLabel,
                    indicesScreenLabel
                )
                val foundScreenLabel = c5.f_2.e.a(db, "screen_label")
                if (!expectedScreenLabel.equals(foundScreenLabel)) {
                    return u_2.c_2(false, "screen_label(galsatia.pgs.com.galsatia.components.database.model.DbScreenLabel).\n"
                            + " Expected:\n" + expectedScreenLabel + "\n"
                            + " Found:\n" + foundScreenLabel)
                }
                val columnsMenuButton = HashMap<String, c5.f_2.a_2>(12)
                columnsMenuButton.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsMenuButton.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("dailyId", c5.f_2.a_2("dailyId", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("label", c5.f_2.a_2("label", "TEXT", true, 0, null, 1))
                columnsMenuButton.put("segue", c5.f_2.a_2("segue", "TEXT", true, 0, null, 1))
                columnsMenuButton.put("segueId", c5.f_2.a_2("segueId", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("iconId", c5.f_2.a_2("iconId", "INTEGER", true, 0, null, 1))
                columnsMenuButton.put("startAt", c5.f_2.a_2("startAt", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("endAt", c5.f_2.a_2("endAt", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("startAtRelativeTo", c5.f_2.a_2("startAtRelativeTo", "TEXT", false, 0, null, 1))
                columnsMenuButton.put("endAtRelativeTo", c5.f_2.a_2("endAtRelativeTo", "TEXT", false, 0, null, 1))
                columnsMenuButton.put("requirePersonalDetails", c5.f_2.a_2("requirePersonalDetails", "INTEGER", false, 0, null, 1))
                val foreignKeysMenuButton = HashSet<Nothing>(0)
                val indicesMenuButton = HashSet<Nothing>(0)
                val expectedMenuButton = c5.f_2(
                    "menu_button",
                    columnsMenuButton,
                    foreignKeysMenuButton,
                    indicesMenuButton
                )
                val foundMenuButton = c5.f_2.e.a(db, "menu_button")
                if (!expectedMenuButton.equals(foundMenuButton)) {
                    return u_2.c_2(false, "menu_button(galsatia.pgs.com.galsatia.components.database.model.DbMenuButton).\n"
                            + " Expected:\n" + expectedMenuButton + "\n"
                            + " Found:\n" + foundMenuButton)
                }
                val columnsInspiration = HashMap<String, c5.f_2.a_2>(10)
                columnsInspiration.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsInspiration.put("referenceCode", c5.f_2.a_2("referenceCode", "TEXT", true, 0, null, 1))
                columnsInspiration.put("label", c5.f_2.a_2("label", "TEXT", false, 0, null, 1))
                columnsInspiration.put("contactEmail", c5.f_2.a_2("contactEmail", "TEXT", false, 0, null, 1))
                columnsInspiration.put("contactPhoneNumber", c5.f_2.a_2("contactPhoneNumber", "TEXT", false, 0, null, 1))
                columnsInspiration.put("operatorLogo", c5.f_2.a_2("operatorLogo", "TEXT", false, 0, null, 1))
                columnsInspiration.put("operatorLogoLastUpdate", c5.f_2.a_2("operatorLogoLastUpdate", "INTEGER", false, 0, null, 1))
                columnsInspiration.put("updateTime", c5.f_2.a_2("updateTime", "INTEGER", false, 0, null, 1))
                columnsInspiration.put("firebaseToken", c5.f_2.a_2("firebaseToken", "TEXT", false, 0, null, 1))
                columnsInspiration.put("loginId", c5.f_2.a_2("loginId", "TEXT", false, 0, null, 1))
                val foreignKeysInspiration = HashSet<Nothing>(0)
                val indicesInspiration = HashSet<Nothing>(0)
                val expectedInspiration = c5.f_2(
                    "inspiration",
                    columnsInspiration,
                    foreignKeysInspiration,
                    indicesInspiration
                )
                val foundInspiration = c5.f_2.e.a(db, "inspiration")
                if (!expectedInspiration.equals(foundInspiration)) {
                    return u_2.c_2(false, "inspiration(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbInspiration).\n"
                            + " Expected:\n" + expectedInspiration + "\n"
                            + " Found:\n" + foundInspiration)
                }
                val columnsOverlayRow = HashMap<String, c5.f_2.a_2>(4)
                columnsOverlayRow.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsOverlayRow.put("title", c5.f_2.a_2("title", "TEXT", false, 0, null, 1))
                columnsOverlayRow.put("position", c5.f_2.a_2("position", "INTEGER", true, 0, null, 1))
                columnsOverlayRow.put("inspirationId", c5.f_2.a_2("inspirationId", "INTEGER", true, 0, null, 1))
                val foreignKeysOverlayRow = HashSet<Nothing>(0)
                val indicesOverlayRow = HashSet<Nothing>(0)
                val expectedOverlayRow = c5.f_2(
                    "overlay_row",
                    columnsOverlayRow,
                    foreignKeysOverlayRow,
                    indicesOverlayRow
                )
                val foundOverlayRow = c5.f_2.e.a(db, "overlay_row")
                if (!expectedOverlayRow.equals(foundOverlayRow)) {
                    return u_2.c_2(false, "overlay_row(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbOverlayRow).\n"
                            + " Expected:\n" + expectedOverlayRow + "\n"
                            + " Found:\n" + foundOverlayRow)
                }
                val columnsOverlayImage = HashMap<String, c5.f_2.a_2>(7)
                columnsOverlayImage.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsOverlayImage.put("position", c5.f_2.a_2("position", "INTEGER", true, 0, null, 1))
                columnsOverlayImage.put("imageLastUpdate", c5.f_2.a_2("imageLastUpdate", "INTEGER", true, 0, null, 1))
                columnsOverlayImage.put("description", c5.f_2.a_2("description", "TEXT", false, 0, null, 1))
                columnsOverlayImage.put("imageUrl", c5.f_2.a_2("imageUrl", "TEXT", false, 0, null, 1))
                columnsOverlayImage.put("overlayRowId", c5.f_2.a_2("overlayRowId", "INTEGER", true, 0, null, 1))
                columnsOverlayImage.put("assetId", c5.f_2.a_2("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysOverlayImage = HashSet<Nothing>(0)
                val indicesOverlayImage = HashSet<Nothing>(0)
                val expectedOverlayImage = c5.f_2(
                    "overlay_image",
                    columnsOverlayImage,
                    foreignKeysOverlayImage,
                    indicesOverlayImage
                )
                val foundOverlayImage = c5.f_2.e.a(db, "overlay_image")
                if (!expectedOverlayImage.equals(foundOverlayImage)) {
                    return u_2.c_2(false, "overlay_image(galsatia.pgs.com.galsatia.components.database.model.inspirations.OverlayImageDb).\n"
                            + " Expected:\n" + expectedOverlayImage + "\n"
                            + " Found:\n" + foundOverlayImage)
                }
                val columnsWeather = HashMap<String, c5.f_2.a_2>(3)
                columnsWeather.put("locationId", c5.f_2.a_2("locationId", "INTEGER", true, 1, null, 1))
                columnsWeather.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsWeather.put("json", c5.f_2.a_2("json", "TEXT", true, 0, null, 1))
                val foreignKeysWeather = HashSet<Nothing>(0)
                val indicesWeather = HashSet<Nothing>(0)
                val expectedWeather = c5.f_2("weather", columnsWeather, foreignKeysWeather, indicesWeather)
                val foundWeather = c5.f_2.e.a(db, "weather")
                if (!expectedWeather.equals(foundWeather)) {
                    return u_2.c_2(false, "weather(galsatia.pgs.com.galsatia.components.database.model.DbWeather).\n"
                            + " Expected:\n" + expectedWeather + "\n"
                            + " Found:\n" + foundWeather)
                }
                val columnsLocation = HashMap<String, c5.f_2.a_2>(14)
                columnsLocation.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsLocation.put("name", c5.f_2.a_2("name", "TEXT", true, 0, null, 1))
                columnsLocation.put("latitude", c5.f_2.a_2("latitude", "REAL", true, 0, null, 1))
                columnsLocation.put("longitude", c5.f_2.a_2("longitude", "REAL", true, 0, null, 1))
                columnsLocation.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsLocation.put("position", c5.f_2.a_2("position", "INTEGER", true, 0, null, 1))
                columnsLocation.put("pdfUrl", c5.f_2.a_2("pdfUrl", "TEXT", false, 0, null, 1))
                columnsLocation.put("webpageUrl", c5.f_2.a_2("webpageUrl", "TEXT", false, 0, null, 1))
                columnsLocation.put("pdfUrlLastUpdate", c5.f_2.a_2("pdfUrlLastUpdate", "TEXT", false, 0, null, 1))
                columnsLocation.put("showInMaps", c5.f_2.a_2("showInMaps", "INTEGER", true, 0, null, 1))
                columnsLocation.put("showInWeather", c5.f_2.a_2("showInWeather", "INTEGER", true, 0, null, 1))
                columnsLocation.put("availableOffline", c5.f_2.a_2("availableOffline", "INTEGER", true, 0, null, 1))
                columnsLocation.put("timezoneName", c5.f_2.a_2("timezoneName", "TEXT", false, 0, null, 1))
                columnsLocation.put("assetId", c5.f_2.a_2("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysLocation = HashSet<Nothing>(0)
                val indicesLocation = HashSet<Nothing>(0)
                val expectedLocation = c5.f_2("location", columnsLocation, foreignKeysLocation, indicesLocation)
                val foundLocation = c5.f_2.e.a(db, "location")
                if (!expectedLocation.equals(foundLocation)) {
                    return u_2.c_2(false, "location(galsatia.pgs.com.galsatia.components.database.model.DbLocation).\n"
                            + " Expected:\n" + expectedLocation + "\n"
                            + " Found:\n" + foundLocation)
                }
                val columnsDaily = HashMap<String, c5.f_2.a_2>(10)
                columnsDaily.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsDaily.put("day", c5.f_2.a_2("day", "INTEGER", true, 0, null, 1))
                columnsDaily.put("position", c5.f_2.a_2("position", "INTEGER", true, 0, null, 1))
                columnsDaily.put("headline", c5.f_2.a_2("headline", "TEXT", false, 0, null, 1))
                columnsDaily.put("shortInformation", c5.f_2.a_2("shortInformation", "TEXT", false, 0, null, 1))
                // The "false" default here must match DEFAULT false in the CREATE statement for
                // daily, character for character. Writing 0 in one place only fails the check.
                columnsDaily.put("hideDayInfo", c5.f_2.a_2("hideDayInfo", "INTEGER", true, 0, "false", 1))
                columnsDaily.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDaily.put("assetId", c5.f_2.a_2("assetId", "INTEGER", false, 0, null, 1))
                columnsDaily.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsDaily.put("locationId", c5.f_2.a_2("locationId", "INTEGER", false, 0, null, 1))
                val foreignKeysDaily = HashSet<Nothing>(0)
                val indicesDaily = HashSet<Nothing>(0)
                val expectedDaily = c5.f_2("daily", columnsDaily, foreignKeysDaily, indicesDaily)
                val foundDaily = c5.f_2.e.a(db, "daily")
                if (!expectedDaily.equals(foundDaily)) {
                    return u_2.c_2(false, "daily(galsatia.pgs.com.galsatia.components.database.model.DbDaily).\n"
                            + " Expected:\n" + expectedDaily + "\n"
                            + " Found:\n" + foundDaily)
                }
                val columnsDailyDocument = HashMap<String, c5.f_2.a_2>(6)
                columnsDailyDocument.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsDailyDocument.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDailyDocument.put("label", c5.f_2.a_2("label", "TEXT", true, 0, null, 1))
                columnsDailyDocument.put("dailyId", c5.f_2.a_2("dailyId", "INTEGER", true, 0, null, 1))
                columnsDailyDocument.put("pdfAssetId", c5.f_2.a_2("pdfAssetId", "INTEGER", false, 0, null, 1))
                columnsDailyDocument.put("webpageUrl", c5.f_2.a_2("webpageUrl", "TEXT", false, 0, null, 1))
                val foreignKeysDailyDocument = HashSet<Nothing>(0)
                val indicesDailyDocument = HashSet<Nothing>(0)
                val expectedDailyDocument = c5.f_2(
                    "daily_document",
                    columnsDailyDocument,
                    foreignKeysDailyDocument,
                    indicesDailyDocument
                )
                val foundDailyDocument = c5.f_2.e.a(db, "daily_document")
                if (!expectedDailyDocument.equals(foundDailyDocument)) {
                    return u_2.c_2(false, "daily_document(galsatia.pgs.com.galsatia.components.database.model.DbDailyDocument).\n"
                            + " Expected:\n" + expectedDailyDocument + "\n"
                            + " Found:\n" + foundDailyDocument)
                }
                val columnsDocument = HashMap<String, c5.f_2.a_2>(9)
                columnsDocument.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsDocument.put("name", c5.f_2.a_2("name", "TEXT", true, 0, null, 1))
                columnsDocument.put("url", c5.f_2.a_2("url", "TEXT", false, 0, null, 1))
                columnsDocument.put("webpageUrl", c5.f_2.a_2("webpageUrl", "TEXT", false, 0, null, 1))
                columnsDocument.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDocument.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsDocument.put("position", c5.f_2.a_2("position", "INTEGER", false, 0, null, 1))
                columnsDocument.put("category", c5.f_2.a_2("category", "TEXT", true, 0, null, 1))
                columnsDocument.put("assetId", c5.f_2.a_2("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysDocument = HashSet<Nothing>(0)
                val indicesDocument = HashSet<Nothing>(0)
                val expectedDocument = c5.f_2(
                    "document",
                    columnsDocument,
                    foreignKeysDocument,
                    indicesDocument
                )
                val foundDocument = c5.f_2.e.a(db, "document")
                if (!expectedDocument.equals(foundDocument)) {
                    return u_2.c_2(false, "document(galsatia.pgs.com.galsatia.components.database.model.DbDocument).\n"
                            + " Expected:\n" + expectedDocument + "\n"
                            + " Found:\n" + foundDocument)
                }
                val columnsClient = HashMap<String, c5.f_2.a_2>(7)
                columnsClient.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                // The defaults "0" and "false" on this and the hasPersonalisedContent entry must
                // match DEFAULT 0 and DEFAULT false in the CREATE statement for client.
                columnsClient.put("backendId", c5.f_2.a_2("backendId", "INTEGER", true, 0, "0", 1))
                columnsClient.put("fullName", c5.f_2.a_2("fullName", "TEXT", true, 0, null, 1))
                columnsClient.put("friendlyName", c5.f_2.a_2("friendlyName", "TEXT", false, 0, null, 1))
                columnsClient.put("hasPersonalisedContent", c5.f_2.a_2("hasPersonalisedContent", "INTEGER", true, 0, "false", 1))
                columnsClient.put("isCurrentForAuthenticatedUser", c5.f_2.a_2("isCurrentForAuthenticatedUser", "INTEGER", false, 0, null, 1))
                columnsClient.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                val foreignKeysClient = HashSet<Nothing>(0)
                val indicesClient = HashSet<Nothing>(0)
                val expectedClient = c5.f_2("client", columnsClient, foreignKeysClient, indicesClient)
                val foundClient = c5.f_2.e.a(db, "client")
                if (!expectedClient.equals(foundClient)) {
                    return u_2.c_2(false, "client(galsatia.pgs.com.galsatia.components.database.model.DbClient).\n"
                            + " Expected:\n" + expectedClient + "\n"
                            + " Found:\n" + foundClient)
                }
                val columnsPoiItinerary = HashMap<String, c5.f_2.a_2>(4)
                columnsPoiItinerary.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 1, null, 1))
                columnsPoiItinerary.put("poiId", c5.f_2.a_2("poiId", "INTEGER", true, 2, null, 1))
                columnsPoiItinerary.put("type", c5.f_2.a_2("type", "TEXT", true, 0, null, 1))
                columnsPoiItinerary.put("position", c5.f_2.a_2("position", "INTEGER", false, 0, null, 1))
                val foreignKeysPoiItinerary = HashSet<Nothing>(0)
                val indicesPoiItinerary = HashSet<Nothing>(0)
                val expectedPoiItinerary = c5.f_2(
                    "poi_itinerary",
                    columnsPoiItinerary,
                    foreignKeysPoiItinerary,
                    indicesPoiItinerary
                )
                val foundPoiItinerary = c5.f_2.e.a(db, "poi_itinerary")
                if (!expectedPoiItinerary.equals(foundPoiItinerary)) {
                    return u_2.c_2(false, "poi_itinerary(galsatia.pgs.com.galsatia.components.database.model.maps.DbPoiItinerary).\n"
                            + " Expected:\n" + expectedPoiItinerary + "\n"
                            + " Found:\n" + foundPoiItinerary)
                }
                val columnsPointOfInterest = HashMap<String, c5.f_2.a_2>(13)
                columnsPointOfInterest.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsPointOfInterest.put("latitude", c5.f_2.a_2("latitude", "REAL", true, 0, null, 1))
                columnsPointOfInterest.put("longitude", c5.f_2.a_2("longitude", "REAL", true, 0, null, 1))
                columnsPointOfInterest.put("infoLabel", c5.f_2.a_2("infoLabel", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("country", c5.f_2.a_2("country", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("fileUrl", c5.f_2.a_2("fileUrl", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("webpageUrl", c5.f_2.a_2("webpageUrl", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("iconId", c5.f_2.a_2("iconId", "INTEGER", false, 0, null, 1))
                columnsPointOfInterest.put("iconLabel", c5.f_2.a_2("iconLabel", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsPointOfInterest.put("longDescription", c5.f_2.a_2("longDescription", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("assetId", c5.f_2.a_2("assetId", "INTEGER", false, 0, null, 1))
                columnsPointOfInterest.put("color", c5.f_2.a_2("color", "TEXT", false, 0, null, 1))
                val foreignKeysPointOfInterest = HashSet<Nothing>(0)
                val indicesPointOfInterest = HashSet<Nothing>(0)
                val expectedPointOfInterest = c5.f_2(
                    "point_of_interest",
                    columnsPointOfInterest,
                    foreignKeysPointOfInterest,
                    indicesPointOfInterest
                )
                val foundPointOfInterest = c5.f_2.e.a(db, "point_of_interest")
                if (!expectedPointOfInterest.equals(foundPointOfInterest)) {
                    return u_2.c_2(false, "point_of_interest(galsatia.pgs.com.galsatia.components.database.model.maps.DbPointOfInterest).\n"
                            + " Expected:\n" + expectedPointOfInterest + "\n"
                            + " Found:\n" + foundPointOfInterest)
                }
                val columnsDbFlight = HashMap<String, c5.f_2.a_2>(27)
                columnsDbFlight.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsDbFlight.put("lastUpdate", c5.f_2.a_2("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("status", c5.f_2.a_2("status", "TEXT", false, 0, null, 1))
                columnsDbFlight.put("airlineCode", c5.f_2.a_2("airlineCode", "TEXT", false, 0, null, 1))
                columnsDbFlight.put("flightNumber", c5.f_2.a_2("flightNumber", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("airlineName", c5.f_2.a_2("airlineName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("mapLastUpdate", c5.f_2.a_2("mapLastUpdate", "INTEGER", false, 0, null, 1))
                columnsDbFlight.put("mapUrl", c5.f_2.a_2("mapUrl", "TEXT", false, 0, null, 1))
                columnsDbFlight.put("departureAirportCode", c5.f_2.a_2("departureAirportCode", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureAirportName", c5.f_2.a_2("departureAirportName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureCityName", c5.f_2.a_2("departureCityName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureScheduledTimestamp", c5.f_2.a_2("departureScheduledTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("departureEstimatedTimestamp", c5.f_2.a_2("departureEstimatedTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("departureAirportTimeOffset", c5.f_2.a_2("departureAirportTimeOffset", "REAL", true, 0, null, 1))
                columnsDbFlight.put("departureTerminal", c5.f_2.a_2("departureTerminal", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureGate", c5.f_2.a_2("departureGate", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalAirportCode", c5.f_2.a_2("arrivalAirportCode", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalAirportName", c5.f_2.a_2("arrivalAirportName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalCityName", c5.f_2.a_2("arrivalCityName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalScheduledTimestamp", c5.f_2.a_2("arrivalScheduledTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("arrivalEstimatedTimestamp", c5.f_2.a_2("arrivalEstimatedTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("arrivalAirportTimeOffset", c5.f_2.a_2("arrivalAirportTimeOffset", "REAL", true, 0, null, 1))
                columnsDbFlight.put("arrivalTerminal", c5.f_2.a_2("arrivalTerminal", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalGate", c5.f_2.a_2("arrivalGate", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("dayNumber", c5.f_2.a_2("dayNumber", "INTEGER", false, 0, null, 1))
                columnsDbFlight.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("mapAssetId", c5.f_2.a_2("mapAssetId", "INTEGER", false, 0, null, 1))
                val foreignKeysDbFlight = HashSet<Nothing>(0)
                val indicesDbFlight = HashSet<Nothing>(0)
                val expectedDbFlight = c5.f_2("db_flight", columnsDbFlight, foreignKeysDbFlight, indicesDbFlight)
                val foundDbFlight = c5.f_2.e.a(db, "db_flight")
                if (!expectedDbFlight.equals(foundDbFlight)) {
                    return u_2.c_2(false, "db_flight(galsatia.pgs.com.galsatia.features.flights.model.database.DbFlight).\n"
                            + " Expected:\n" + expectedDbFlight + "\n"
                            + " Found:\n" + foundDbFlight)
                }
                val columnsJournal = HashMap<String, c5.f_2.a_2>(14)
                // journal is the one table whose id is expected nullable and outside the key:
                // false and 0 here. uuid below holds key place 1.
                columnsJournal.put("id", c5.f_2.a_2("id", "INTEGER", false, 0, null, 1))
                columnsJournal.put("uuid", c5.f_2.a_2("uuid", "TEXT", true, 1, null, 1))
                columnsJournal.put("addedAt", c5.f_2.a_2("addedAt", "INTEGER", true, 0, null, 1))
                columnsJournal.put("username", c5.f_2.a_2("username", "TEXT", false, 0, null, 1))
                columnsJournal.put("photo", c5.f_2.a_2("photo", "TEXT", false, 0, null, 1))
                columnsJournal.put("day", c5.f_2.a_2("day", "INTEGER", true, 0, null, 1))
                columnsJournal.put("position", c5.f_2.a_2("position", "INTEGER", false, 0, null, 1))
                columnsJournal.put("content", c5.f_2.a_2("content", "TEXT", false, 0, null, 1))
                columnsJournal.put("isOwner", c5.f_2.a_2("isOwner", "INTEGER", true, 0, null, 1))
                columnsJournal.put("imageLastUpdated", c5.f_2.a_2("imageLastUpdated", "INTEGER", false, 0, null, 1))
                columnsJournal.put("lastUpdated", c5.f_2.a_2("lastUpdated", "INTEGER", true, 0, null, 1))
                columnsJournal.put("syncAction", c5.f_2.a_2("syncAction", "TEXT", true, 0, null, 1))
                columnsJournal.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsJournal.put("assetId", c5.f_2.a_2("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysJournal = HashSet<Nothing>(0)
                val indicesJournal = HashSet<Nothing>(0)
                val expectedJournal = c5.f_2("journal", columnsJournal, foreignKeysJournal, indicesJournal)
                val foundJournal = c5.f_2.e.a(db, "journal")
                if (!expectedJournal.equals(foundJournal)) {
                    return u_2.c_2(false, "journal(galsatia.pgs.com.galsatia.components.database.model.DbJournal).\n"
                            + " Expected:\n" + expectedJournal + "\n"
                            + " Found:\n" + foundJournal)
                }
                val columnsReferenceHistory = HashMap<String, c5.f_2.a_2>(4)
                columnsReferenceHistory.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsReferenceHistory.put("refCode", c5.f_2.a_2("refCode", "TEXT", true, 0, null, 1))
                columnsReferenceHistory.put("insertTime", c5.f_2.a_2("insertTime", "INTEGER", true, 0, null, 1))
                columnsReferenceHistory.put("isInspiration", c5.f_2.a_2("isInspiration", "INTEGER", true, 0, null, 1))
                val foreignKeysReferenceHistory = HashSet<Nothing>(0)
                val indicesReferenceHistory = HashSet<Nothing>(0)
                val expectedReferenceHistory = c5.f_2(
                    "reference_history",
                    columnsReferenceHistory,
                    foreignKeysReferenceHistory,
                    indicesReferenceHistory
                )
                val foundReferenceHistory = c5.f_2.e.a(db, "reference_history")
                if (!expectedReferenceHistory.equals(foundReferenceHistory)) {
                    return u_2.c_2(false, "reference_history(galsatia.pgs.com.galsatia.components.database.model.DbReferenceHistory).\n"
                            + " Expected:\n" + expectedReferenceHistory + "\n"
                            + " Found:\n" + foundReferenceHistory)
                }
                val columnsAsset = HashMap<String, c5.f_2.a_2>(7)
                columnsAsset.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsAsset.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", false, 0, null, 1))
                columnsAsset.put("localPath", c5.f_2.a_2("localPath", "TEXT", false, 0, null, 1))
                columnsAsset.put("fileName", c5.f_2.a_2("fileName", "TEXT", false, 0, null, 1))
                columnsAsset.put("url", c5.f_2.a_2("url", "TEXT", false, 0, null, 1))
                columnsAsset.put("type", c5.f_2.a_2("type", "TEXT", true, 0, null, 1))
                // "false" must match DEFAULT false on shouldDownloadFreshFile in the CREATE
                // statement for asset.
                columnsAsset.put("shouldDownloadFreshFile", c5.f_2.a_2("shouldDownloadFreshFile", "INTEGER", true, 0, "false", 1))
                val foreignKeysAsset = HashSet<Nothing>(0)
                val indicesAsset = HashSet<Nothing>(0)
                val expectedAsset = c5.f_2("asset", columnsAsset, foreignKeysAsset, indicesAsset)
                val foundAsset = c5.f_2.e.a(db, "asset")
                if (!expectedAsset.equals(foundAsset)) {
                    return u_2.c_2(false, "asset(galsatia.pgs.com.galsatia.components.database.model.asset.DbAsset).\n"
                            + " Expected:\n" + expectedAsset + "\n"
                            + " Found:\n" + foundAsset)
                }
                // The capacity 43 equals the column count of itinerary, as each block's capacity
                // equals its own column count. The number only sizes the map: a wrong value costs
                // a rehash, never a wrong result.
                val columnsItinerary = HashMap<String, c5.f_2.a_2>(43)
                columnsItinerary.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsItinerary.put("refNumber", c5.f_2.a_2("refNumber", "TEXT", true, 0, null, 1))
                columnsItinerary.put("type", c5.f_2.a_2("type", "TEXT", true, 0, null, 1))
                columnsItinerary.put("currentNestingConfiguration", c5.f_2.a_2("currentNestingConfiguration", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("loggedSeparately", c5.f_2.a_2("loggedSeparately", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("operatorLogo", c5.f_2.a_2("operatorLogo", "TEXT", false, 0, null, 1))
                columnsItinerary.put("operatorLogoLastUpdate", c5.f_2.a_2("operatorLogoLastUpdate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("destination", c5.f_2.a_2("destination", "TEXT", false, 0, null, 1))
                columnsItinerary.put("travelerName", c5.f_2.a_2("travelerName", "TEXT", false, 0, null, 1))
                columnsItinerary.put("departureDate", c5.f_2.a_2("departureDate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("returnDate", c5.f_2.a_2("returnDate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("homeScreenDescription", c5.f_2.a_2("homeScreenDescription", "TEXT", false, 0, null, 1))
                columnsItinerary.put("photo", c5.f_2.a_2("photo", "TEXT", false, 0, null, 1))
                columnsItinerary.put("photoLastUpdate", c5.f_2.a_2("photoLastUpdate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("holidayType", c5.f_2.a_2("holidayType", "TEXT", false, 0, null, 1))
                columnsItinerary.put("timeZone", c5.f_2.a_2("timeZone", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isHideDays", c5.f_2.a_2("isHideDays", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("leadName", c5.f_2.a_2("leadName", "TEXT", false, 0, null, 1))
                columnsItinerary.put("leadSurname", c5.f_2.a_2("leadSurname", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isOperatorUserFeatureSbi", c5.f_2.a_2("isOperatorUserFeatureSbi", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("inspiration", c5.f_2.a_2("inspiration", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("gcmRegisterId", c5.f_2.a_2("gcmRegisterId", "TEXT", false, 0, null, 1))
                columnsItinerary.put("loginId", c5.f_2.a_2("loginId", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isOperatorUserFeatureNotifications", c5.f_2.a_2("isOperatorUserFeatureNotifications", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("language", c5.f_2.a_2("language", "TEXT", false, 0, null, 1))
                columnsItinerary.put("clientName", c5.f_2.a_2("clientName", "TEXT", false, 0, null, 1))
                columnsItinerary.put("clientId", c5.f_2.a_2("clientId", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("weatherUpdateDate", c5.f_2.a_2("weatherUpdateDate", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("flightsUpdateDate", c5.f_2.a_2("flightsUpdateDate", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("loginTime", c5.f_2.a_2("loginTime", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("dailyActivitiesDays", c5.f_2.a_2("dailyActivitiesDays", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("dndCutOffTime", c5.f_2.a_2("dndCutOffTime", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isRequirePersonalDetails", c5.f_2.a_2("isRequirePersonalDetails", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("longDescription", c5.f_2.a_2("longDescription", "TEXT", false, 0, null, 1))
                columnsItinerary.put("shortDescription", c5.f_2.a_2("shortDescription", "TEXT", false, 0, null, 1))
                columnsItinerary.put("downloadVideos", c5.f_2.a_2("downloadVideos", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("lastRefreshTimestamp", c5.f_2.a_2("lastRefreshTimestamp", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("checkInTime", c5.f_2.a_2("checkInTime", "TEXT", false, 0, null, 1))
                columnsItinerary.put("temperatureScale", c5.f_2.a_2("temperatureScale", "TEXT", false, 0, null, 1))
                columnsItinerary.put("inspirationsLabel", c5.f_2.a_2("inspirationsLabel", "TEXT", false, 0, null, 1))
                columnsItinerary.put("allowPasscodeEntry", c5.f_2.a_2("allowPasscodeEntry", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("defaultReferenceCode", c5.f_2.a_2("defaultReferenceCode", "TEXT", false, 0, null, 1))
                columnsItinerary.put("photobookLink", c5.f_2.a_2("photobookLink", "TEXT", false, 0, null, 1))
                val foreignKeysItinerary = HashSet<Nothing>(0)
                val indicesItinerary = HashSet<Nothing>(0)
                val expectedItinerary = c5.f_2("itinerary", columnsItinerary, foreignKeysItinerary, indicesItinerary)
                val foundItinerary = c5.f_2.e.a(db, "itinerary")
                if (!expectedItinerary.equals(foundItinerary)) {
                    return u_2.c_2(false, "itinerary(galsatia.pgs.com.galsatia.components.database.model.DbItinerary).\n"
                            + " Expected:\n" + expectedItinerary + "\n"
                            + " Found:\n" + foundItinerary)
                }
                val columnsWaypoint = HashMap<String, c5.f_2.a_2>(5)
                columnsWaypoint.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsWaypoint.put("trackId", c5.f_2.a_2("trackId", "INTEGER", true, 0, null, 1))
                columnsWaypoint.put("latitude", c5.f_2.a_2("latitude", "REAL", true, 0, null, 1))
                columnsWaypoint.put("longitude", c5.f_2.a_2("longitude", "REAL", true, 0, null, 1))
                columnsWaypoint.put("position", c5.f_2.a_2("position", "INTEGER", true, 0, null, 1))
                val foreignKeysWaypoint = HashSet<Nothing>(0)
                val indicesWaypoint = HashSet<Nothing>(0)
                val expectedWaypoint = c5.f_2("waypoint", columnsWaypoint, foreignKeysWaypoint, indicesWaypoint)
                val foundWaypoint = c5.f_2.e.a(db, "waypoint")
                if (!expectedWaypoint.equals(foundWaypoint)) {
                    return u_2.c_2(false, "waypoint(galsatia.pgs.com.galsatia.components.database.model.maps.DbWaypoint).\n"
                            + " Expected:\n" + expectedWaypoint + "\n"
                            + " Found:\n" + foundWaypoint)
                }
                val columnsTrackPoi = HashMap<String, c5.f_2.a_2>(2)
                columnsTrackPoi.put("trackId", c5.f_2.a_2("trackId", "INTEGER", true, 1, null, 1))
                columnsTrackPoi.put("poiId", c5.f_2.a_2("poiId", "INTEGER", true, 2, null, 1))
                val foreignKeysTrackPoi = HashSet<Nothing>(0)
                val indicesTrackPoi = HashSet<Nothing>(0)
                val expectedTrackPoi = c5.f_2(
                    "track_poi",
                    columnsTrackPoi,
                    foreignKeysTrackPoi,
                    indicesTrackPoi
                )
                val foundTrackPoi = c5.f_2.e.a(db, "track_poi")
                if (!expectedTrackPoi.equals(foundTrackPoi)) {
                    return u_2.c_2(false, "track_poi(galsatia.pgs.com.galsatia.components.database.model.maps.DbTrackPoi).\n"
                            + " Expected:\n" + expectedTrackPoi + "\n"
                            + " Found:\n" + foundTrackPoi)
                }
                val columnsMapOverlay = HashMap<String, c5.f_2.a_2>(14)
                // map_overlay is the only table keyed on a BLOB column, so the expected type here
                // must stay BLOB to match the CREATE statement.
                columnsMapOverlay.put("uuid", c5.f_2.a_2("uuid", "BLOB", true, 1, null, 1))
                columnsMapOverlay.put("type", c5.f_2.a_2("type", "TEXT", true, 0, null, 1))
                columnsMapOverlay.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("fileId", c5.f_2.a_2("fileId", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("fileTimestampInSeconds", c5.f_2.a_2("fileTimestampInSeconds", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("assetId", c5.f_2.a_2("assetId", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("topLeftlatitude", c5.f_2.a_2("topLeftlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("topLeftlongitude", c5.f_2.a_2("topLeftlongitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("topRightlatitude", c5.f_2.a_2("topRightlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("topRightlongitude", c5.f_2.a_2("topRightlongitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomRightlatitude", c5.f_2.a_2("bottomRightlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomRightlongitude", c5.f_2.a_2("bottomRightlongitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomLeftlatitude", c5.f_2.a_2("bottomLeftlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomLeftlongitude", c5.f_2.a_2("bottomLeftlongitude", "REAL", true, 0, null, 1))
                val foreignKeysMapOverlay = HashSet<Nothing>(0)
                val indicesMapOverlay = HashSet<Nothing>(0)
                val expectedMapOverlay = c5.f_2(
                    "map_overlay",
                    columnsMapOverlay,
                    foreignKeysMapOverlay,
                    indicesMapOverlay
                )
                val foundMapOverlay = c5.f_2.e.a(db, "map_overlay")
                if (!expectedMapOverlay.equals(foundMapOverlay)) {
                    return u_2.c_2(false, "map_overlay(galsatia.pgs.com.galsatia.components.database.model.maps.DbMapOverlay).\n"
                            + " Expected:\n" + expectedMapOverlay + "\n"
                            + " Found:\n" + foundMapOverlay)
                }
                val columnsAuthUser = HashMap<String, c5.f_2.a_2>(2)
                columnsAuthUser.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsAuthUser.put("email", c5.f_2.a_2("email", "TEXT", true, 0, null, 1))
                val foreignKeysAuthUser = HashSet<Nothing>(0)
                val indicesAuthUser = HashSet<Nothing>(0)
                val expectedAuthUser = c5.f_2("auth_user", columnsAuthUser, foreignKeysAuthUser, indicesAuthUser)
                val foundAuthUser = c5.f_2.e.a(db, "auth_user")
                if (!expectedAuthUser.equals(foundAuthUser)) {
                    return u_2.c_2(false, "auth_user(galsatia.pgs.com.galsatia.components.database.model.DbAuthUser).\n"
                            + " Expected:\n" + expectedAuthUser + "\n"
                            + " Found:\n" + foundAuthUser)
                }
                val columnsAuthItinerary = HashMap<String, c5.f_2.a_2>(16)
                columnsAuthItinerary.put("id", c5.f_2.a_2("id", "INTEGER", true, 1, null, 1))
                columnsAuthItinerary.put("itineraryId", c5.f_2.a_2("itineraryId", "INTEGER", true, 0, null, 1))
                columnsAuthItinerary.put("refNumber", c5.f_2.a_2("refNumber", "TEXT", true, 0, null, 1))
                columnsAuthItinerary.put("type", c5.f_2.a_2("type", "TEXT", true, 0, null, 1))
                columnsAuthItinerary.put("label", c5.f_2.a_2("label", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("destination", c5.f_2.a_2("destination", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("holidayType", c5.f_2.a_2("holidayType", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("date", c5.f_2.a_2("date", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("authUserName", c5.f_2.a_2("authUserName", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("friendlyName", c5.f_2.a_2("friendlyName", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingName", c5.f_2.a_2("bookingName", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingEmail", c5.f_2.a_2("bookingEmail", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingStartDate", c5.f_2.a_2("bookingStartDate", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingEndDate", c5.f_2.a_2("bookingEndDate", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("isDefault", c5.f_2.a_2("isDefault", "INTEGER", true, 0, null, 1))
                columnsAuthItinerary.put("inProgress", c5.f_2.a_2("inProgress", "INTEGER", true, 0, null, 1))
                val foreignKeysAuthItinerary = HashSet<Nothing>(0)
                val indicesAuthItinerary = HashSet<Nothing>(0)
                val expectedAuthItinerary = c5.f_2(
                    "auth_itinerary",
                    columnsAuthItinerary,
                    foreignKeysAuthItinerary,
                    indicesAuthItinerary
                )
                val foundAuthItinerary = c5.f_2.e.a(db, "auth_itinerary")
                if (!expectedAuthItinerary.equals(foundAuthItinerary)) {
                    return u_2.c_2(false, "auth_itinerary(galsatia.pgs.com.galsatia.components.database.model.DbAuthItinerary).\n"
                            + " Expected:\n" + expectedAuthItinerary + "\n"
                            + " Found:\n" + foundAuthItinerary)
                }
                // Reached only after all 35 tables match their expected shape.
                return u_2.c_2(true, null)
            }
        }, "952840c494acf69243deaa71469bb96c", "c9bf0da83b37b7cd9344e4bab2e2880a")
        // The open helper built above is handed to the builder here. config.c then produces the
        // value returned from i.
        val builder = h_2.b_2.f.a(config.a)
            .d(config.b)
            .c(openHelper)
            .b()
        val _driver = config.c.a(builder)
        return _driver
    }

    override fun k(autoMigrationSpecs: Map<Class<out Any>, Any>): List<Any> {
        // Migrations are listed by ascending start version. The last one ends at 16, the number
        // given with the callback in i.
        return arrayListOf(
            Migration7To8(), Migration8To9(), Migration9To10(),
            Migration10To11(), Migration11To12(), Migration13To14(),
            Migration14To15(), Migration15To16()
        )
    }

    override fun q(): Set<Class<out Any>> {
        // A new empty set is built on each call, so callers may change it without affecting other
        // calls.
        val _typesSet = HashSet<Class<out Any>>()
        return _typesSet
    }

    override fun r(): Map<Class<out Any>, List<Class<out Any>>> {
        val _typesMap = HashMap<Class<out Any>, List<Class<out Any>>>()
        // Each interface is paired with the implementation its getter below returns. For example,
        // TravelStore goes with NotificationDao, the same pairing getEventDao serves from
        // daoHolderTwo. Swapping an implementation means changing both the holder and its entry
        // here.
        _typesMap.put(MessageDao::class.java, MessageDaoImpl.getRequiredConverters())
        _typesMap.put(TravelStore::class.java, NotificationDao.getRequiredConverters())
        _typesMap.put(StayDao::class.java, StayDataDao.getRequiredConverters())
        _typesMap.put(OperatorInfoDao::class.java, OperatorInfoDaoImpl.getRequiredConverters())
        _typesMap.put(PointDao::class.java, DoNotDisturbDao.getRequiredConverters())
        _typesMap.put(NestedItineraryDao::class.java, NestedItineraryDaoImpl.getRequiredConverters())
        _typesMap.put(FeatureDao::class.java, FeatureDaoImpl.getRequiredConverters())
        _typesMap.put(PageDao::class.java, DirectoryDao.getRequiredConverters())
        _typesMap.put(FileAssetDao::class.java, FileAssetDaoImpl.getRequiredConverters())
        _typesMap.put(ButtonDao::class.java, ButtonDaoImpl.getRequiredConverters())
        _typesMap.put(ScreenLabelDao::class.java, ScreenLabelDaoImpl.getRequiredConverters())
        _typesMap.put(MenuDao::class.java, MenuButtonDaoImpl.getRequiredConverters())
        _typesMap.put(TripDao::class.java, InspirationDao.getRequiredConverters())
        _typesMap.put(JournalUpsertDao::class.java, OverlayRowDaoImpl.getRequiredConverters())
        _typesMap.put(ImageDao::class.java, OverlayImageDaoImpl.getRequiredConverters())
        _typesMap.put(NoteDao::class.java, WeatherDao.getRequiredConverters())
        _typesMap.put(DbLocationDao::class.java, LocationDaoImpl.getRequiredConverters())
        _typesMap.put(ItineraryDao3::class.java, DailyDaoImpl.getRequiredConverters())
        _typesMap.put(SegmentDao::class.java, DailyDocumentDao.getRequiredConverters())
        _typesMap.put(DocumentDao::class.java, DocumentDaoImpl.getRequiredConverters())
        _typesMap.put(Journal::class.java, ClientDaoImpl.getRequiredConverters())
        _typesMap.put(PoiItineraryRepository::class.java, PoiItineraryDao.getRequiredConverters())
        _typesMap.put(PointOfInterestDao::class.java, PointOfInterestDaoImpl.getRequiredConverters())
        _typesMap.put(ItineraryStore::class.java, FlightDaoImpl.getRequiredConverters())
        _typesMap.put(JournalDao::class.java, JournalDao_Impl.getRequiredConverters())
        _typesMap.put(ReferenceCodeDao::class.java, ReferenceHistoryDao.getRequiredConverters())
        _typesMap.put(AssetDao::class.java, AssetDaoImpl.getRequiredConverters())
        _typesMap.put(ItineraryDao::class.java, ItineraryDaoImpl.getRequiredConverters())
        // This entry is written with its package because asset.ItineraryDao already holds the
        // short name. The two interfaces are separate keys in this map.
        _typesMap.put(map.ItineraryDao::class.java, WaypointDao.getRequiredConverters())
        _typesMap.put(TrackPoiDao::class.java, TrackPoiDaoImpl.getRequiredConverters())
        _typesMap.put(SyncDao::class.java, MapOverlayDao.getRequiredConverters())
        _typesMap.put(ItineraryDataSource::class.java, AuthUserDaoImpl.getRequiredConverters())
        _typesMap.put(OperatorInfoBatchDao::class.java, AuthItineraryDao.getRequiredConverters())
        return _typesMap
    }

    /**
     * getMediaDao returns the MessageDaoImpl from daoHolderOne. The getters below follow the
     * holders in order, so the returned type, not the getter name, shows which DAO comes back.
     */
    override fun getMediaDao(): MessageDao = daoHolderOne.value

    override fun getEventDao(): TravelStore = daoHolderTwo.value

    override fun getWaypointDao(): StayDao = daoHolderThree.value

    override fun getNoteDao(): OperatorInfoDao = daoHolderFour.value

    override fun getRouteDao(): PointDao = daoHolderFive.value

    override fun getPointDao(): NestedItineraryDao = daoHolderSix.value

    override fun getMapDao(): FeatureDao = daoHolderSeven.value

    override fun getPageDao(): PageDao = daoHolderEight.value

    override fun getFileAssetDao(): FileAssetDao = daoHolderNine.value

    override fun getNotificationDao(): ButtonDao = daoHolderTen.value

    override fun getRouteStepDao(): ScreenLabelDao = daoHolderEleven.value

    override fun getFeedDao(): MenuDao = daoHolderTwelve.value

    override fun getCalendarDao(): TripDao = daoHolderThirteen.value

    override fun getLayerDao(): JournalUpsertDao = daoHolderFourteen.value

    override fun getPhotoDao(): ImageDao = daoHolderFifteen.value

    override fun getStopDao(): NoteDao = daoHolderSixteen.value

    override fun getCacheDao(): DbLocationDao = daoHolderSeventeen.value

    override fun getUserDao(): ItineraryDao3 = daoHolderEighteen.value

    override fun getSettingsDao(): SegmentDao = daoHolderNineteen.value

    override fun getPlaceDao(): DocumentDao = daoHolderTwenty.value

    override fun getProfileDao(): Journal = daoHolderTwentyOne.value

    override fun getTokenDao(): PoiItineraryRepository = daoHolderTwentyTwo.value

    override fun getPointOfInterestDao(): PointOfInterestDao = daoHolderTwentyThree.value

    override fun getBookingDao(): ItineraryStore = daoHolderTwentyFour.value

    override fun getTagDao(): JournalDao = daoHolderTwentyFive.value

    override fun getDownloadDao(): ReferenceCodeDao = daoHolderTwentySix.value

    override fun getCityDao(): AssetDao = daoHolderTwentySeven.value

    override fun getAlertDao(): ItineraryDao = daoHolderTwentyEight.value

    /**
     * This getter returns map.ItineraryDao, the WaypointDao from daoHolderTwentyNine, not the
     * asset.ItineraryDao served by getAlertDao.
     */
    override fun getFlightAlertDao(): map.ItineraryDao = daoHolderTwentyNine.value

    override fun getMessageDao(): TrackPoiDao = daoHolderThirty.value

    override fun getSyncDao(): SyncDao = daoHolderThirtyOne.value

    override fun getHotelDao(): ItineraryDataSource = daoHolderThirtyTwo.value

    override fun getFlightDao(): OperatorInfoBatchDao = daoHolderThirtyThree.value
}
