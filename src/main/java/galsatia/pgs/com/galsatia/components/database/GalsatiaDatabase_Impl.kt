/*
 * Implements the abstract GalsatiaDatabase on Room's runtime. It declares a 35-table SQLite
 * schema, creates, drops, clears and validates it, and serves 33 DAO objects that are built on
 * first use. While the builder sets the database up, Room calls createOpenHelper: its delegate
 * runs createAllTables on a fresh file, runs the migrations from getAutoMigrations on an older
 * one, and then checks the result with onValidateSchema. onOpen stores the live connection in
 * mDatabase and starts the tracker from createInvalidationTracker. Each DAO receives this instance
 * and reaches SQLite through it, so the table list in create, drop, clear, tracker and validation
 * code must stay in step.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.asset.AssetDao
import app.asset.AssetDaoImpl
import app.asset.AuthItineraryDao
import app.asset.AuthUserDaoImpl
import app.asset.ClientDaoImpl
import app.asset.DailyDaoImpl
import app.asset.DailyDocumentDao
import app.asset.DailyDocumentDaoImpl
import app.asset.DbLocationDao
import app.asset.DoNotDisturbDao
import app.asset.DoNotDisturbDaoImpl
import app.asset.DocumentDao
import app.asset.DocumentDaoImpl
import app.asset.FlightDaoImpl
import app.asset.ImageDao
import app.asset.InspirationDao
import app.asset.ItineraryDao
import app.asset.ItineraryDao3
import app.asset.ItineraryDaoImpl
import app.asset.ItineraryDataSource
import app.asset.ItineraryStore
import app.asset.ItineraryDao2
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
import app.asset.ReferenceCodeDao
import app.asset.ReferenceHistoryDao_Impl
import app.asset.ScreenLabelDao
import app.asset.ScreenLabelDaoImpl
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
import app.directory.DirectoryAccess
import app.directory.DirectoryDaoImpl
import app.directory.FileAssetDao
import app.directory.FileAssetDaoImpl
import app.itinerary.db.FeatureDao
import app.itinerary.db.FeatureDaoImpl
import app.itinerary.db.NestedItineraryDao
import app.itinerary.db.NestedItineraryDaoImpl
import app.map.MapOverlayDao
import app.map.PointOfInterestDao
import app.map.PointOfInterestDaoImpl
import app.map.PoiItineraryDao
import app.map.PoiItineraryRepository
import app.map.MapOverlayBaseDao
import app.map.TrackPoiDao
import app.map.TrackPoiDaoImpl
import app.map.WaypointDao
import app.map.WaypointDaoImpl
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The getters at the end override the abstract accessors of GalsatiaDatabase. The inherited
 * openHelper, mDatabase and mCallbacks carry the state these methods share. Nothing here opens the
 * file directly: the base class calls createOpenHelper and createInvalidationTracker during setup,
 * and the open happens later through openHelper.
 */
class GalsatiaDatabase_Impl : GalsatiaDatabase() {
    /**
     * Each holder uses Kotlin's lazy in its default synchronized mode. The first read of value
     * builds one MessageDaoImpl bound to this database, and every later read, from any thread,
     * returns that same object. Until getMessageDao is first called, no instance exists, so none
     * of the 33 DAOs is created while the database itself is built.
     */
    private val daoHolderOne = lazy {
        MessageDaoImpl(this)
    }

    /**
     * Serves getNotificationDao, whose declared return type is TravelStore rather than a type
     * named after this class. The converter map also pairs TravelStore with NotificationDao, so
     * replacing the class means editing both spots together.
     */
    private val daoHolderTwo = lazy {
        NotificationDao(this)
    }

    /**
     * Read by getStayDao, which exposes StayDataDao under the StayDao type. Like every holder
     * here, the constructor receives only this database.
     */
    private val daoHolderThree = lazy {
        StayDataDao(this)
    }

    /**
     * Read by getOperatorInfoDao as OperatorInfoDao. This is a different class from the one behind
     * getOperatorInfoBatchDao, which daoHolderThirtyThree builds from AuthItineraryDao.
     */
    private val daoHolderFour = lazy {
        OperatorInfoDaoImpl(this)
    }

    /**
     * Read by getDoNotDisturbDao as DoNotDisturbDao. The object appears on the first call of that
     * getter, not when the database is built.
     */
    private val daoHolderFive = lazy {
        DoNotDisturbDaoImpl(this)
    }

    /**
     * Read by getNestedItineraryDao as NestedItineraryDao. Because each database instance owns its
     * own holders, two database instances never share this object.
     */
    private val daoHolderSix = lazy {
        NestedItineraryDaoImpl(this)
    }

    /**
     * Read by getFeatureDao as FeatureDao. At most one FeatureDaoImpl exists per database
     * instance.
     */
    private val daoHolderSeven = lazy {
        FeatureDaoImpl(this)
    }

    /**
     * Read by getDirectoryDao, whose declared type is DirectoryAccess. DirectoryAccess is also the
     * key under which the converter map lists DirectoryDaoImpl's converters.
     */
    private val daoHolderEight = lazy {
        DirectoryDaoImpl(this)
    }

    /**
     * Read by getFileAssetDao as FileAssetDao.
     */
    private val daoHolderNine = lazy {
        FileAssetDaoImpl(this)
    }

    /**
     * Read by getButtonDao as ButtonDao, from the app.buttons package rather than app.asset like
     * most holders.
     */
    private val daoHolderTen = lazy {
        ButtonDaoImpl(this)
    }

    /**
     * Read by getScreenLabelDao as ScreenLabelDao.
     */
    private val daoHolderEleven = lazy {
        ScreenLabelDaoImpl(this)
    }

    /**
     * Read by getMenuDao as MenuDao. The class behind that type is MenuButtonDaoImpl.
     */
    private val daoHolderTwelve = lazy {
        MenuButtonDaoImpl(this)
    }

    /**
     * Read by getTripDao, which returns this InspirationDao typed as TripDao. A caller holding a
     * TripDao is therefore working with InspirationDao.
     */
    private val daoHolderThirteen = lazy {
        InspirationDao(this)
    }

    /**
     * Read by getOverlayRowDao, whose declared type is JournalUpsertDao. The converter map keys
     * OverlayRowDaoImpl's converters under JournalUpsertDao as well.
     */
    private val daoHolderFourteen = lazy {
        OverlayRowDaoImpl(this)
    }

    /**
     * Read by getImageDao, which hands out OverlayImageDaoImpl as ImageDao.
     */
    private val daoHolderFifteen = lazy {
        OverlayImageDaoImpl(this)
    }

    /**
     * Read by getNoteDao: the NoteDao a caller receives is this WeatherDao object.
     */
    private val daoHolderSixteen = lazy {
        WeatherDao(this)
    }

    /**
     * Read by getLocationDao, which returns LocationDaoImpl typed as DbLocationDao.
     */
    private val daoHolderSeventeen = lazy {
        LocationDaoImpl(this)
    }

    /**
     * Read by getDailyDao, which returns DailyDaoImpl typed as ItineraryDao3.
     */
    private val daoHolderEighteen = lazy {
        DailyDaoImpl(this)
    }

    /**
     * Read by getDailyDocumentDao as DailyDocumentDao.
     */
    private val daoHolderNineteen = lazy {
        DailyDocumentDaoImpl(this)
    }

    /**
     * Read by getDocumentDao as DocumentDao.
     */
    private val daoHolderTwenty = lazy {
        DocumentDaoImpl(this)
    }

    /**
     * Read by getClientDao, which returns ClientDaoImpl typed as ItineraryDao2.
     */
    private val daoHolderTwentyOne = lazy {
        ClientDaoImpl(this)
    }

    /**
     * Read by getPoiItineraryDao, which returns this PoiItineraryDao typed as
     * PoiItineraryRepository.
     */
    private val daoHolderTwentyTwo = lazy {
        PoiItineraryDao(this)
    }

    /**
     * Read by getPointOfInterestDao as PointOfInterestDao, from the app.map package.
     */
    private val daoHolderTwentyThree = lazy {
        PointOfInterestDaoImpl(this)
    }

    /**
     * Read by getFlightDao, which returns FlightDaoImpl typed as ItineraryStore.
     */
    private val daoHolderTwentyFour = lazy {
        FlightDaoImpl(this)
    }

    /**
     * Read by getJournalDao as JournalDao. The class name ends in _Impl, like the one in the next
     * holder.
     */
    private val daoHolderTwentyFive = lazy {
        JournalDao_Impl(this)
    }

    /**
     * Read by getReferenceCodeDao, which returns ReferenceHistoryDao_Impl typed as
     * ReferenceCodeDao.
     */
    private val daoHolderTwentySix = lazy {
        ReferenceHistoryDao_Impl(this)
    }

    /**
     * Read by getAssetDao as AssetDao.
     */
    private val daoHolderTwentySeven = lazy {
        AssetDaoImpl(this)
    }

    /**
     * Read by getItineraryDao as ItineraryDao. The types ItineraryDao2 and ItineraryDao3 belong to
     * other holders (ClientDaoImpl and DailyDaoImpl).
     */
    private val daoHolderTwentyEight = lazy {
        ItineraryDaoImpl(this)
    }

    /**
     * Read by getWaypointDao as WaypointDao.
     */
    private val daoHolderTwentyNine = lazy {
        WaypointDaoImpl(this)
    }

    /**
     * Read by getTrackPoiDao as TrackPoiDao.
     */
    private val daoHolderThirty = lazy {
        TrackPoiDaoImpl(this)
    }

    /**
     * Read by getMapOverlayDao, which returns this MapOverlayDao typed as MapOverlayBaseDao.
     */
    private val daoHolderThirtyOne = lazy {
        MapOverlayDao(this)
    }

    /**
     * Read by getAuthUserDao, which returns AuthUserDaoImpl typed as ItineraryDataSource.
     */
    private val daoHolderThirtyTwo = lazy {
        AuthUserDaoImpl(this)
    }

    /**
     * Read by getOperatorInfoBatchDao as OperatorInfoBatchDao. This last of the 33 holders pairs
     * with the last entry of the converter map.
     */
    private val daoHolderThirtyThree = lazy {
        AuthItineraryDao(this)
    }

    // Empties every table, then checkpoints the WAL and vacuums when no transaction is open.
    override fun clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        // The 35 deletes, the checkpoint and the VACUUM below all run on the calling thread.
        super.assertNotMainThread()
        // The writable connection is fetched before the try block, so the finally block has a
        // handle for the checkpoint and VACUUM even when a DELETE throws.
        val db = super.openHelper.writableDatabase
        // The deletes sit in try and the cleanup in finally. The checkpoint and VACUUM therefore
        // also run after a failed DELETE, on a database whose deletes were rolled back.
        try {
            // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every table, so no caller sees some tables
            // emptied and others still full.
            super.beginTransaction()
            // No table declares a foreign key: every CREATE in createAllTables has no REFERENCES, and every
            // foreign-key set in onValidateSchema is empty. So the order of these deletes carries no constraint.
            // A new table needs one more line here and nothing else in this block.
            db.execSQL("DELETE FROM `message`")
            // DELETE removes rows but leaves the AUTOINCREMENT counters in sqlite_sequence
            // untouched, so ids keep climbing. For example, if the last notification id was 57,
            // the first insert after clearing gets 58, not 1. VACUUM later does not reset these
            // counters either.
            db.execSQL("DELETE FROM `notification`")
            // Tables without AUTOINCREMENT, such as stay_data keyed by itineraryId, keep no
            // counter. After clearing, any key value can be inserted again.
            db.execSQL("DELETE FROM `stay_data`")
            db.execSQL("DELETE FROM `operator_info`")
            db.execSQL("DELETE FROM `donotdisturbs`")
            // DbNestedItinerary keeps its mixed-case name in backticks here, as in the CREATE and
            // DROP statements. SQLite matches table names without regard to case.
            db.execSQL("DELETE FROM `DbNestedItinerary`")
            db.execSQL("DELETE FROM `DbFeature`")
            db.execSQL("DELETE FROM `directories`")
            db.execSQL("DELETE FROM `file_assets`")
            // Link rows are removed in the same transaction as the directories and file assets
            // they pair. After a commit, no pair is left pointing at deleted rows.
            db.execSQL("DELETE FROM `directory_to_file_asset`")
            db.execSQL("DELETE FROM `buttons`")
            db.execSQL("DELETE FROM `button_to_file_asset`")
            // screen_label has a composite key of itineraryId and screen. The DELETE has no WHERE,
            // so labels of every itinerary go at once.
            db.execSQL("DELETE FROM `screen_label`")
            db.execSQL("DELETE FROM `menu_button`")
            db.execSQL("DELETE FROM `inspiration`")
            db.execSQL("DELETE FROM `overlay_row`")
            db.execSQL("DELETE FROM `overlay_image`")
            db.execSQL("DELETE FROM `weather`")
            // This DELETE runs inside the same transaction as weather, daily and the others.
            // Observers of location are told of the change only after the commit.
            db.execSQL("DELETE FROM `location`")
            db.execSQL("DELETE FROM `daily`")
            db.execSQL("DELETE FROM `daily_document`")
            db.execSQL("DELETE FROM `document`")
            db.execSQL("DELETE FROM `client`")
            db.execSQL("DELETE FROM `poi_itinerary`")
            db.execSQL("DELETE FROM `point_of_interest`")
            db.execSQL("DELETE FROM `db_flight`")
            // Journal rows are deleted whatever their syncAction value. No row is kept back for
            // later sending.
            db.execSQL("DELETE FROM `journal`")
            db.execSQL("DELETE FROM `reference_history`")
            db.execSQL("DELETE FROM `asset`")
            db.execSQL("DELETE FROM `itinerary`")
            db.execSQL("DELETE FROM `waypoint`")
            db.execSQL("DELETE FROM `track_poi`")
            db.execSQL("DELETE FROM `map_overlay`")
            // auth_user and auth_itinerary are emptied too, so the clear removes the stored user
            // and their itinerary list along with the travel data.
            db.execSQL("DELETE FROM `auth_user`")
            db.execSQL("DELETE FROM `auth_itinerary`")
            // Reached only when all 35 deletes succeeded. Without this call, endTransaction would
            // roll every one of them back.
            super.setTransactionSuccessful()
        } finally {
            // endTransaction comes first in finally because VACUUM is rejected while a transaction
            // is open, and a checkpoint cannot copy rows that are not yet committed.
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // inTransaction is still true when clearAllTables was called inside an outer
            // transaction on this connection. There, endTransaction only closed the inner level,
            // and VACUUM would fail, so it is skipped.
            if (!db.inTransaction()) {
                // VACUUM rebuilds the file so that pages freed by the deletes go back to the file
                // system instead of staying on SQLite's free list. The file shrinks only here, not
                // after the deletes.
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * The tracker watches writes to the listed tables and notifies observers registered with it
     * once a transaction that touched them ends.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because the schema declares no FTS table, so no table needs a shadow-table
        // mapping.
        val shadowTablesMap = HashMap<String, String>(0)
        // Empty because no database view is declared. An entry would list the tables whose writes
        // must also invalidate observers of that view.
        val viewTables = HashMap<String, Set<String>>(0)
        // This list must name the same 35 tables that createAllTables creates, dropAllTables drops, clearAllTables clears and onValidateSchema checks.
        // Observers of a table missing here receive no change notifications.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "message", "notification", "stay_data", "operator_info", "donotdisturbs", "DbNestedItinerary", "DbFeature", "directories", "file_assets", "directory_to_file_asset", "buttons", "button_to_file_asset", "screen_label", "menu_button", "inspiration", "overlay_row", "overlay_image", "weather", "location", "daily", "daily_document", "document", "client", "poi_itinerary", "point_of_interest", "db_flight", "journal", "reference_history", "asset", "itinerary", "waypoint", "track_poi", "map_overlay", "auth_user", "auth_itinerary")
    }

    /**
     * Builds the delegate that Room's open helper calls on create, migrate and open. It then lets
     * the factory chosen on the builder decide which SupportSQLiteOpenHelper actually wraps the
     * file.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The 16 matches the target of the last migration listed in getAutoMigrations, Migration15To16. Raising
        // one without the other leaves the version and the migration path out of step.
        val openHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(16) {
            // Runs on a fresh file, and again right after dropAllTables when Room falls back to a
            // destructive migration. IF NOT EXISTS makes a repeated run harmless, but it never
            // alters a table that already exists. A column change therefore needs a migration as
            // well as an edit here and in onValidateSchema.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // id is an AUTOINCREMENT alias of the rowid. Inserting it as null lets SQLite pick
                // one above the largest id ever used. isRead is an INTEGER NOT NULL that holds a
                // Boolean as 0 or 1, so every insert must supply it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` TEXT, `itineraryId` INTEGER NOT NULL, `notificationId` INTEGER, `text` TEXT, `type` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)")
                // Only id, content, type, notifiedAt, isRead and isShowed are NOT NULL. The
                // validation block for notification marks the same six with notNull true, and the
                // other 15 of its 21 columns may hold null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER, `content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, `locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, `locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)")
                // The key is itineraryId alone, so the table holds at most one row per itinerary.
                // A second insert with the same itineraryId conflicts, and the DAO's conflict
                // strategy decides what happens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `stay_data` (`itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER, PRIMARY KEY(`itineraryId`))")
                // itineraryId is NOT NULL but not unique, so several operator_info rows may share
                // one itinerary. The generated id is what tells them apart.
                db.execSQL("CREATE TABLE IF NOT EXISTS `operator_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `intro` TEXT, `name` TEXT, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `website` TEXT, `facebookUrl` TEXT, `twitterUrl` TEXT, `instagramUrl` TEXT)")
                // The key is the requestedAt value itself, which as a single INTEGER primary key
                // is also the rowid. Two requests stored with the same requestedAt value collide,
                // whatever their itineraryId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `donotdisturbs` (`requestedAt` INTEGER NOT NULL, `time` INTEGER NOT NULL, `bookingName` TEXT NOT NULL, `roomNumber` TEXT, `deviceToken` TEXT NOT NULL, `validUntil` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, PRIMARY KEY(`requestedAt`))")
                // Keyed by locationId only, with itineraryId and nestedItineraryId as plain
                // columns. Each location has at most one row, and writing the same locationId for
                // a second itinerary collides with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `nestedItineraryId` INTEGER NOT NULL, `shortDescription` TEXT, `longDescription` TEXT, `displayBookNow` INTEGER, PRIMARY KEY(`locationId`))")
                // backendId is NOT NULL but has no UNIQUE constraint, so the same backendId can be
                // stored in several rows, each with its own generated id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)")
                // The key is the pair backendDirectoryId and itineraryId. For example, rows (5, 1)
                // and (5, 2) can both exist, but a second (5, 1) collides. parentId is nullable
                // and has no REFERENCES clause, so SQLite does not check that it names an existing
                // row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `directories` (`backendDirectoryId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `backgroundImageId` INTEGER, `backgroundImage` TEXT, `videoId` INTEGER, `video` TEXT, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`backendDirectoryId`, `itineraryId`))")
                // url, type and localPath are all NOT NULL, so an insert must supply each of them.
                // fileAssetId is generated.
                db.execSQL("CREATE TABLE IF NOT EXISTS `file_assets` (`fileAssetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `localPath` TEXT NOT NULL)")
                // The composite key lets one file asset link to many directories and one directory
                // to many assets, yet stores each pair once. Neither id is checked against the
                // tables it names.
                db.execSQL("CREATE TABLE IF NOT EXISTS `directory_to_file_asset` (`directoryId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`directoryId`, `fileAssetId`))")
                // ownerId is NOT NULL with no REFERENCES clause. label, segue and iconPath must
                // also be supplied, while fileUrl, webpageUrl and type may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `buttons` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `fileUrl` TEXT, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `type` TEXT)")
                // Same shape as directory_to_file_asset: each (buttonId, fileAssetId) pair can be
                // stored once, and neither id is checked against buttons or file_assets.
                db.execSQL("CREATE TABLE IF NOT EXISTS `button_to_file_asset` (`buttonId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`buttonId`, `fileAssetId`))")
                // One label per screen per itinerary. Itinerary 3 can hold labels for two
                // different screens, but a second label for the same screen of itinerary 3
                // collides.
                db.execSQL("CREATE TABLE IF NOT EXISTS `screen_label` (`itineraryId` INTEGER NOT NULL, `screen` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`itineraryId`, `screen`))")
                // itineraryId and dailyId are both nullable and independent, and SQLite enforces
                // no rule that one of them is set. startAt and endAt each come with a nullable
                // relative-to text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `menu_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `dailyId` INTEGER, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `segueId` INTEGER, `iconId` INTEGER NOT NULL, `startAt` INTEGER, `endAt` INTEGER, `startAtRelativeTo` TEXT, `endAtRelativeTo` TEXT, `requirePersonalDetails` INTEGER)")
                // id is a plain INTEGER primary key without AUTOINCREMENT, so the value written is
                // the value stored. referenceCode is the only other NOT NULL column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `updateTime` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))")
                // inspirationId is NOT NULL but unchecked, and position is NOT NULL, so each row
                // must carry an order value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_row` (`id` INTEGER NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // overlayRowId and imageLastUpdate are NOT NULL, while assetId may be null. As in
                // overlay_row, id is supplied, not generated.
                db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_image` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `imageLastUpdate` INTEGER NOT NULL, `description` TEXT, `imageUrl` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
                // Keyed by locationId alone, with the weather stored as one JSON text per row.
                // Writing weather for the same locationId under another itineraryId collides with
                // the existing row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`locationId`))")
                // latitude and longitude are REAL NOT NULL, and the three show/available flags are
                // INTEGER NOT NULL. pdfUrlLastUpdate is declared TEXT, unlike the INTEGER
                // lastUpdate columns of other tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `pdfUrl` TEXT, `webpageUrl` TEXT, `pdfUrlLastUpdate` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER, PRIMARY KEY(`id`))")
                // hideDayInfo is NOT NULL with DEFAULT false, so an INSERT that leaves it out
                // still succeeds. The validation block expects the same default text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `hideDayInfo` INTEGER NOT NULL DEFAULT false, `lastUpdate` INTEGER NOT NULL, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER, PRIMARY KEY(`id`))")
                // dailyId and label are NOT NULL, while pdfAssetId and webpageUrl may both be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `daily_document` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT, PRIMARY KEY(`id`))")
                // position may be null here, unlike location and daily. category is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `webpageUrl` TEXT, `lastUpdate` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER, `category` TEXT NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
                // backendId defaults to 0 and hasPersonalisedContent to false, so both may be left
                // out of an insert. isCurrentForAuthenticatedUser is a nullable INTEGER and can
                // hold null, 0 or 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL DEFAULT 0, `fullName` TEXT NOT NULL, `friendlyName` TEXT, `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false, `isCurrentForAuthenticatedUser` INTEGER, `itineraryId` INTEGER NOT NULL)")
                // Each poi appears at most once per itinerary because of the (itineraryId, poiId)
                // key. type is NOT NULL and position is optional.
                db.execSQL("CREATE TABLE IF NOT EXISTS `poi_itinerary` (`itineraryId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` INTEGER, PRIMARY KEY(`itineraryId`, `poiId`))")
                // id is supplied, not generated. Only latitude, longitude and lastUpdate are
                // required besides it, so the 13-column row can be mostly null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `fileUrl` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `lastUpdate` INTEGER NOT NULL, `longDescription` TEXT, `assetId` INTEGER, `color` TEXT, PRIMARY KEY(`id`))")
                // The widest table after itinerary, with 27 columns. The two airport time offsets
                // are REAL NOT NULL, so fractional values survive. Terminal and gate on both ends
                // are TEXT NOT NULL and must be given some text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
                // The key is the TEXT column uuid, not id, so SQLite keeps a separate hidden
                // rowid. id is a nullable INTEGER that may repeat or be missing, and syncAction is
                // NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journal` (`id` INTEGER, `uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `photo` TEXT, `day` INTEGER NOT NULL, `position` INTEGER, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))")
                // Each insert gets a new generated id, so the same refCode can appear in many rows
                // with different insertTime values.
                db.execSQL("CREATE TABLE IF NOT EXISTS `reference_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refCode` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, `isInspiration` INTEGER NOT NULL)")
                // shouldDownloadFreshFile defaults to false. itineraryId is nullable, so an asset
                // row may belong to no itinerary.
                db.execSQL("CREATE TABLE IF NOT EXISTS `asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `type` TEXT NOT NULL, `shouldDownloadFreshFile` INTEGER NOT NULL DEFAULT false)")
                // 43 columns keyed by a supplied id. Ten are INTEGER NOT NULL besides the key,
                // among them weatherUpdateDate, flightsUpdateDate and loginTime, so every insert
                // must carry a value for each.
                db.execSQL("CREATE TABLE IF NOT EXISTS `itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photo` TEXT, `photoLastUpdate` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `language` TEXT, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, PRIMARY KEY(`id`))")
                // Points of a track are told apart by the generated id. Their order comes from the
                // NOT NULL position column, not from insertion order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `waypoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL)")
                // Each poi can be linked once per track, and the same poi can belong to many
                // tracks.
                db.execSQL("CREATE TABLE IF NOT EXISTS `track_poi` (`trackId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `poiId`))")
                // uuid is stored as a BLOB and is the key. The four corners take eight REAL NOT
                // NULL columns, and fileTimestampInSeconds and assetId must also be supplied.
                db.execSQL("CREATE TABLE IF NOT EXISTS `map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, `fileTimestampInSeconds` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, `topLeftlatitude` REAL NOT NULL, `topLeftlongitude` REAL NOT NULL, `topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, `bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, `bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // email is NOT NULL but not UNIQUE, so the same email can be stored in several
                // rows with different generated ids.
                db.execSQL("CREATE TABLE IF NOT EXISTS `auth_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL)")
                // The dates here are TEXT, unlike the INTEGER timestamps elsewhere. isDefault and
                // inProgress are INTEGER NOT NULL, and itineraryId is a plain column separate from
                // the key id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `auth_itinerary` (`id` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT, `destination` TEXT, `holidayType` TEXT, `date` TEXT, `authUserName` TEXT, `friendlyName` TEXT, `bookingName` TEXT, `bookingEmail` TEXT, `bookingStartDate` TEXT, `bookingEndDate` TEXT, `isDefault` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // room_master_table is created last and holds one row. On each open, Room compares
                // its identity_hash with the hash passed to RoomOpenHelper, and a mismatch with no
                // migration path stops the open.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single row under id 42 however often this runs. The
                // stored string is the same as the first string passed to RoomOpenHelper, and the
                // two must change together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '952840c494acf69243deaa71469bb96c')")
            }

            // Room calls this when it falls back to a destructive migration and follows it with
            // createAllTables, so each table comes back empty under the current schema.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // The drops follow the creation order in createAllTables. With no foreign keys declared, any
                // order works. Each item in mCallbacks is called only after every table is gone.
                db.execSQL("DROP TABLE IF EXISTS `message`")
                db.execSQL("DROP TABLE IF EXISTS `notification`")
                db.execSQL("DROP TABLE IF EXISTS `stay_data`")
                db.execSQL("DROP TABLE IF EXISTS `operator_info`")
                db.execSQL("DROP TABLE IF EXISTS `donotdisturbs`")
                db.execSQL("DROP TABLE IF EXISTS `DbNestedItinerary`")
                db.execSQL("DROP TABLE IF EXISTS `DbFeature`")
                db.execSQL("DROP TABLE IF EXISTS `directories`")
                db.execSQL("DROP TABLE IF EXISTS `file_assets`")
                db.execSQL("DROP TABLE IF EXISTS `directory_to_file_asset`")
                db.execSQL("DROP TABLE IF EXISTS `buttons`")
                db.execSQL("DROP TABLE IF EXISTS `button_to_file_asset`")
                db.execSQL("DROP TABLE IF EXISTS `screen_label`")
                db.execSQL("DROP TABLE IF EXISTS `menu_button`")
                db.execSQL("DROP TABLE IF EXISTS `inspiration`")
                db.execSQL("DROP TABLE IF EXISTS `overlay_row`")
                db.execSQL("DROP TABLE IF EXISTS `overlay_image`")
                db.execSQL("DROP TABLE IF EXISTS `weather`")
                db.execSQL("DROP TABLE IF EXISTS `location`")
                db.execSQL("DROP TABLE IF EXISTS `daily`")
                db.execSQL("DROP TABLE IF EXISTS `daily_document`")
                db.execSQL("DROP TABLE IF EXISTS `document`")
                db.execSQL("DROP TABLE IF EXISTS `client`")
                db.execSQL("DROP TABLE IF EXISTS `poi_itinerary`")
                db.execSQL("DROP TABLE IF EXISTS `point_of_interest`")
                db.execSQL("DROP TABLE IF EXISTS `db_flight`")
                db.execSQL("DROP TABLE IF EXISTS `journal`")
                db.execSQL("DROP TABLE IF EXISTS `reference_history`")
                db.execSQL("DROP TABLE IF EXISTS `asset`")
                db.execSQL("DROP TABLE IF EXISTS `itinerary`")
                db.execSQL("DROP TABLE IF EXISTS `waypoint`")
                db.execSQL("DROP TABLE IF EXISTS `track_poi`")
                db.execSQL("DROP TABLE IF EXISTS `map_overlay`")
                db.execSQL("DROP TABLE IF EXISTS `auth_user`")
                // After this drop no app table remains, but room_master_table is left in place.
                // createAllTables then rewrites its single row.
                db.execSQL("DROP TABLE IF EXISTS `auth_itinerary`")
                // mCallbacks is read once into a local, so the null check and the loop see the same value.
                // When it is null, no item is called.
                val _l = mCallbacks
                if (_l != null) {
                    for (_item in _l) {
                        // Called once per registered callback after all rows were discarded, on
                        // the same connection that ran the drops.
                        _item.onDestructiveMigration(db)
                    }
                }
            }

            // Room calls this after createAllTables when the file is new, so callbacks can insert
            // seed rows into tables that already exist.
            override fun onCreate(db: SupportSQLiteDatabase) {
                // When mCallbacks is null the loop is skipped. Otherwise each item receives onCreate(db) with this
                // connection.
                val _l = mCallbacks
                // Same null-then-loop pattern as in dropAllTables. A database built without
                // callbacks skips the loop.
                if (_l != null) {
                    for (_item in _l) {
                        _item.onCreate(db)
                    }
                }
            }

            // Runs on every open, after any creation, migration and validation have finished.
            override fun onOpen(db: SupportSQLiteDatabase) {
                // The field is set to db before internalInitInvalidationTracker(db) and before the loop. Code reached from
                // either step therefore already sees this connection in place.
                this@GalsatiaDatabase_Impl.mDatabase = db
                // Sets up the tracker's state on this connection. Without this step, observers of
                // the 35 tables listed in createInvalidationTracker would get no change events.
                internalInitInvalidationTracker(db)
                val _l = mCallbacks
                if (_l != null) {
                    for (_item in _l) {
                        // Callbacks run last, so their onOpen already sees mDatabase set and the
                        // tracker ready.
                        _item.onOpen(db)
                    }
                }
            }

            // Empty because no FTS table or view needs rebuilding after the migrations.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Removes Room's FTS sync triggers before any migration step runs. The current
                // schema declares no FTS table, as the empty shadow-table map in
                // createInvalidationTracker shows.
                dropFtsSyncTriggers(db)
            }

            // Compares every table on disk with the schema its entity expects.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The capacity of 8 equals the eight message columns. It only sizes the map's
                // storage, so a ninth put would still be stored. Keys are column names, and the
                // maps compare by name, not by insertion order.
                val columnsMessage = HashMap<String, TableInfo.Column>(8)
                // In every entry, the third argument mirrors NOT NULL in the CREATE statement in
                // createAllTables. The fourth gives the column's place in the primary key, or 0 when it is not
                // part of it. For message, id is true and 1 because it is INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL.
                columnsMessage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                // Here backendId is TEXT, while in notification and DbFeature it is INTEGER. Each
                // entry's type string must match what the CREATE statement for its own table
                // declares.
                columnsMessage.put("backendId", TableInfo.Column("backendId", "TEXT", false, 0, null, 1))
                columnsMessage.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsMessage.put("notificationId", TableInfo.Column("notificationId", "INTEGER", false, 0, null, 1))
                columnsMessage.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
                columnsMessage.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                columnsMessage.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                columnsMessage.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, 1))
                // The foreign-key and index sets are empty for every table, matching CREATE
                // statements in createAllTables that declare neither. A key or index added to a table must
                // appear in both places, or this check fails.
                val foreignKeysMessage = HashSet<Nothing>(0)
                val indicesMessage = HashSet<Nothing>(0)
                // Equality covers the table name, the column map, and the foreign-key and index
                // sets, so each part must line up.
                val expectedMessage = TableInfo("message", columnsMessage, foreignKeysMessage, indicesMessage)
                val foundMessage = TableInfo.read(db, "message")
                // The first mismatch returns at once, so the tables after it are not read. Fixing
                // one reported table can then reveal the next.
                if (!expectedMessage.equals(foundMessage)) {
                    // The text joins the table name, its entity class and both descriptions.
                    // RoomOpenHelper turns a false result into a failed open that carries this
                    // text.
                    return RoomOpenHelper.ValidationResult(false, "message(galsatia.pgs.com.galsatia.components.database.model.DbMessage).\n"
                            + " Expected:\n" + expectedMessage + "\n"
                            + " Found:\n" + foundMessage)
                }
                // 21 entries, one per column in the notification CREATE statement. Six of them,
                // starting with id, are marked NOT NULL.
                val columnsNotification = HashMap<String, TableInfo.Column>(21)
                columnsNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsNotification.put("backendId", TableInfo.Column("backendId", "INTEGER", false, 0, null, 1))
                columnsNotification.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
                columnsNotification.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
                columnsNotification.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
                columnsNotification.put("notifiedAt", TableInfo.Column("notifiedAt", "INTEGER", true, 0, null, 1))
                columnsNotification.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, 1))
                columnsNotification.put("isShowed", TableInfo.Column("isShowed", "INTEGER", true, 0, null, 1))
                columnsNotification.put("itinerary", TableInfo.Column("itinerary", "INTEGER", false, 0, null, 1))
                columnsNotification.put("inspiration", TableInfo.Column("inspiration", "INTEGER", false, 0, null, 1))
                columnsNotification.put("locationOfDay", TableInfo.Column("locationOfDay", "INTEGER", false, 0, null, 1))
                columnsNotification.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, 1))
                columnsNotification.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, 1))
                columnsNotification.put("fromDay", TableInfo.Column("fromDay", "INTEGER", false, 0, null, 1))
                columnsNotification.put("toDay", TableInfo.Column("toDay", "INTEGER", false, 0, null, 1))
                columnsNotification.put("locationName", TableInfo.Column("locationName", "TEXT", false, 0, null, 1))
                columnsNotification.put("showAt", TableInfo.Column("showAt", "INTEGER", false, 0, null, 1))
                columnsNotification.put("deliveryAt", TableInfo.Column("deliveryAt", "INTEGER", false, 0, null, 1))
                columnsNotification.put("relativeTo", TableInfo.Column("relativeTo", "TEXT", false, 0, null, 1))
                columnsNotification.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1))
                columnsNotification.put("flightId", TableInfo.Column("flightId", "INTEGER", false, 0, null, 1))
                val foreignKeysNotification = HashSet<Nothing>(0)
                val indicesNotification = HashSet<Nothing>(0)
                val expectedNotification = TableInfo("notification", columnsNotification, foreignKeysNotification, indicesNotification)
                val foundNotification = TableInfo.read(db, "notification")
                if (!expectedNotification.equals(foundNotification)) {
                    return RoomOpenHelper.ValidationResult(false, "notification(galsatia.pgs.com.galsatia.components.database.model.DbNotification).\n"
                            + " Expected:\n" + expectedNotification + "\n"
                            + " Found:\n" + foundNotification)
                }
                // Five columns. Only itineraryId is NOT NULL, because it is the key.
                val columnsStayData = HashMap<String, TableInfo.Column>(5)
                // Key place 1 marks the single-column key of stay_data. Every other entry in this
                // block has place 0.
                columnsStayData.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null, 1))
                columnsStayData.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                columnsStayData.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
                columnsStayData.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER", false, 0, null, 1))
                columnsStayData.put("endTimestamp", TableInfo.Column("endTimestamp", "INTEGER", false, 0, null, 1))
                val foreignKeysStayData = HashSet<Nothing>(0)
                val indicesStayData = HashSet<Nothing>(0)
                val expectedStayData = TableInfo("stay_data", columnsStayData, foreignKeysStayData, indicesStayData)
                val foundStayData = TableInfo.read(db, "stay_data")
                if (!expectedStayData.equals(foundStayData)) {
                    return RoomOpenHelper.ValidationResult(false, "stay_data(galsatia.pgs.com.galsatia.components.database.model.DbStayData).\n"
                            + " Expected:\n" + expectedStayData + "\n"
                            + " Found:\n" + foundStayData)
                }
                // Eleven columns. Only id and itineraryId are NOT NULL, and the eight contact
                // texts are all nullable.
                val columnsOperatorInfo = HashMap<String, TableInfo.Column>(11)
                columnsOperatorInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsOperatorInfo.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsOperatorInfo.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("website", TableInfo.Column("website", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("facebookUrl", TableInfo.Column("facebookUrl", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("twitterUrl", TableInfo.Column("twitterUrl", "TEXT", false, 0, null, 1))
                columnsOperatorInfo.put("instagramUrl", TableInfo.Column("instagramUrl", "TEXT", false, 0, null, 1))
                val foreignKeysOperatorInfo = HashSet<Nothing>(0)
                val indicesOperatorInfo = HashSet<Nothing>(0)
                val expectedOperatorInfo = TableInfo(
                    "operator_info",
                    columnsOperatorInfo,
                    foreignKeysOperatorInfo,
                    indicesOperatorInfo
                )
                val foundOperatorInfo = TableInfo.read(db, "operator_info")
                if (!expectedOperatorInfo.equals(foundOperatorInfo)) {
                    return RoomOpenHelper.ValidationResult(false, "operator_info(galsatia.pgs.com.galsatia.components.database.model.DbOperatorInfo).\n"
                            + " Expected:\n" + expectedOperatorInfo + "\n"
                            + " Found:\n" + foundOperatorInfo)
                }
                val columnsDoNotDisturb = HashMap<String, TableInfo.Column>(7)
                // requestedAt is the key column, with place 1. The other NOT NULL columns are
                // time, bookingName, deviceToken, validUntil and itineraryId.
                columnsDoNotDisturb.put("requestedAt", TableInfo.Column("requestedAt", "INTEGER", true, 1, null, 1))
                columnsDoNotDisturb.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
                columnsDoNotDisturb.put("bookingName", TableInfo.Column("bookingName", "TEXT", true, 0, null, 1))
                columnsDoNotDisturb.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", false, 0, null, 1))
                columnsDoNotDisturb.put("deviceToken", TableInfo.Column("deviceToken", "TEXT", true, 0, null, 1))
                columnsDoNotDisturb.put("validUntil", TableInfo.Column("validUntil", "INTEGER", true, 0, null, 1))
                columnsDoNotDisturb.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                val foreignKeysDoNotDisturb = HashSet<Nothing>(0)
                val indicesDoNotDisturb = HashSet<Nothing>(0)
                val expectedDoNotDisturb = TableInfo(
                    "donotdisturbs",
                    columnsDoNotDisturb,
                    foreignKeysDoNotDisturb,
                    indicesDoNotDisturb
                )
                val foundDoNotDisturb = TableInfo.read(db, "donotdisturbs")
                if (!expectedDoNotDisturb.equals(foundDoNotDisturb)) {
                    return RoomOpenHelper.ValidationResult(false, "donotdisturbs(galsatia.pgs.com.galsatia.components.database.model.DbDoNotDisturb).\n"
                            + " Expected:\n" + expectedDoNotDisturb + "\n"
                            + " Found:\n" + foundDoNotDisturb)
                }
                // Six columns, and the key is locationId rather than either itinerary id.
                val columnsNestedItinerary = HashMap<String, TableInfo.Column>(6)
                columnsNestedItinerary.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1, null, 1))
                columnsNestedItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsNestedItinerary.put("nestedItineraryId", TableInfo.Column("nestedItineraryId", "INTEGER", true, 0, null, 1))
                columnsNestedItinerary.put("shortDescription", TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1))
                columnsNestedItinerary.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0, null, 1))
                columnsNestedItinerary.put("displayBookNow", TableInfo.Column("displayBookNow", "INTEGER", false, 0, null, 1))
                val foreignKeysNestedItinerary = HashSet<Nothing>(0)
                val indicesNestedItinerary = HashSet<Nothing>(0)
                val expectedNestedItinerary = TableInfo(
                    "DbNestedItinerary",
                    columnsNestedItinerary,
                    foreignKeysNestedItinerary,
                    indicesNestedItinerary
                )
                val foundNestedItinerary = TableInfo.read(db, "DbNestedItinerary")
                if (!expectedNestedItinerary.equals(foundNestedItinerary)) {
                    return RoomOpenHelper.ValidationResult(false, "DbNestedItinerary(galsatia.pgs.com.galsatia.components.database.model.nesting.DbNestedItinerary).\n"
                            + " Expected:\n" + expectedNestedItinerary + "\n"
                            + " Found:\n" + foundNestedItinerary)
                }
                // All seven DbFeature columns are NOT NULL, so each notNull flag in this block is
                // true.
                val columnsFeature = HashMap<String, TableInfo.Column>(7)
                columnsFeature.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsFeature.put("backendId", TableInfo.Column("backendId", "INTEGER", true, 0, null, 1))
                columnsFeature.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsFeature.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null, 1))
                columnsFeature.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                columnsFeature.put("isFeatured", TableInfo.Column("isFeatured", "INTEGER", true, 0, null, 1))
                columnsFeature.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0, null, 1))
                val foreignKeysFeature = HashSet<Nothing>(0)
                val indicesFeature = HashSet<Nothing>(0)
                val expectedFeature = TableInfo("DbFeature", columnsFeature, foreignKeysFeature, indicesFeature)
                val foundFeature = TableInfo.read(db, "DbFeature")
                if (!expectedFeature.equals(foundFeature)) {
                    return RoomOpenHelper.ValidationResult(false, "DbFeature(galsatia.pgs.com.galsatia.components.database.model.nesting.DbFeature).\n"
                            + " Expected:\n" + expectedFeature + "\n"
                            + " Found:\n" + foundFeature)
                }
                // 15 entries. backendDirectoryId and itineraryId carry places 1 and 2 of the
                // composite key.
                val columnsDirectories = HashMap<String, TableInfo.Column>(15)
                // The key places 1 and 2 follow the order of PRIMARY KEY(`backendDirectoryId`,
                // `itineraryId`) in createAllTables. Swapping them in either place breaks the match.
                columnsDirectories.put("backendDirectoryId", TableInfo.Column("backendDirectoryId", "INTEGER", true, 1, null, 1))
                columnsDirectories.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
                columnsDirectories.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
                columnsDirectories.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                columnsDirectories.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 2, null, 1))
                columnsDirectories.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, 1))
                columnsDirectories.put("backgroundImageId", TableInfo.Column("backgroundImageId", "INTEGER", false, 0, null, 1))
                columnsDirectories.put("backgroundImage", TableInfo.Column("backgroundImage", "TEXT", false, 0, null, 1))
                columnsDirectories.put("videoId", TableInfo.Column("videoId", "INTEGER", false, 0, null, 1))
                columnsDirectories.put("video", TableInfo.Column("video", "TEXT", false, 0, null, 1))
                columnsDirectories.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, 1))
                columnsDirectories.put("weekdaysRestriction", TableInfo.Column("weekdaysRestriction", "INTEGER", true, 0, null, 1))
                columnsDirectories.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                columnsDirectories.put("entityType", TableInfo.Column("entityType", "TEXT", true, 0, null, 1))
                columnsDirectories.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                val foreignKeysDirectories = HashSet<Nothing>(0)
                val indicesDirectories = HashSet<Nothing>(0)
                val expectedDirectories = TableInfo(
                    "directories",
                    columnsDirectories,
                    foreignKeysDirectories,
                    indicesDirectories
                )
                val foundDirectories = TableInfo.read(db, "directories")
                if (!expectedDirectories.equals(foundDirectories)) {
                    return RoomOpenHelper.ValidationResult(false, "directories(galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectory).\n"
                            + " Expected:\n" + expectedDirectories + "\n"
                            + " Found:\n" + foundDirectories)
                }
                // All four file_assets columns are NOT NULL, matching the CREATE statement.
                val columnsFileAssets = HashMap<String, TableInfo.Column>(4)
                columnsFileAssets.put("fileAssetId", TableInfo.Column("fileAssetId", "INTEGER", true, 1, null, 1))
                columnsFileAssets.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                columnsFileAssets.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                columnsFileAssets.put("localPath", TableInfo.Column("localPath", "TEXT", true, 0, null, 1))
                val foreignKeysFileAssets = HashSet<Nothing>(0)
                val indicesFileAssets = HashSet<Nothing>(0)
                val expectedFileAssets = TableInfo(
                    "file_assets",
                    columnsFileAssets,
                    foreignKeysFileAssets,
                    indicesFileAssets
                )
                val foundFileAssets = TableInfo.read(db, "file_assets")
                if (!expectedFileAssets.equals(foundFileAssets)) {
                    return RoomOpenHelper.ValidationResult(false, "file_assets(galsatia.pgs.com.galsatia.components.database.model.asset.DbFileAsset).\n"
                            + " Expected:\n" + expectedFileAssets + "\n"
                            + " Found:\n" + foundFileAssets)
                }
                val columnsDirectoryToFileAsset = HashMap<String, TableInfo.Column>(2)
                // Places 1 and 2 follow the order of PRIMARY KEY(directoryId, fileAssetId). The
                // same holds for every two-column link table below.
                columnsDirectoryToFileAsset.put("directoryId", TableInfo.Column("directoryId", "INTEGER", true, 1, null, 1))
                columnsDirectoryToFileAsset.put("fileAssetId", TableInfo.Column("fileAssetId", "INTEGER", true, 2, null, 1))
                val foreignKeysDirectoryToFileAsset = HashSet<Nothing>(0)
                val indicesDirectoryToFileAsset = HashSet<Nothing>(0)
                val expectedDirectoryToFileAsset = TableInfo(
                    "directory_to_file_asset",
                    columnsDirectoryToFileAsset,
                    foreignKeysDirectoryToFileAsset,
                    indicesDirectoryToFileAsset
                )
                val foundDirectoryToFileAsset = TableInfo.read(
                    db,
                    "directory_to_file_asset"
                )
                if (!expectedDirectoryToFileAsset.equals(foundDirectoryToFileAsset)) {
                    return RoomOpenHelper.ValidationResult(false, "directory_to_file_asset(galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectoryToFileAsset).\n"
                            + " Expected:\n" + expectedDirectoryToFileAsset + "\n"
                            + " Found:\n" + foundDirectoryToFileAsset)
                }
                // Nine columns, with buttonId at key place 1. fileUrl, webpageUrl and type are the
                // only nullable ones.
                val columnsButtons = HashMap<String, TableInfo.Column>(9)
                columnsButtons.put("buttonId", TableInfo.Column("buttonId", "INTEGER", true, 1, null, 1))
                columnsButtons.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                columnsButtons.put("segue", TableInfo.Column("segue", "TEXT", true, 0, null, 1))
                columnsButtons.put("iconPath", TableInfo.Column("iconPath", "TEXT", true, 0, null, 1))
                columnsButtons.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsButtons.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", false, 0, null, 1))
                columnsButtons.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                columnsButtons.put("ownerId", TableInfo.Column("ownerId", "INTEGER", true, 0, null, 1))
                columnsButtons.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                val foreignKeysButtons = HashSet<Nothing>(0)
                val indicesButtons = HashSet<Nothing>(0)
                val expectedButtons = TableInfo("buttons", columnsButtons, foreignKeysButtons, indicesButtons)
                val foundButtons = TableInfo.read(db, "buttons")
                if (!expectedButtons.equals(foundButtons)) {
                    return RoomOpenHelper.ValidationResult(false, "buttons(galsatia.pgs.com.galsatia.components.database.model.DbButton).\n"
                            + " Expected:\n" + expectedButtons + "\n"
                            + " Found:\n" + foundButtons)
                }
                // Two entries, both NOT NULL and both in the key, with buttonId first.
                val columnsButtonToFileAsset = HashMap<String, TableInfo.Column>(2)
                columnsButtonToFileAsset.put("buttonId", TableInfo.Column("buttonId", "INTEGER", true, 1, null, 1))
                columnsButtonToFileAsset.put("fileAssetId", TableInfo.Column("fileAssetId", "INTEGER", true, 2, null, 1))
                val foreignKeysButtonToFileAsset = HashSet<Nothing>(0)
                val indicesButtonToFileAsset = HashSet<Nothing>(0)
                val expectedButtonToFileAsset = TableInfo(
                    "button_to_file_asset",
                    columnsButtonToFileAsset,
                    foreignKeysButtonToFileAsset,
                    indicesButtonToFileAsset
                )
                val foundButtonToFileAsset = TableInfo.read(db, "button_to_file_asset")
                if (!expectedButtonToFileAsset.equals(foundButtonToFileAsset)) {
                    return RoomOpenHelper.ValidationResult(false, "button_to_file_asset(galsatia.pgs.com.galsatia.components.database.model.asset.DbButtonToFileAsset).\n"
                            + " Expected:\n" + expectedButtonToFileAsset + "\n"
                            + " Found:\n" + foundButtonToFileAsset)
                }
                val columnsScreenLabel = HashMap<String, TableInfo.Column>(3)
                columnsScreenLabel.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null, 1))
                // screen is TEXT yet still takes key place 2 after itineraryId. This is the only
                // composite key here with a text part.
                columnsScreenLabel.put("screen", TableInfo.Column("screen", "TEXT", true, 2, null, 1))
                columnsScreenLabel.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                val foreignKeysScreenLabel = HashSet<Nothing>(0)
                val indicesScreenLabel = HashSet<Nothing>(0)
                val expectedScreenLabel = TableInfo(
                    "screen_label",
                    columnsScreenLabel,
                    foreignKeysScreenLabel,
                    indicesScreenLabel
                )
                val foundScreenLabel = TableInfo.read(db, "screen_label")
                if (!expectedScreenLabel.equals(foundScreenLabel)) {
                    return RoomOpenHelper.ValidationResult(false, "screen_label(galsatia.pgs.com.galsatia.components.database.model.DbScreenLabel).\n"
                            + " Expected:\n" + expectedScreenLabel + "\n"
                            + " Found:\n" + foundScreenLabel)
                }
                // Twelve columns. id, label, segue and iconId are NOT NULL, and the rest may be
                // null.
                val columnsMenuButton = HashMap<String, TableInfo.Column>(12)
                columnsMenuButton.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsMenuButton.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("dailyId", TableInfo.Column("dailyId", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                columnsMenuButton.put("segue", TableInfo.Column("segue", "TEXT", true, 0, null, 1))
                columnsMenuButton.put("segueId", TableInfo.Column("segueId", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null, 1))
                columnsMenuButton.put("startAt", TableInfo.Column("startAt", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("endAt", TableInfo.Column("endAt", "INTEGER", false, 0, null, 1))
                columnsMenuButton.put("startAtRelativeTo", TableInfo.Column("startAtRelativeTo", "TEXT", false, 0, null, 1))
                columnsMenuButton.put("endAtRelativeTo", TableInfo.Column("endAtRelativeTo", "TEXT", false, 0, null, 1))
                columnsMenuButton.put("requirePersonalDetails", TableInfo.Column("requirePersonalDetails", "INTEGER", false, 0, null, 1))
                val foreignKeysMenuButton = HashSet<Nothing>(0)
                val indicesMenuButton = HashSet<Nothing>(0)
                val expectedMenuButton = TableInfo(
                    "menu_button",
                    columnsMenuButton,
                    foreignKeysMenuButton,
                    indicesMenuButton
                )
                val foundMenuButton = TableInfo.read(db, "menu_button")
                if (!expectedMenuButton.equals(foundMenuButton)) {
                    return RoomOpenHelper.ValidationResult(false, "menu_button(galsatia.pgs.com.galsatia.components.database.model.DbMenuButton).\n"
                            + " Expected:\n" + expectedMenuButton + "\n"
                            + " Found:\n" + foundMenuButton)
                }
                // Ten columns. Only id and referenceCode are NOT NULL.
                val columnsInspiration = HashMap<String, TableInfo.Column>(10)
                columnsInspiration.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsInspiration.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 0, null, 1))
                columnsInspiration.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
                columnsInspiration.put("contactEmail", TableInfo.Column("contactEmail", "TEXT", false, 0, null, 1))
                columnsInspiration.put("contactPhoneNumber", TableInfo.Column("contactPhoneNumber", "TEXT", false, 0, null, 1))
                columnsInspiration.put("operatorLogo", TableInfo.Column("operatorLogo", "TEXT", false, 0, null, 1))
                columnsInspiration.put("operatorLogoLastUpdate", TableInfo.Column("operatorLogoLastUpdate", "INTEGER", false, 0, null, 1))
                columnsInspiration.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1))
                columnsInspiration.put("firebaseToken", TableInfo.Column("firebaseToken", "TEXT", false, 0, null, 1))
                columnsInspiration.put("loginId", TableInfo.Column("loginId", "TEXT", false, 0, null, 1))
                val foreignKeysInspiration = HashSet<Nothing>(0)
                val indicesInspiration = HashSet<Nothing>(0)
                val expectedInspiration = TableInfo(
                    "inspiration",
                    columnsInspiration,
                    foreignKeysInspiration,
                    indicesInspiration
                )
                val foundInspiration = TableInfo.read(db, "inspiration")
                if (!expectedInspiration.equals(foundInspiration)) {
                    return RoomOpenHelper.ValidationResult(false, "inspiration(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbInspiration).\n"
                            + " Expected:\n" + expectedInspiration + "\n"
                            + " Found:\n" + foundInspiration)
                }
                // Four columns. title is the only nullable one.
                val columnsOverlayRow = HashMap<String, TableInfo.Column>(4)
                columnsOverlayRow.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsOverlayRow.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                columnsOverlayRow.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                columnsOverlayRow.put("inspirationId", TableInfo.Column("inspirationId", "INTEGER", true, 0, null, 1))
                val foreignKeysOverlayRow = HashSet<Nothing>(0)
                val indicesOverlayRow = HashSet<Nothing>(0)
                val expectedOverlayRow = TableInfo(
                    "overlay_row",
                    columnsOverlayRow,
                    foreignKeysOverlayRow,
                    indicesOverlayRow
                )
                val foundOverlayRow = TableInfo.read(db, "overlay_row")
                if (!expectedOverlayRow.equals(foundOverlayRow)) {
                    return RoomOpenHelper.ValidationResult(false, "overlay_row(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbOverlayRow).\n"
                            + " Expected:\n" + expectedOverlayRow + "\n"
                            + " Found:\n" + foundOverlayRow)
                }
                // Seven columns. description, imageUrl and assetId are nullable.
                val columnsOverlayImage = HashMap<String, TableInfo.Column>(7)
                columnsOverlayImage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsOverlayImage.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                columnsOverlayImage.put("imageLastUpdate", TableInfo.Column("imageLastUpdate", "INTEGER", true, 0, null, 1))
                columnsOverlayImage.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                columnsOverlayImage.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
                columnsOverlayImage.put("overlayRowId", TableInfo.Column("overlayRowId", "INTEGER", true, 0, null, 1))
                columnsOverlayImage.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysOverlayImage = HashSet<Nothing>(0)
                val indicesOverlayImage = HashSet<Nothing>(0)
                val expectedOverlayImage = TableInfo(
                    "overlay_image",
                    columnsOverlayImage,
                    foreignKeysOverlayImage,
                    indicesOverlayImage
                )
                val foundOverlayImage = TableInfo.read(db, "overlay_image")
                if (!expectedOverlayImage.equals(foundOverlayImage)) {
                    return RoomOpenHelper.ValidationResult(false, "overlay_image(galsatia.pgs.com.galsatia.components.database.model.inspirations.OverlayImageDb).\n"
                            + " Expected:\n" + expectedOverlayImage + "\n"
                            + " Found:\n" + foundOverlayImage)
                }
                // Three columns, with locationId at key place 1 and json NOT NULL.
                val columnsWeather = HashMap<String, TableInfo.Column>(3)
                columnsWeather.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1, null, 1))
                columnsWeather.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsWeather.put("json", TableInfo.Column("json", "TEXT", true, 0, null, 1))
                val foreignKeysWeather = HashSet<Nothing>(0)
                val indicesWeather = HashSet<Nothing>(0)
                val expectedWeather = TableInfo("weather", columnsWeather, foreignKeysWeather, indicesWeather)
                val foundWeather = TableInfo.read(db, "weather")
                if (!expectedWeather.equals(foundWeather)) {
                    return RoomOpenHelper.ValidationResult(false, "weather(galsatia.pgs.com.galsatia.components.database.model.DbWeather).\n"
                            + " Expected:\n" + expectedWeather + "\n"
                            + " Found:\n" + foundWeather)
                }
                // 14 columns, matching the location CREATE statement.
                val columnsLocation = HashMap<String, TableInfo.Column>(14)
                columnsLocation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsLocation.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                columnsLocation.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
                columnsLocation.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
                columnsLocation.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsLocation.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                columnsLocation.put("pdfUrl", TableInfo.Column("pdfUrl", "TEXT", false, 0, null, 1))
                columnsLocation.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                // pdfUrlLastUpdate is checked as TEXT. Changing it to INTEGER would need a
                // matching change to the CREATE statement and a migration.
                columnsLocation.put("pdfUrlLastUpdate", TableInfo.Column("pdfUrlLastUpdate", "TEXT", false, 0, null, 1))
                columnsLocation.put("showInMaps", TableInfo.Column("showInMaps", "INTEGER", true, 0, null, 1))
                columnsLocation.put("showInWeather", TableInfo.Column("showInWeather", "INTEGER", true, 0, null, 1))
                columnsLocation.put("availableOffline", TableInfo.Column("availableOffline", "INTEGER", true, 0, null, 1))
                columnsLocation.put("timezoneName", TableInfo.Column("timezoneName", "TEXT", false, 0, null, 1))
                columnsLocation.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysLocation = HashSet<Nothing>(0)
                val indicesLocation = HashSet<Nothing>(0)
                val expectedLocation = TableInfo("location", columnsLocation, foreignKeysLocation, indicesLocation)
                val foundLocation = TableInfo.read(db, "location")
                if (!expectedLocation.equals(foundLocation)) {
                    return RoomOpenHelper.ValidationResult(false, "location(galsatia.pgs.com.galsatia.components.database.model.DbLocation).\n"
                            + " Expected:\n" + expectedLocation + "\n"
                            + " Found:\n" + foundLocation)
                }
                // Ten columns for daily, one of which carries a default value.
                val columnsDaily = HashMap<String, TableInfo.Column>(10)
                columnsDaily.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsDaily.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, 1))
                columnsDaily.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                columnsDaily.put("headline", TableInfo.Column("headline", "TEXT", false, 0, null, 1))
                columnsDaily.put("shortInformation", TableInfo.Column("shortInformation", "TEXT", false, 0, null, 1))
                // The fifth argument is the default as text, "false", matching DEFAULT false in
                // the CREATE statement. A column added without that default would fail this check.
                columnsDaily.put("hideDayInfo", TableInfo.Column("hideDayInfo", "INTEGER", true, 0, "false", 1))
                columnsDaily.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDaily.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                columnsDaily.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsDaily.put("locationId", TableInfo.Column("locationId", "INTEGER", false, 0, null, 1))
                val foreignKeysDaily = HashSet<Nothing>(0)
                val indicesDaily = HashSet<Nothing>(0)
                val expectedDaily = TableInfo("daily", columnsDaily, foreignKeysDaily, indicesDaily)
                val foundDaily = TableInfo.read(db, "daily")
                if (!expectedDaily.equals(foundDaily)) {
                    return RoomOpenHelper.ValidationResult(false, "daily(galsatia.pgs.com.galsatia.components.database.model.DbDaily).\n"
                            + " Expected:\n" + expectedDaily + "\n"
                            + " Found:\n" + foundDaily)
                }
                // Six columns. pdfAssetId and webpageUrl are nullable.
                val columnsDailyDocument = HashMap<String, TableInfo.Column>(6)
                columnsDailyDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsDailyDocument.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDailyDocument.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                columnsDailyDocument.put("dailyId", TableInfo.Column("dailyId", "INTEGER", true, 0, null, 1))
                columnsDailyDocument.put("pdfAssetId", TableInfo.Column("pdfAssetId", "INTEGER", false, 0, null, 1))
                columnsDailyDocument.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                val foreignKeysDailyDocument = HashSet<Nothing>(0)
                val indicesDailyDocument = HashSet<Nothing>(0)
                val expectedDailyDocument = TableInfo(
                    "daily_document",
                    columnsDailyDocument,
                    foreignKeysDailyDocument,
                    indicesDailyDocument
                )
                val foundDailyDocument = TableInfo.read(db, "daily_document")
                if (!expectedDailyDocument.equals(foundDailyDocument)) {
                    return RoomOpenHelper.ValidationResult(false, "daily_document(galsatia.pgs.com.galsatia.components.database.model.DbDailyDocument).\n"
                            + " Expected:\n" + expectedDailyDocument + "\n"
                            + " Found:\n" + foundDailyDocument)
                }
                // Nine columns for document. url, webpageUrl, position and assetId may be null.
                val columnsDocument = HashMap<String, TableInfo.Column>(9)
                columnsDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsDocument.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                columnsDocument.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
                columnsDocument.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                columnsDocument.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDocument.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsDocument.put("position", TableInfo.Column("position", "INTEGER", false, 0, null, 1))
                columnsDocument.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
                columnsDocument.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysDocument = HashSet<Nothing>(0)
                val indicesDocument = HashSet<Nothing>(0)
                val expectedDocument = TableInfo(
                    "document",
                    columnsDocument,
                    foreignKeysDocument,
                    indicesDocument
                )
                val foundDocument = TableInfo.read(db, "document")
                if (!expectedDocument.equals(foundDocument)) {
                    return RoomOpenHelper.ValidationResult(false, "document(galsatia.pgs.com.galsatia.components.database.model.DbDocument).\n"
                            + " Expected:\n" + expectedDocument + "\n"
                            + " Found:\n" + foundDocument)
                }
                // Seven columns, two of which carry defaults.
                val columnsClient = HashMap<String, TableInfo.Column>(7)
                columnsClient.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                // Default "0" mirrors DEFAULT 0 on backendId. The value is compared as text, like
                // "false" below.
                columnsClient.put("backendId", TableInfo.Column("backendId", "INTEGER", true, 0, "0", 1))
                columnsClient.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, 1))
                columnsClient.put("friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0, null, 1))
                // hasPersonalisedContent is NOT NULL with default "false".
                // isCurrentForAuthenticatedUser on the next line has neither.
                columnsClient.put("hasPersonalisedContent", TableInfo.Column("hasPersonalisedContent", "INTEGER", true, 0, "false", 1))
                columnsClient.put("isCurrentForAuthenticatedUser", TableInfo.Column("isCurrentForAuthenticatedUser", "INTEGER", false, 0, null, 1))
                columnsClient.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                val foreignKeysClient = HashSet<Nothing>(0)
                val indicesClient = HashSet<Nothing>(0)
                val expectedClient = TableInfo("client", columnsClient, foreignKeysClient, indicesClient)
                val foundClient = TableInfo.read(db, "client")
                if (!expectedClient.equals(foundClient)) {
                    return RoomOpenHelper.ValidationResult(false, "client(galsatia.pgs.com.galsatia.components.database.model.DbClient).\n"
                            + " Expected:\n" + expectedClient + "\n"
                            + " Found:\n" + foundClient)
                }
                // Four columns, with key places 1 and 2 for itineraryId then poiId.
                val columnsPoiItinerary = HashMap<String, TableInfo.Column>(4)
                columnsPoiItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null, 1))
                columnsPoiItinerary.put("poiId", TableInfo.Column("poiId", "INTEGER", true, 2, null, 1))
                columnsPoiItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                columnsPoiItinerary.put("position", TableInfo.Column("position", "INTEGER", false, 0, null, 1))
                val foreignKeysPoiItinerary = HashSet<Nothing>(0)
                val indicesPoiItinerary = HashSet<Nothing>(0)
                val expectedPoiItinerary = TableInfo(
                    "poi_itinerary",
                    columnsPoiItinerary,
                    foreignKeysPoiItinerary,
                    indicesPoiItinerary
                )
                val foundPoiItinerary = TableInfo.read(db, "poi_itinerary")
                if (!expectedPoiItinerary.equals(foundPoiItinerary)) {
                    return RoomOpenHelper.ValidationResult(false, "poi_itinerary(galsatia.pgs.com.galsatia.components.database.model.maps.DbPoiItinerary).\n"
                            + " Expected:\n" + expectedPoiItinerary + "\n"
                            + " Found:\n" + foundPoiItinerary)
                }
                // 13 columns for point_of_interest, three of them NOT NULL besides id.
                val columnsPointOfInterest = HashMap<String, TableInfo.Column>(13)
                columnsPointOfInterest.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsPointOfInterest.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
                columnsPointOfInterest.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
                columnsPointOfInterest.put("infoLabel", TableInfo.Column("infoLabel", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("country", TableInfo.Column("country", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("iconId", TableInfo.Column("iconId", "INTEGER", false, 0, null, 1))
                columnsPointOfInterest.put("iconLabel", TableInfo.Column("iconLabel", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsPointOfInterest.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0, null, 1))
                columnsPointOfInterest.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                columnsPointOfInterest.put("color", TableInfo.Column("color", "TEXT", false, 0, null, 1))
                val foreignKeysPointOfInterest = HashSet<Nothing>(0)
                val indicesPointOfInterest = HashSet<Nothing>(0)
                val expectedPointOfInterest = TableInfo(
                    "point_of_interest",
                    columnsPointOfInterest,
                    foreignKeysPointOfInterest,
                    indicesPointOfInterest
                )
                val foundPointOfInterest = TableInfo.read(db, "point_of_interest")
                if (!expectedPointOfInterest.equals(foundPointOfInterest)) {
                    return RoomOpenHelper.ValidationResult(false, "point_of_interest(galsatia.pgs.com.galsatia.components.database.model.maps.DbPointOfInterest).\n"
                            + " Expected:\n" + expectedPointOfInterest + "\n"
                            + " Found:\n" + foundPointOfInterest)
                }
                // 27 entries, the same count as the db_flight CREATE statement. The two REAL
                // offsets are checked with type REAL.
                val columnsDbFlight = HashMap<String, TableInfo.Column>(27)
                columnsDbFlight.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsDbFlight.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("status", TableInfo.Column("status", "TEXT", false, 0, null, 1))
                columnsDbFlight.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", false, 0, null, 1))
                columnsDbFlight.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("airlineName", TableInfo.Column("airlineName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("mapLastUpdate", TableInfo.Column("mapLastUpdate", "INTEGER", false, 0, null, 1))
                columnsDbFlight.put("mapUrl", TableInfo.Column("mapUrl", "TEXT", false, 0, null, 1))
                columnsDbFlight.put("departureAirportCode", TableInfo.Column("departureAirportCode", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureAirportName", TableInfo.Column("departureAirportName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureCityName", TableInfo.Column("departureCityName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureScheduledTimestamp", TableInfo.Column("departureScheduledTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("departureEstimatedTimestamp", TableInfo.Column("departureEstimatedTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("departureAirportTimeOffset", TableInfo.Column("departureAirportTimeOffset", "REAL", true, 0, null, 1))
                columnsDbFlight.put("departureTerminal", TableInfo.Column("departureTerminal", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("departureGate", TableInfo.Column("departureGate", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalAirportCode", TableInfo.Column("arrivalAirportCode", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalAirportName", TableInfo.Column("arrivalAirportName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalCityName", TableInfo.Column("arrivalCityName", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalScheduledTimestamp", TableInfo.Column("arrivalScheduledTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("arrivalEstimatedTimestamp", TableInfo.Column("arrivalEstimatedTimestamp", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("arrivalAirportTimeOffset", TableInfo.Column("arrivalAirportTimeOffset", "REAL", true, 0, null, 1))
                columnsDbFlight.put("arrivalTerminal", TableInfo.Column("arrivalTerminal", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("arrivalGate", TableInfo.Column("arrivalGate", "TEXT", true, 0, null, 1))
                columnsDbFlight.put("dayNumber", TableInfo.Column("dayNumber", "INTEGER", false, 0, null, 1))
                columnsDbFlight.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsDbFlight.put("mapAssetId", TableInfo.Column("mapAssetId", "INTEGER", false, 0, null, 1))
                val foreignKeysDbFlight = HashSet<Nothing>(0)
                val indicesDbFlight = HashSet<Nothing>(0)
                val expectedDbFlight = TableInfo("db_flight", columnsDbFlight, foreignKeysDbFlight, indicesDbFlight)
                val foundDbFlight = TableInfo.read(db, "db_flight")
                if (!expectedDbFlight.equals(foundDbFlight)) {
                    return RoomOpenHelper.ValidationResult(false, "db_flight(galsatia.pgs.com.galsatia.features.flights.model.database.DbFlight).\n"
                            + " Expected:\n" + expectedDbFlight + "\n"
                            + " Found:\n" + foundDbFlight)
                }
                val columnsJournal = HashMap<String, TableInfo.Column>(14)
                // id is nullable with key place 0, because in journal the key is uuid.
                columnsJournal.put("id", TableInfo.Column("id", "INTEGER", false, 0, null, 1))
                // uuid is TEXT with key place 1. Moving the key back to id would change both this
                // entry and the one above.
                columnsJournal.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, 1))
                columnsJournal.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1))
                columnsJournal.put("username", TableInfo.Column("username", "TEXT", false, 0, null, 1))
                columnsJournal.put("photo", TableInfo.Column("photo", "TEXT", false, 0, null, 1))
                columnsJournal.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, 1))
                columnsJournal.put("position", TableInfo.Column("position", "INTEGER", false, 0, null, 1))
                columnsJournal.put("content", TableInfo.Column("content", "TEXT", false, 0, null, 1))
                columnsJournal.put("isOwner", TableInfo.Column("isOwner", "INTEGER", true, 0, null, 1))
                columnsJournal.put("imageLastUpdated", TableInfo.Column("imageLastUpdated", "INTEGER", false, 0, null, 1))
                columnsJournal.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1))
                columnsJournal.put("syncAction", TableInfo.Column("syncAction", "TEXT", true, 0, null, 1))
                columnsJournal.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsJournal.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val foreignKeysJournal = HashSet<Nothing>(0)
                val indicesJournal = HashSet<Nothing>(0)
                val expectedJournal = TableInfo("journal", columnsJournal, foreignKeysJournal, indicesJournal)
                val foundJournal = TableInfo.read(db, "journal")
                if (!expectedJournal.equals(foundJournal)) {
                    return RoomOpenHelper.ValidationResult(false, "journal(galsatia.pgs.com.galsatia.components.database.model.DbJournal).\n"
                            + " Expected:\n" + expectedJournal + "\n"
                            + " Found:\n" + foundJournal)
                }
                // Four columns, all NOT NULL.
                val columnsReferenceHistory = HashMap<String, TableInfo.Column>(4)
                columnsReferenceHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsReferenceHistory.put("refCode", TableInfo.Column("refCode", "TEXT", true, 0, null, 1))
                columnsReferenceHistory.put("insertTime", TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1))
                columnsReferenceHistory.put("isInspiration", TableInfo.Column("isInspiration", "INTEGER", true, 0, null, 1))
                val foreignKeysReferenceHistory = HashSet<Nothing>(0)
                val indicesReferenceHistory = HashSet<Nothing>(0)
                val expectedReferenceHistory = TableInfo(
                    "reference_history",
                    columnsReferenceHistory,
                    foreignKeysReferenceHistory,
                    indicesReferenceHistory
                )
                val foundReferenceHistory = TableInfo.read(db, "reference_history")
                if (!expectedReferenceHistory.equals(foundReferenceHistory)) {
                    return RoomOpenHelper.ValidationResult(false, "reference_history(galsatia.pgs.com.galsatia.components.database.model.DbReferenceHistory).\n"
                            + " Expected:\n" + expectedReferenceHistory + "\n"
                            + " Found:\n" + foundReferenceHistory)
                }
                val columnsAsset = HashMap<String, TableInfo.Column>(7)
                columnsAsset.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsAsset.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", false, 0, null, 1))
                columnsAsset.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null, 1))
                columnsAsset.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null, 1))
                columnsAsset.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
                columnsAsset.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                // Default "false" mirrors DEFAULT false on shouldDownloadFreshFile.
                columnsAsset.put("shouldDownloadFreshFile", TableInfo.Column("shouldDownloadFreshFile", "INTEGER", true, 0, "false", 1))
                val foreignKeysAsset = HashSet<Nothing>(0)
                val indicesAsset = HashSet<Nothing>(0)
                val expectedAsset = TableInfo("asset", columnsAsset, foreignKeysAsset, indicesAsset)
                val foundAsset = TableInfo.read(db, "asset")
                if (!expectedAsset.equals(foundAsset)) {
                    return RoomOpenHelper.ValidationResult(false, "asset(galsatia.pgs.com.galsatia.components.database.model.asset.DbAsset).\n"
                            + " Expected:\n" + expectedAsset + "\n"
                            + " Found:\n" + foundAsset)
                }
                // The capacity of 43 equals the itinerary column count, the largest in the schema.
                val columnsItinerary = HashMap<String, TableInfo.Column>(43)
                columnsItinerary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsItinerary.put("refNumber", TableInfo.Column("refNumber", "TEXT", true, 0, null, 1))
                columnsItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                columnsItinerary.put("currentNestingConfiguration", TableInfo.Column("currentNestingConfiguration", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("loggedSeparately", TableInfo.Column("loggedSeparately", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("operatorLogo", TableInfo.Column("operatorLogo", "TEXT", false, 0, null, 1))
                columnsItinerary.put("operatorLogoLastUpdate", TableInfo.Column("operatorLogoLastUpdate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("destination", TableInfo.Column("destination", "TEXT", false, 0, null, 1))
                columnsItinerary.put("travelerName", TableInfo.Column("travelerName", "TEXT", false, 0, null, 1))
                columnsItinerary.put("departureDate", TableInfo.Column("departureDate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("returnDate", TableInfo.Column("returnDate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("homeScreenDescription", TableInfo.Column("homeScreenDescription", "TEXT", false, 0, null, 1))
                columnsItinerary.put("photo", TableInfo.Column("photo", "TEXT", false, 0, null, 1))
                columnsItinerary.put("photoLastUpdate", TableInfo.Column("photoLastUpdate", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("holidayType", TableInfo.Column("holidayType", "TEXT", false, 0, null, 1))
                columnsItinerary.put("timeZone", TableInfo.Column("timeZone", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isHideDays", TableInfo.Column("isHideDays", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("leadName", TableInfo.Column("leadName", "TEXT", false, 0, null, 1))
                columnsItinerary.put("leadSurname", TableInfo.Column("leadSurname", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isOperatorUserFeatureSbi", TableInfo.Column("isOperatorUserFeatureSbi", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("inspiration", TableInfo.Column("inspiration", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("gcmRegisterId", TableInfo.Column("gcmRegisterId", "TEXT", false, 0, null, 1))
                columnsItinerary.put("loginId", TableInfo.Column("loginId", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isOperatorUserFeatureNotifications", TableInfo.Column("isOperatorUserFeatureNotifications", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("language", TableInfo.Column("language", "TEXT", false, 0, null, 1))
                columnsItinerary.put("clientName", TableInfo.Column("clientName", "TEXT", false, 0, null, 1))
                columnsItinerary.put("clientId", TableInfo.Column("clientId", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("weatherUpdateDate", TableInfo.Column("weatherUpdateDate", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("flightsUpdateDate", TableInfo.Column("flightsUpdateDate", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("loginTime", TableInfo.Column("loginTime", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("dailyActivitiesDays", TableInfo.Column("dailyActivitiesDays", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("dndCutOffTime", TableInfo.Column("dndCutOffTime", "TEXT", false, 0, null, 1))
                columnsItinerary.put("isRequirePersonalDetails", TableInfo.Column("isRequirePersonalDetails", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0, null, 1))
                columnsItinerary.put("shortDescription", TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1))
                columnsItinerary.put("downloadVideos", TableInfo.Column("downloadVideos", "INTEGER", true, 0, null, 1))
                columnsItinerary.put("lastRefreshTimestamp", TableInfo.Column("lastRefreshTimestamp", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("checkInTime", TableInfo.Column("checkInTime", "TEXT", false, 0, null, 1))
                columnsItinerary.put("temperatureScale", TableInfo.Column("temperatureScale", "TEXT", false, 0, null, 1))
                columnsItinerary.put("inspirationsLabel", TableInfo.Column("inspirationsLabel", "TEXT", false, 0, null, 1))
                columnsItinerary.put("allowPasscodeEntry", TableInfo.Column("allowPasscodeEntry", "INTEGER", false, 0, null, 1))
                columnsItinerary.put("defaultReferenceCode", TableInfo.Column("defaultReferenceCode", "TEXT", false, 0, null, 1))
                columnsItinerary.put("photobookLink", TableInfo.Column("photobookLink", "TEXT", false, 0, null, 1))
                val foreignKeysItinerary = HashSet<Nothing>(0)
                val indicesItinerary = HashSet<Nothing>(0)
                val expectedItinerary = TableInfo("itinerary", columnsItinerary, foreignKeysItinerary, indicesItinerary)
                val foundItinerary = TableInfo.read(db, "itinerary")
                if (!expectedItinerary.equals(foundItinerary)) {
                    return RoomOpenHelper.ValidationResult(false, "itinerary(galsatia.pgs.com.galsatia.components.database.model.DbItinerary).\n"
                            + " Expected:\n" + expectedItinerary + "\n"
                            + " Found:\n" + foundItinerary)
                }
                // All five waypoint columns are NOT NULL.
                val columnsWaypoint = HashMap<String, TableInfo.Column>(5)
                columnsWaypoint.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsWaypoint.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 0, null, 1))
                columnsWaypoint.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
                columnsWaypoint.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
                columnsWaypoint.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                val foreignKeysWaypoint = HashSet<Nothing>(0)
                val indicesWaypoint = HashSet<Nothing>(0)
                val expectedWaypoint = TableInfo("waypoint", columnsWaypoint, foreignKeysWaypoint, indicesWaypoint)
                val foundWaypoint = TableInfo.read(db, "waypoint")
                if (!expectedWaypoint.equals(foundWaypoint)) {
                    return RoomOpenHelper.ValidationResult(false, "waypoint(galsatia.pgs.com.galsatia.components.database.model.maps.DbWaypoint).\n"
                            + " Expected:\n" + expectedWaypoint + "\n"
                            + " Found:\n" + foundWaypoint)
                }
                // Two entries, both NOT NULL and both in the key.
                val columnsTrackPoi = HashMap<String, TableInfo.Column>(2)
                columnsTrackPoi.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 1, null, 1))
                columnsTrackPoi.put("poiId", TableInfo.Column("poiId", "INTEGER", true, 2, null, 1))
                val foreignKeysTrackPoi = HashSet<Nothing>(0)
                val indicesTrackPoi = HashSet<Nothing>(0)
                val expectedTrackPoi = TableInfo(
                    "track_poi",
                    columnsTrackPoi,
                    foreignKeysTrackPoi,
                    indicesTrackPoi
                )
                val foundTrackPoi = TableInfo.read(db, "track_poi")
                if (!expectedTrackPoi.equals(foundTrackPoi)) {
                    return RoomOpenHelper.ValidationResult(false, "track_poi(galsatia.pgs.com.galsatia.components.database.model.maps.DbTrackPoi).\n"
                            + " Expected:\n" + expectedTrackPoi + "\n"
                            + " Found:\n" + foundTrackPoi)
                }
                val columnsMapOverlay = HashMap<String, TableInfo.Column>(14)
                // uuid is checked as BLOB, the only BLOB column in the schema, and it holds key
                // place 1.
                columnsMapOverlay.put("uuid", TableInfo.Column("uuid", "BLOB", true, 1, null, 1))
                columnsMapOverlay.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                columnsMapOverlay.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("fileId", TableInfo.Column("fileId", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("fileTimestampInSeconds", TableInfo.Column("fileTimestampInSeconds", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("assetId", TableInfo.Column("assetId", "INTEGER", true, 0, null, 1))
                columnsMapOverlay.put("topLeftlatitude", TableInfo.Column("topLeftlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("topLeftlongitude", TableInfo.Column("topLeftlongitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("topRightlatitude", TableInfo.Column("topRightlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("topRightlongitude", TableInfo.Column("topRightlongitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomRightlatitude", TableInfo.Column("bottomRightlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomRightlongitude", TableInfo.Column("bottomRightlongitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomLeftlatitude", TableInfo.Column("bottomLeftlatitude", "REAL", true, 0, null, 1))
                columnsMapOverlay.put("bottomLeftlongitude", TableInfo.Column("bottomLeftlongitude", "REAL", true, 0, null, 1))
                val foreignKeysMapOverlay = HashSet<Nothing>(0)
                val indicesMapOverlay = HashSet<Nothing>(0)
                val expectedMapOverlay = TableInfo(
                    "map_overlay",
                    columnsMapOverlay,
                    foreignKeysMapOverlay,
                    indicesMapOverlay
                )
                val foundMapOverlay = TableInfo.read(db, "map_overlay")
                if (!expectedMapOverlay.equals(foundMapOverlay)) {
                    return RoomOpenHelper.ValidationResult(false, "map_overlay(galsatia.pgs.com.galsatia.components.database.model.maps.DbMapOverlay).\n"
                            + " Expected:\n" + expectedMapOverlay + "\n"
                            + " Found:\n" + foundMapOverlay)
                }
                // Two columns, id and email, both NOT NULL.
                val columnsAuthUser = HashMap<String, TableInfo.Column>(2)
                columnsAuthUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsAuthUser.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
                val foreignKeysAuthUser = HashSet<Nothing>(0)
                val indicesAuthUser = HashSet<Nothing>(0)
                val expectedAuthUser = TableInfo("auth_user", columnsAuthUser, foreignKeysAuthUser, indicesAuthUser)
                val foundAuthUser = TableInfo.read(db, "auth_user")
                if (!expectedAuthUser.equals(foundAuthUser)) {
                    return RoomOpenHelper.ValidationResult(false, "auth_user(galsatia.pgs.com.galsatia.components.database.model.DbAuthUser).\n"
                            + " Expected:\n" + expectedAuthUser + "\n"
                            + " Found:\n" + foundAuthUser)
                }
                // 16 columns. id, itineraryId, refNumber, type, isDefault and inProgress are NOT
                // NULL.
                val columnsAuthItinerary = HashMap<String, TableInfo.Column>(16)
                columnsAuthItinerary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                columnsAuthItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                columnsAuthItinerary.put("refNumber", TableInfo.Column("refNumber", "TEXT", true, 0, null, 1))
                columnsAuthItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                columnsAuthItinerary.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("destination", TableInfo.Column("destination", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("holidayType", TableInfo.Column("holidayType", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("date", TableInfo.Column("date", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("authUserName", TableInfo.Column("authUserName", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingName", TableInfo.Column("bookingName", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingEmail", TableInfo.Column("bookingEmail", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingStartDate", TableInfo.Column("bookingStartDate", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("bookingEndDate", TableInfo.Column("bookingEndDate", "TEXT", false, 0, null, 1))
                columnsAuthItinerary.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1))
                columnsAuthItinerary.put("inProgress", TableInfo.Column("inProgress", "INTEGER", true, 0, null, 1))
                val foreignKeysAuthItinerary = HashSet<Nothing>(0)
                val indicesAuthItinerary = HashSet<Nothing>(0)
                val expectedAuthItinerary = TableInfo(
                    "auth_itinerary",
                    columnsAuthItinerary,
                    foreignKeysAuthItinerary,
                    indicesAuthItinerary
                )
                val foundAuthItinerary = TableInfo.read(db, "auth_itinerary")
                if (!expectedAuthItinerary.equals(foundAuthItinerary)) {
                    return RoomOpenHelper.ValidationResult(false, "auth_itinerary(galsatia.pgs.com.galsatia.components.database.model.DbAuthItinerary).\n"
                            + " Expected:\n" + expectedAuthItinerary + "\n"
                            + " Found:\n" + foundAuthItinerary)
                }
                // Reached only after all 35 tables matched. true with a null message lets the open
                // continue to onPostMigrate and onOpen.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "952840c494acf69243deaa71469bb96c", "c9bf0da83b37b7cd9344e4bab2e2880a")
        // The open helper built above is handed to the builder here. config.sqliteOpenHelperFactory then produces the
        // value returned from createOpenHelper.
        val builder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openHelper)
            .build()
        // The factory chosen on the builder builds the real helper under config.name. A null name,
        // as an in-memory builder uses, gives a database that lives only in memory.
        val _driver = config.sqliteOpenHelperFactory.create(builder)
        // Room keeps the returned helper as openHelper, the same object clearAllTables uses for
        // its writable connection.
        return _driver
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // Migrations are listed by ascending start version. The last one ends at 16, the number
        // given with the callback in createOpenHelper.
        return arrayListOf(
            Migration7To8(), Migration8To9(), Migration9To10(),
            Migration10To11(), Migration11To12(), Migration13To14(),
            Migration14To15(), Migration15To16()
        )
    }

    /**
     * An empty set tells the builder that none of the listed migrations needs an AutoMigrationSpec
     * instance.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _typesSet = HashSet<Class<out AutoMigrationSpec>>()
        return _typesSet
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        // Keys are DAO interface classes, and each value lists the converter classes that
        // implementation needs. Room checks during setup that the builder supplied each one.
        val _typesMap = HashMap<Class<*>, List<Class<*>>>()
        // Each interface is paired with the implementation its getter below returns. For example,
        // TravelStore goes with NotificationDao, the same pairing getNotificationDao serves from
        // daoHolderTwo. Swapping an implementation means changing both the holder and its entry
        // here.
        _typesMap.put(MessageDao::class.java, MessageDaoImpl.getRequiredConverters())
        _typesMap.put(TravelStore::class.java, NotificationDao.getRequiredConverters())
        _typesMap.put(StayDao::class.java, StayDataDao.getRequiredConverters())
        _typesMap.put(OperatorInfoDao::class.java, OperatorInfoDaoImpl.getRequiredConverters())
        _typesMap.put(DoNotDisturbDao::class.java, DoNotDisturbDaoImpl.getRequiredConverters())
        _typesMap.put(NestedItineraryDao::class.java, NestedItineraryDaoImpl.getRequiredConverters())
        _typesMap.put(FeatureDao::class.java, FeatureDaoImpl.getRequiredConverters())
        _typesMap.put(DirectoryAccess::class.java, DirectoryDaoImpl.getRequiredConverters())
        _typesMap.put(FileAssetDao::class.java, FileAssetDaoImpl.getRequiredConverters())
        _typesMap.put(ButtonDao::class.java, ButtonDaoImpl.getRequiredConverters())
        _typesMap.put(ScreenLabelDao::class.java, ScreenLabelDaoImpl.getRequiredConverters())
        _typesMap.put(MenuDao::class.java, MenuButtonDaoImpl.getRequiredConverters())
        _typesMap.put(TripDao::class.java, InspirationDao.getRequiredConverters())
        _typesMap.put(JournalUpsertDao::class.java, OverlayRowDaoImpl.getRequiredConverters())
        _typesMap.put(ImageDao::class.java, OverlayImageDaoImpl.getRequiredConverters())
        // NoteDao is paired with WeatherDao, the same class getNoteDao returns from
        // daoHolderSixteen.
        _typesMap.put(NoteDao::class.java, WeatherDao.getRequiredConverters())
        _typesMap.put(DbLocationDao::class.java, LocationDaoImpl.getRequiredConverters())
        _typesMap.put(ItineraryDao3::class.java, DailyDaoImpl.getRequiredConverters())
        _typesMap.put(DailyDocumentDao::class.java, DailyDocumentDaoImpl.getRequiredConverters())
        _typesMap.put(DocumentDao::class.java, DocumentDaoImpl.getRequiredConverters())
        _typesMap.put(ItineraryDao2::class.java, ClientDaoImpl.getRequiredConverters())
        _typesMap.put(PoiItineraryRepository::class.java, PoiItineraryDao.getRequiredConverters())
        _typesMap.put(PointOfInterestDao::class.java, PointOfInterestDaoImpl.getRequiredConverters())
        // ItineraryStore is paired with FlightDaoImpl, matching getFlightDao and
        // daoHolderTwentyFour.
        _typesMap.put(ItineraryStore::class.java, FlightDaoImpl.getRequiredConverters())
        _typesMap.put(JournalDao::class.java, JournalDao_Impl.getRequiredConverters())
        _typesMap.put(ReferenceCodeDao::class.java, ReferenceHistoryDao_Impl.getRequiredConverters())
        _typesMap.put(AssetDao::class.java, AssetDaoImpl.getRequiredConverters())
        _typesMap.put(ItineraryDao::class.java, ItineraryDaoImpl.getRequiredConverters())
        _typesMap.put(WaypointDao::class.java, WaypointDaoImpl.getRequiredConverters())
        _typesMap.put(TrackPoiDao::class.java, TrackPoiDaoImpl.getRequiredConverters())
        _typesMap.put(MapOverlayBaseDao::class.java, MapOverlayDao.getRequiredConverters())
        _typesMap.put(ItineraryDataSource::class.java, AuthUserDaoImpl.getRequiredConverters())
        // The last of 33 entries, one per getter below. OperatorInfoBatchDao goes with
        // AuthItineraryDao, as in daoHolderThirtyThree.
        _typesMap.put(OperatorInfoBatchDao::class.java, AuthItineraryDao.getRequiredConverters())
        return _typesMap
    }

    /**
     * getMessageDao returns the MessageDaoImpl from daoHolderOne. The getters below follow the
     * holders in order, so the returned type, not the getter name, shows which DAO comes back.
     */
    override fun getMessageDao(): MessageDao = daoHolderOne.value

    override fun getNotificationDao(): TravelStore = daoHolderTwo.value

    override fun getStayDao(): StayDao = daoHolderThree.value

    override fun getOperatorInfoDao(): OperatorInfoDao = daoHolderFour.value

    override fun getDoNotDisturbDao(): DoNotDisturbDao = daoHolderFive.value

    override fun getNestedItineraryDao(): NestedItineraryDao = daoHolderSix.value

    override fun getFeatureDao(): FeatureDao = daoHolderSeven.value

    override fun getDirectoryDao(): DirectoryAccess = daoHolderEight.value

    override fun getFileAssetDao(): FileAssetDao = daoHolderNine.value

    override fun getButtonDao(): ButtonDao = daoHolderTen.value

    override fun getScreenLabelDao(): ScreenLabelDao = daoHolderEleven.value

    override fun getMenuDao(): MenuDao = daoHolderTwelve.value

    override fun getTripDao(): TripDao = daoHolderThirteen.value

    /**
     * Returns the OverlayRowDaoImpl from daoHolderFourteen under the JournalUpsertDao type.
     */
    override fun getOverlayRowDao(): JournalUpsertDao = daoHolderFourteen.value

    override fun getImageDao(): ImageDao = daoHolderFifteen.value

    /**
     * The NoteDao returned here is the WeatherDao from daoHolderSixteen.
     */
    override fun getNoteDao(): NoteDao = daoHolderSixteen.value

    override fun getLocationDao(): DbLocationDao = daoHolderSeventeen.value

    /**
     * Returns DailyDaoImpl under the ItineraryDao3 type.
     */
    override fun getDailyDao(): ItineraryDao3 = daoHolderEighteen.value

    override fun getDailyDocumentDao(): DailyDocumentDao = daoHolderNineteen.value

    override fun getDocumentDao(): DocumentDao = daoHolderTwenty.value

    /**
     * Returns ClientDaoImpl under the ItineraryDao2 type.
     */
    override fun getClientDao(): ItineraryDao2 = daoHolderTwentyOne.value

    override fun getPoiItineraryDao(): PoiItineraryRepository = daoHolderTwentyTwo.value

    override fun getPointOfInterestDao(): PointOfInterestDao = daoHolderTwentyThree.value

    /**
     * Returns FlightDaoImpl under the ItineraryStore type.
     */
    override fun getFlightDao(): ItineraryStore = daoHolderTwentyFour.value

    override fun getJournalDao(): JournalDao = daoHolderTwentyFive.value

    override fun getReferenceCodeDao(): ReferenceCodeDao = daoHolderTwentySix.value

    override fun getAssetDao(): AssetDao = daoHolderTwentySeven.value

    override fun getItineraryDao(): ItineraryDao = daoHolderTwentyEight.value

    override fun getWaypointDao(): WaypointDao = daoHolderTwentyNine.value

    override fun getTrackPoiDao(): TrackPoiDao = daoHolderThirty.value

    override fun getMapOverlayDao(): MapOverlayBaseDao = daoHolderThirtyOne.value

    /**
     * Returns AuthUserDaoImpl under the ItineraryDataSource type.
     */
    override fun getAuthUserDao(): ItineraryDataSource = daoHolderThirtyTwo.value

    /**
     * Returns the AuthItineraryDao from the last holder under the OperatorInfoBatchDao type.
     */
    override fun getOperatorInfoBatchDao(): OperatorInfoBatchDao = daoHolderThirtyThree.value
}
