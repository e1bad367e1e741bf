/*
 * Upgrades the app's SQLite database from any older schema version to the current one, then moves
 * the data into the injected GalsatiaDatabase. onUpgrade sends a start broadcast, runs
 * runUpgradeSteps inside a Completable, and sends an end broadcast from both the error and the
 * completion callback. runUpgradeSteps calls one step per threshold version, in ascending order,
 * so later steps depend on the columns and tables that earlier steps created. The migrateAllData
 * step copies each legacy table row by row into a GalsatiaDatabase DAO and drops the legacy table
 * once it has been read. Some steps also edit shared preferences, move files under the app's files
 * directory, or make device registration calls through the injected APIs.
 */
package galsatia.pgs.com.galsatia.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import api.DeviceApi;
import api.TripApi;

import app.api.contract.Asset;
import app.api.contract.ButtonAssetLink;
import app.api.contract.DbFileAsset;

import app.db.DbButton;
import app.db.DbClient;
import app.db.DbDaily;
import app.db.DbDailyDocument;
import app.db.DbDocument;
import app.db.Itinerary;
import app.db.Journal;
import app.db.Location2;
import app.db.MenuButton;
import app.db.ReferenceRecord;
import app.db.ScreenLabel;
import app.db.Weather;

import app.db.flight.DbFlight;

import app.db2.DbPointOfInterest;
import app.db2.PoiItinerary;

import app.di2.ItineraryInjector;

import app.itinerary.task.ItineraryTaskManager;

import app.res.ResourceIdsSeventh;

import app.storage.FileUtils;

import app.utils.ThreadLogger;

import rx.BaseSingleObserver;
import callback.TaskCallback;
import rx.BaseObserver;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import dagger.hilt.android.EntryPointAccessors;

import database2.DbInspiration;
import database2.DbOverlayRow;
import database2.OverlayImageDb;

import injection.AnalyticsLogger;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import logging.AppLogger;

import kotlin.Unit;

import retrofit2.Response;

import time.TimeZoneProvider;

import ui.AgendaAssetLink;
import ui.AgendaItem;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData;

/*
Database helper of the application; migrates the legacy schema and data on upgrade.
 */
public class ItineraryHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Log tag that every step passes to AppLogger.logException when it catches and logs an
     * exception.
     */
    private static final String ITINERARY_HELPER_TAG = ItineraryHelper.class.getSimpleName();

    @Inject
    public ItineraryHolder itineraryHolder;

    /**
     * addNestingColumns reads the "itinerary_id" key from this store, defaulting to -1, and
     * forwards that value to itineraryHolder.
     */
    @Inject
    public SharedPreferences itineraryPreferences;

    /**
     * Receives the post-migration download task from migrateLegacyPreferences, and
     * clearOfflineMaps from clearCacheAfterUpgrade when the old version is below 47.
     */
    @Inject
    public ItineraryTaskManager cacheManager;

    /**
     * Only the "TOKEN" entry is read from this store, by registerInspirationTokens; an empty value
     * makes that method register nothing.
     */
    @Inject
    public SharedPreferences appPreferences;

    /**
     * addTemperatureScaleColumn removes "PREFS_TEMP_SCALE" from this store, and migrateLocations
     * rewrites the "SELECTED_LOCATION_ID_" keys here from int to long.
     */
    @Inject
    public SharedPreferences locationPreferences;

    /**
     * Sends the "dbUpgradeStartIntent" and "dbUpgradeEndIntent" broadcasts that bracket each run
     * of onUpgrade.
     */
    @Inject
    public LocalBroadcastManager broadcastManager;

    /**
     * Its deleteDevice call removes the server-side device entry for an itinerary in
     * registerItineraryLoginIds and refreshItineraryRegistrations.
     */
    @Inject
    public TripApi registrationService;

    /**
     * Used only by refreshNestingConfigurations, which calls refreshNestingConfiguration on it
     * once per itinerary whose nesting configuration is still null.
     */
    @Inject
    public AnalyticsLogger itineraryService;

    /**
     * Destination of every migrateXxx step that migrateAllData calls. Rows are written through its
     * DAOs while the legacy tables are still open on the SQLiteDatabase passed to onUpgrade.
     */
    @Inject
    public GalsatiaDatabase galsatiaDatabase;

    /**
     * registerDevice on this API is used both after a deletion, through registerDevice below, and
     * directly for standalone inspirations in registerInspirationTokens.
     */
    @Inject
    public DeviceApi deviceService;

    /**
     * addVideoAndCheckInColumns removes "FIRST_START_KEY_EXTRA" from this store while it adds the
     * downloadVideos column.
     */
    @Inject
    public SharedPreferences startPreferences;

    @Inject
    public Gson gson;

    /**
     * Source of getFilesDir, which is the root of every migrated file path, and of the default
     * SharedPreferences read in migrateLegacyPreferences.
     */
    private final Context context;

    /**
     * Opens the database file "hello.db" at schema version 47. The framework calls onUpgrade with
     * the stored version as oldVersion when that version is lower, and runUpgradeSteps compares
     * oldVersion against thresholds up to 47.
     */
    public ItineraryHelper(Context context) {
        // The version given here must be above the highest threshold in runUpgradeSteps, or the
        // steps gated on that threshold never run.
        super(context, "hello.db", null, 47, ResourceIdsSeventh.CONFIG_RESOURCE);
        ((ItineraryInjector) EntryPointAccessors.fromApplication(context, ItineraryInjector.class)).inject(this);
        // Injection runs before this assignment because it takes the context parameter directly.
        // Both the injected fields and this field are set before any lifecycle callback can use
        // them.
        this.context = context;
    }

    /**
     * SQLite leaves foreign key enforcement off by default for each connection, so it is switched
     * on here each time the database is opened.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Enable foreign key constraints
        if (!db.isReadOnly()) {

            // Applied only to writable connections, as the surrounding check shows; a read-only
            // open leaves enforcement in its default state.
            db.setForeignKeyConstraintsEnabled(true);

        }

    }

    /**
     * Only logs. This helper creates no tables for a new database; the legacy tables are touched
     * only along the onUpgrade path.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        ThreadLogger.INSTANCE.logForClass(ItineraryHelper.class, "ItineraryHelper onCreate");
        AppLogger.instance.logMessage("onCreate");

    }

    /**
     * Runs the whole migration on the calling thread. Completable.create subscribes synchronously
     * when no scheduler is set, so runUpgradeSteps has finished, one way or the other, before
     * onUpgrade returns.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource source, final int oldVersion, final int newVersion) {
        ThreadLogger.INSTANCE.logForClass(ItineraryHelper.class, "ItineraryHelper onUpgrade");
        // Logging stays on for the whole upgrade. broadcastUpgradeEnd turns it off again on both
        // the error and the completion path.
        BaseApp.Companion.getInstance().setLoggingEnabled(true);
        // The start broadcast goes out before any schema change is made, so a receiver learns of
        // the upgrade before the first step runs.
        broadcastManager.sendBroadcast(new Intent("dbUpgradeStartIntent"));
        // Create catches any exception thrown by the lambda and delivers it to onError, so nothing
        // thrown by a step leaves onUpgrade. Steps that come after the failing one are not run.
        Completable.create(emitter -> {

            runUpgradeSteps(oldVersion, database, source, emitter);

        }).subscribe(new TaskCallback() {
            // Reached when a step throws, or when migrateLegacyPreferences calls emitter.onError.
            // In the second case the later emitter.onComplete is ignored by RxJava, so the end
            // broadcast is sent once.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                broadcastUpgradeEnd();
            }

            // Reached only when every step finished and migrateLegacyPreferences reported no
            // error.
            @Override
            public void onComplete() {
                broadcastUpgradeEnd();
            }

            // The disposable is not stored, so a running upgrade cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Public and final, but within this document only onUpgrade's two callbacks call it. It turns
     * upgrade logging off and then tells receivers that the upgrade has ended, on both the success
     * and the error path.
     */
    public final void broadcastUpgradeEnd() {
        BaseApp.Companion.getInstance().setLoggingEnabled(false);
        final Intent intent = new Intent("dbUpgradeEndIntent");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Each step runs when oldVersion is below its threshold, and the steps run in ascending
     * threshold order. A database at version 30, for example, skips every step up to the one for
     * 30 and runs the rest, from addItineraryColumns through clearCacheAfterUpgrade. Thresholds
     * 24, 38, 39 and 42 to 46 have no step of their own.
     */
    public final void runUpgradeSteps(int oldVersion, SQLiteDatabase database, ConnectionSource connectionSource, CompletableEmitter emitter) {
        // Only databases older than 11 run this step. It adds the filename column only if the
        // column is absent.
        if (oldVersion < 11) {
            addPdfFilenameIfMissing(database, connectionSource);
        }

        // For a database older than 11, the step above has already added this column. This ALTER
        // then fails, and addPdfFilenameColumn logs the SQLiteException and carries on.
        if (oldVersion < 12) {
            addPdfFilenameColumn(database);
        }

        // The method body is empty, so passing this threshold changes nothing.
        if (oldVersion < 13) {
            upgradeToVersion13(connectionSource);
        }

        // The emitter is passed on because this step reports its own caught failures through it
        // instead of throwing them.
        if (oldVersion < 14) {
            migrateLegacyPreferences(database, connectionSource, emitter);
        }

        if (oldVersion < 15) {
            addDownloadDateColumn(database);
        }

        if (oldVersion < 16) {
            addLeadSurnameColumn(database);
        }

        if (oldVersion < 17) {
            addHideJournalColumn(database);
        }

        if (oldVersion < 18) {
            addOperatorNotificationsColumn(database);
        }

        if (oldVersion < 19) {
            addNotificationShowedColumn(database);
        }

        if (oldVersion < 20) {
            addWebpageUrlColumns(database);
        }

        if (oldVersion < 21) {
            addInspirationColumnsSafely(database);
        }

        // Must run before step 31, because addItineraryColumns drops the NOTIFICATION table that
        // this conversion reads.
        if (oldVersion < 22) {
            convertNotificationTimesToMillis(database);
        }

        // Only deletes the server-side device entries; the registrations made again with new login
        // ids come later, from addItineraryColumns at threshold 31.
        if (oldVersion < 23) {
            refreshItineraryRegistrations(database);
        }

        // Threshold 25 also covers version 24, which has no step of its own.
        if (oldVersion < 25) {
            uppercaseJournalUuids(database);
        }

        if (oldVersion < 26) {
            addFlightsUpdateDateColumn(connectionSource, database);
        }

        if (oldVersion < 27) {
            upgradeToVersion27(connectionSource);
        }

        if (oldVersion < 28) {
            addFlightMapFilePathColumn(database);
        }

        // Adds asset.poi_id. migratePointsOfInterest, which runs from migrateAllData, looks up
        // assets through that column.
        if (oldVersion < 29) {
            migratePoiAssetColumns(connectionSource, database);
        }

        if (oldVersion < 30) {
            addLocationColumns(connectionSource, database);
        }

        if (oldVersion < 31) {
            addItineraryColumns(connectionSource, database);
        }

        // Rows still in the table get null here, and migrateMenuButtons later reads them back
        // through getNullableBoolean.
        if (oldVersion < 32) {
            addMenuPersonalDetailsColumn(database);
        }

        if (oldVersion < 33) {
            addNestingColumns(database);
        }

        if (oldVersion < 34) {
            addItineraryPersonalDetailsColumn(database);
        }

        if (oldVersion < 35) {
            addDescriptionColumns(database);
        }

        // Runs after step 34, which adds the currentNestingConfiguration column that
        // refreshNestingConfigurations filters on.
        if (oldVersion < 36) {
            addVideoAndCheckInColumns(database);
        }

        if (oldVersion < 37) {
            addTemperatureScaleColumn(database);
        }

        // Threshold 40 also covers versions 38 and 39. For databases older than 37 its ALTERs
        // repeat those of the two steps before, and the resulting errors are logged.
        if (oldVersion < 40) {
            addDailyPositionColumns(database);
        }

        // Copies all remaining legacy tables into GalsatiaDatabase and drops them. Every step that
        // alters a legacy table must therefore run before this one.
        if (oldVersion < 41) {
            migrateAllData(database);
        }

        // Covers every version from 41 through 46 with a single cache clear.
        if (oldVersion < 47) {
            clearCacheAfterUpgrade();
        }

        // This line is reached only when no step threw. migrateLegacyPreferences hands its caught
        // failures to emitter.onError and returns normally, so the later steps and this call still run
        // after such a failure.
        emitter.onComplete();
    }

    /**
     * The filename column is looked up in the result of a SELECT. getColumnIndex returns -1 for an
     * absent column, and the column names are known even when pdfdata has no rows, so the check
     * also works on an empty table.
     */
    public final void addPdfFilenameIfMissing(final SQLiteDatabase database, final ConnectionSource source) {
        // Throws if pdfdata does not exist. Create catches that and delivers it to onError, and
        // the later steps do not run.
        final Cursor cursor = database.rawQuery("SELECT * FROM pdfdata", null);
        final int pdfFileColumnId = cursor.getColumnIndex("filename");
        cursor.close();
        if (pdfFileColumnId < 0) {
            database.execSQL("ALTER TABLE 'pdfdata' ADD 'filename' INTEGER");
        }
    }

    /**
     * Adds the column without checking for it first. An "already exists" SQLiteException is logged
     * and the upgrade continues.
     */
    public final void addPdfFilenameColumn(final SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE 'pdfdata' ADD 'filename' INTEGER");

        } catch (SQLiteException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Has an empty body. Databases older than 13 pass this step without any change.
     */
    public final void upgradeToVersion13(final ConnectionSource source) {
    }

    /**
     * This step moves the pre-14 data model into the current layout. It rebuilds Itinerary, copies
     * preference values into it, moves files from the flat files directory into per-itinerary
     * folders with asset rows, and then drops the legacy tables. java.sql.SQLException and
     * IOException are passed to emitter.onError and logged. android.database.SQLException from execSQL
     * is not caught here and leaves the method.
     */
    public final void migrateLegacyPreferences(final SQLiteDatabase database, final ConnectionSource connectionSource, CompletableEmitter emitter) {

        try {

            // Runs first so that the UPDATE statements below and every later step in this method
            // see the rebuilt Itinerary table, with its refNumber and weatherUpdateDate columns.
            recreateItineraryTable(database);

            // Defaults apply when a key was never stored: id 1, an empty login, a weather update
            // time of 1 and no map cache.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final int itineraryId = prefs.getInt("holidayId", 1);
            final String travelerDetails = prefs.getString("holidayLogin", "");
            final long weatherUpdatedAt = prefs.getLong("weatherLastUpdate", 1);
            final boolean mapCacheRequired = prefs.getBoolean("isMapCacheReceived", false);

            // Applies to every row in Itinerary; recreateItineraryTable leaves at most one row in
            // the table.
            database.execSQL("UPDATE Itinerary SET refNumber = ?", new Object[]{travelerDetails});

            // The long is concatenated into the SQL. With the default of 1, every row gets
            // weatherUpdateDate = 1.
            database.execSQL("UPDATE Itinerary SET weatherUpdateDate = " + weatherUpdatedAt);

            // The in-memory holder gets the same id whose folders are built below, so the rest of
            // the upgrade and the app work on that itinerary.
            itineraryHolder.setItineraryId(itineraryId);

            // Ends with a slash, so each path below is parentPath plus a relative name, for
            // example "<files>/1/doc" for itinerary id 1.
            final String parentPath = context.getFilesDir().getPath() + "/";

            // mkdir is not recursive, so the itinerary folder has to exist before its doc, images
            // and map subfolders, and map before map/location. The return values are ignored, so a
            // folder that already exists is fine.
            final File holidayIdFolder = new File(parentPath + itineraryId);
            holidayIdFolder.mkdir();
            new File(parentPath + itineraryId + "/doc").mkdir();
            new File(parentPath + itineraryId + "/images").mkdir();
            new File(parentPath + itineraryId + "/map").mkdir();

            final File locationDataFolder = new File(parentPath + itineraryId + "/map/location");
            locationDataFolder.mkdir();

            // The legacy POI icon folder is renamed in place. If it does not exist, renameTo
            // returns false and nothing happens.
            new File(parentPath + "iconspoi").renameTo(new File(parentPath + "poi_icon"));
            // Every migrate call here reads the legacy tables, so all of them must finish before
            // the DROP TABLE statements below. Only this first call declares IOException, which
            // goes to the catch at the end of the method.
            migrateHolidayImages(database, itineraryId, parentPath);
            migrateTravelDocuments(database, itineraryId, parentPath);
            // Each flag is true when its join returned at least one row. Both flags are passed to
            // cacheManager.addTask together with mapCacheRequired.
            final boolean hasDestinationPdf = migrateDestinationDocuments(database, itineraryId, parentPath);
            final boolean hasLocationPdf = migrateLocationPdfs(database, itineraryId, parentPath);
            migratePoiPdfs(database, itineraryId, parentPath);
            migrateIconLabels(database);

            // Queued only after all the legacy files have been moved, and skipped entirely if an
            // earlier line in the try block throws.
            cacheManager.addTask(itineraryId, hasDestinationPdf, hasLocationPdf, mapCacheRequired);

            // The legacy tables are dropped only after all their rows have been copied into the
            // new tables; IF EXISTS lets the step go on when a table was never created.
            database.execSQL("DROP TABLE IF EXISTS icon");
            database.execSQL("DROP TABLE IF EXISTS pdfdata");
            database.execSQL("DROP TABLE IF EXISTS travel_document");
            database.execSQL("DROP TABLE IF EXISTS destination_document");
            database.execSQL("DROP TABLE IF EXISTS faqdata");
            database.execSQL("DROP TABLE IF EXISTS imagesdata");

            // The preview cache is removed recursively and is not migrated.
            final File scene = new File(parentPath + "previewcache");
            FileUtils.deleteRecursively(scene);

        } catch (java.sql.SQLException | IOException e) {
            // After this call the method returns normally, so runUpgradeSteps goes on with the
            // remaining steps.
            emitter.onError(e);
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Keeps at most the first legacy Itinerary row, then drops the table, recreates it from the
     * Itinerary class through OrmLite, and reinserts that row in the new column layout. It uses
     * the helper's inherited connectionSource field, not a parameter.
     */
    public final void recreateItineraryTable(final SQLiteDatabase database) throws java.sql.SQLException {
        final Cursor cursor = database.rawQuery("SELECT * FROM Itinerary LIMIT 1", null);
        if (cursor != null) {
            // moveToFirst fills the cursor window with the old row while the table still exists.
            // The getters after DROP TABLE read from that window, not from the table.
            cursor.moveToFirst();
        }

        // Throws if Itinerary does not exist, since there is no IF EXISTS. The exception leaves
        // migrateLegacyPreferences, because only java.sql.SQLException and IOException are caught
        // there.
        database.execSQL("DROP TABLE Itinerary");
        // Builds the table from the current Itinerary class mapping, so the column set and order
        // are whatever that class defines at this point.
        TableUtils.createTableIfNotExists(connectionSource, Itinerary.class);
        // With an empty legacy table, getCount is 0 and the new table stays empty.
        if (cursor != null && cursor.getCount() > 0) {

            // Positional INSERT: the count and order of the values must match the columns of the
            // table just created. Numbers are concatenated into the SQL, strings are bound to the
            // seven placeholders in the order of the array, and the remaining columns get fixed
            // defaults such as 'GMT +00:00' and 0.
            database.execSQL("INSERT INTO Itinerary VALUES(" +
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")) + ", '' , ?, " +
                    cursor.getLong(cursor.getColumnIndexOrThrow("operatorLogoLastUpdate")) + ", ?, ?, " +
                    cursor.getLong(cursor.getColumnIndexOrThrow("departureDate")) + ", " +
                    cursor.getLong(cursor.getColumnIndexOrThrow("returnDate")) + ", ?, " +
                    cursor.getLong(cursor.getColumnIndexOrThrow("photoLastUpdate")) + ", ?, ?, ?, 'GMT +00:00', 0, null, null, null, 0, null, null, 0)",
                    new Object[]{
                            cursor.getString(cursor.getColumnIndexOrThrow("operatorLogo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("destination")),
                            cursor.getString(cursor.getColumnIndexOrThrow("travelerName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("photo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("holidayType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("travelDocumentsLabel")),
                            cursor.getString(cursor.getColumnIndexOrThrow("destinationDocumentsLabel"))});
            cursor.close();
        }

    }

    /**
     * Each travel document that has a pdfdata row is moved into the new folder layout, gets an
     * asset row, and is then written to the document table with that asset id.
     */
    public final void migrateTravelDocuments(final SQLiteDatabase database, final int itineraryId, final String parentPath) {
        final Cursor cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN travel_document ON pdfdata.documentId=travel_document.id", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The file and its asset row come first, because insertDocumentRow needs the
                    // new asset id.
                    int assetId = storeDocumentAsset(cursor, database, itineraryId, parentPath, "TRAVEL_DOC");
                    insertDocumentRow(cursor, database, assetId, "TRAVEL_DOC");
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Writes one document row positionally. documentId and holidayId are taken from the joined
     * cursor and concatenated, name, url, lastUpdate and category are bound in that order, and the
     * constant 0 sits between holidayId and category.
     */
    public final void insertDocumentRow(final Cursor cursor, final SQLiteDatabase database, final int assetId, final String category) {
        database.execSQL("INSERT INTO document VALUES(" + cursor.getInt(cursor.getColumnIndexOrThrow("documentId")) + ", ?, ?, ?, " +
                cursor.getString(cursor.getColumnIndexOrThrow("holidayId")) + ", 0, ?, " + assetId + ")",
                new Object[]{
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("lastUpdate")),
                        category});

    }

    // Moves the legacy file into the new folder layout and returns the id of its asset row, or 0 if nothing was stored
    public final int storeDocumentAsset(final Cursor cursor, final SQLiteDatabase database, final int itineraryId, final String parentPath, final String category) {
        // Stays 0 for the default case and for a POI whose fileUrl is empty. Callers store that 0
        // as the document's or POI's asset id.
        int assetId = 0;
        final int documentId = cursor.getInt(cursor.getColumnIndexOrThrow("documentId"));

        // The category decides both which legacy columns are read and where the file goes. POI
        // categories go under map/location/<assetId>, TRAVEL_DOC and DESTINATION_DOC under
        // doc/<documentId>, and LOCATION_DOCS under map/location/<assetId>.
        switch (category) {
            case "pointOfInterestsImage":
            case "pointOfInterestsPdf":
                final int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                final String poiFileUrl = cursor.getString(cursor.getColumnIndexOrThrow("fileUrl"));
                // An empty URL means no file to move. The loop breaks out of the switch and
                // returns 0.
                if (poiFileUrl.isEmpty()) {
                    break;
                }
                String poiFileName = FileUtils.sanitizeFileName(poiFileUrl);
                final String poiAssetType;
                final File poiFile;
                // For an image, the file extension is taken from the sanitized name. "photo.jpg"
                // gives "jpg", so the legacy file for POI 7 is expected at poi_7.jpg. A name
                // without a dot gives lastIndexOf -1, so the whole name is used as the extension.
                if (category.equals("pointOfInterestsImage")) {
                    if (poiFileName == null) {
                        poiFileName = "";
                    }
                    final String extension = poiFileName.substring(poiFileName.lastIndexOf(".") + 1);
                    poiFile = new File(parentPath + "poi_" + poiId + "." + extension);
                    poiAssetType = "POI_IMAGE";
                } else {
                    poiFile = new File(parentPath + "poi_" + poiId + ".pdf");
                    poiAssetType = "POI_DOCS";
                }
                // Inserted with an empty localPath, because the final folder is named after the
                // asset id, which does not exist before this insert.
                database.execSQL("INSERT INTO asset VALUES(null, " + itineraryId + ", '', ?, ?, ?)",
                        new Object[]{poiFileName, poiFileUrl, poiAssetType});
                // The new row is taken to be the one with the highest _id. Column 0 of that row is
                // read as its id.
                final Cursor poiAssetCursor = database.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                poiAssetCursor.moveToLast();
                assetId = poiAssetCursor.getInt(0);
                poiAssetCursor.close();
                // The destination folder is named after the asset id. If the legacy file is
                // absent, renameTo returns false, and the row still gets the new path written
                // below.
                new File(parentPath + itineraryId + "/map/location/" + assetId).mkdir();
                final File newPoiFile = new File(parentPath + itineraryId + "/map/location/" + assetId + "/" + poiFileName);
                poiFile.renameTo(newPoiFile);
                // Fills in the localPath left empty by the insert above.
                database.execSQL("UPDATE asset SET localPath = ? WHERE _id = " + assetId,
                        new Object[]{newPoiFile.getAbsolutePath()});
                break;
            case "DESTINATION_DOC":
            case "TRAVEL_DOC":
                // For both document categories, the legacy file is pdf_<documentId>.pdf directly
                // under the files directory. It is moved to doc/<documentId>/<sanitized name>
                // before its asset row is inserted, so the row can hold the final path straight
                // away.
                final String fileUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String pdfFileName = FileUtils.sanitizeFileName(fileUrl);
                final File pdfFile = new File(parentPath + "pdf_" + documentId + ".pdf");
                final File pdfDirectory = new File(parentPath + itineraryId + "/doc/" + documentId);
                pdfDirectory.mkdir();
                final File newPdfFile = new File(parentPath + itineraryId + "/doc/" + documentId + "/" + pdfFileName);
                pdfFile.renameTo(newPdfFile);
                // Bound values, in order: the new absolute path, the sanitized file name, the
                // original URL and the category string as the asset type.
                database.execSQL("INSERT INTO asset VALUES(null, " + itineraryId + ", ?, ?, ?, ?)",
                        new Object[]{newPdfFile.getAbsolutePath(), pdfFileName, fileUrl, category});
                Cursor newCursor = database.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                newCursor.moveToLast();
                assetId = newCursor.getInt(0);
                newCursor.close();
                break;
            // The legacy file is keyed by locationId, while its new folder is keyed by the asset
            // id. So the insert and the id lookup come first, then the move, then the path update,
            // and finally the link from location.asset_id back to the asset.
            case "LOCATION_DOCS":
                final int locationId = cursor.getInt(cursor.getColumnIndexOrThrow("locationId"));
                final String locationPdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("pdfUrl"));
                String locationFileName = FileUtils.sanitizeFileName(locationPdfUrl);
                database.execSQL("INSERT INTO asset VALUES(null, " + itineraryId + ", '', ?, ?, ?)",
                        new Object[]{locationFileName, locationPdfUrl, category});

                newCursor = database.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                newCursor.moveToLast();
                assetId = newCursor.getInt(0);
                newCursor.close();

                final File pdfLocation = new File(parentPath + "pdf_" + locationId + ".pdf");
                final File newLocationPdfDirectory = new File(parentPath + itineraryId + "/map/location/" + assetId);
                newLocationPdfDirectory.mkdir();
                final File newLocationPdf = new File(parentPath + itineraryId + "/map/location/" + assetId + "/" + locationFileName);
                pdfLocation.renameTo(newLocationPdf);
                database.execSQL("UPDATE asset SET localPath = ? WHERE _id = " + assetId,
                        new Object[]{newLocationPdf.getAbsolutePath()});
                // Links the location row to the asset, using the location's own id column, which
                // differs from the _id used in the pdfdata join.
                database.execSQL("UPDATE location SET asset_id = " + assetId + " WHERE id = " + locationId);
                break;
            // Any other category, such as an unknown pdfType from migratePoiPdfs, stores nothing
            // and returns 0.
            default:
                break;
        }

        return assetId;
    }

    /**
     * Returns true when the join returned at least one row, whatever happened to each file. The
     * returned variable is named hasLocationPdf here, but migrateLegacyPreferences stores the
     * result as hasDestinationPdf.
     */
    public final boolean migrateDestinationDocuments(final SQLiteDatabase database, final int itineraryId, final String parentPath) {

        boolean hasLocationPdf = false;

        final Cursor cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN destination_document ON pdfdata.documentId=destination_document.id", null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    int assetId = storeDocumentAsset(cursor, database, itineraryId, parentPath, "DESTINATION_DOC");
                    insertDocumentRow(cursor, database, assetId, "DESTINATION_DOC");
                } while (cursor.moveToNext());
                // Set only after the loop has finished, so an exception while processing a row
                // leaves the method without returning a value.
                hasLocationPdf = true;

            }
            cursor.close();
        }
        return hasLocationPdf;
    }

    /**
     * Joins pdfdata to location on the location's _id. storeDocumentAsset links each asset to its
     * location itself, so the returned asset id is not needed here.
     */
    public final boolean migrateLocationPdfs(final SQLiteDatabase database, final int itineraryId, final String parentPath) {
        boolean hasLocationPdf = false;

        final Cursor cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN location ON pdfdata.documentId=location._id", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    storeDocumentAsset(cursor, database, itineraryId, parentPath, "LOCATION_DOCS");
                } while (cursor.moveToNext());
                hasLocationPdf = true;
            }
            cursor.close();
        }
        return hasLocationPdf;
    }

    /**
     * Only the first imagesdata row for the itinerary is used. Columns 1 and 2 are decoded as the
     * logo and background bitmaps, saved as PNG files under images/, and each is recorded as an
     * asset. An IOException from opening a stream propagates to migrateLegacyPreferences.
     */
    public final void migrateHolidayImages(final SQLiteDatabase database, final int itineraryId, final String parentPath) throws IOException {
        final Cursor cursor = database.rawQuery("SELECT * FROM imagesdata WHERE holidayId = " + itineraryId, null);
        if (cursor != null) {

            // When the itinerary has no image row, no files or assets are created.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            final byte[] logoBytes = cursor.getBlob(1);
            // The same decode options are used for both blobs, with ARGB_8888 output.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            final File logoFile = new File(parentPath + itineraryId + "/images/logo.png");

            final FileOutputStream fileOutputStream = new FileOutputStream(logoFile);
            final Bitmap logoBitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length, options);
            // For PNG the quality value is ignored because the format is lossless. The stream is
            // flushed and closed only when compress returns without throwing.
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // The path and type value are concatenated into the SQL inside single quotes. The url
            // column gets an empty string, since the image came from a blob and not from a
            // download.
            database.execSQL("INSERT INTO asset VALUES(null, " + itineraryId + ", '" + logoFile.getAbsolutePath() + "', 'logo.png', '', '" + Asset.AssetType.LOGO_IMAGE.getValue() + "')");

            final byte[] backgroundBytes = cursor.getBlob(2);
            final File backgroundFile = new File(parentPath + itineraryId + "/images/background.png");
            final FileOutputStream backgroundFileOutputStream = new FileOutputStream(backgroundFile);
            final Bitmap backgroundBitmap = BitmapFactory.decodeByteArray(backgroundBytes, 0, backgroundBytes.length, options);
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, backgroundFileOutputStream);
            backgroundFileOutputStream.flush();
            backgroundFileOutputStream.close();

            database.execSQL("INSERT INTO asset VALUES(null, " + itineraryId + ", '" + backgroundFile.getAbsolutePath() + "', 'background.png', '', '" + Asset.AssetType.BACKGROUND_IMAGE.getValue() + "')");

            cursor.close();
        }
    }

    /**
     * The pdfType column of each joined row selects the storeDocumentAsset branch, either the POI
     * image or the POI document branch. The resulting asset id, or 0 for an unrecognized type, is
     * then written to the POI row.
     */
    public final void migratePoiPdfs(final SQLiteDatabase database, final int itineraryId, final String parentPath) {
        final Cursor cursor = database.rawQuery("SELECT * FROM pdfdata INNER JOIN points_of_interests ON pdfdata.documentId=points_of_interests._id", null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    final String pdfType = cursor.getString(cursor.getColumnIndexOrThrow("pdfType"));
                    final int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int assetId = storeDocumentAsset(cursor, database, itineraryId, parentPath, pdfType);

                    // The POI is matched on its id column. The join and storeDocumentAsset use
                    // _id, which is a different column.
                    database.execSQL("UPDATE points_of_interests SET asset_id = " + assetId + " WHERE id = " + poiId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Copies each POI's icon label from the legacy icon table into the POI row, so that dropping
     * icon later in migrateLegacyPreferences loses no label.
     */
    public final void migrateIconLabels(final SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM points_of_interests", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // POIs without an icon are skipped. A POI whose icon row is missing is also
                    // left unchanged.
                    if (!cursor.isNull(cursor.getColumnIndexOrThrow("icon_id"))) {
                        final int iconId = cursor.getInt(cursor.getColumnIndexOrThrow("icon_id"));
                        final int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        final Cursor iconCursor = database.rawQuery("SELECT * FROM icon WHERE id = " + iconId, null);
                        if (iconCursor.moveToFirst()) {
                            final String iconLabel = iconCursor.getString(iconCursor.getColumnIndexOrThrow("label"));
                            iconCursor.close();
                            // The lookup uses the POI's id column, but this update matches on _id.
                            database.execSQL("UPDATE points_of_interests SET iconId = " + iconId + ", iconLabel = ? WHERE _id = " + poiId,
                                    new Object[]{iconLabel});
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Existing rows get -1 rather than NULL in the new column.
     */
    public final void addDownloadDateColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column downloadDate INTEGER");
        database.execSQL("UPDATE Itinerary SET downloadDate = " + -1);
    }

    public final void addLeadSurnameColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column leadSurname VARCHAR");
    }

    /**
     * Existing rows start with 0 in the new column, not NULL.
     */
    public final void addHideJournalColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column hideJournal SMALLINT");
        database.execSQL("UPDATE Itinerary SET hideJournal = 0");
    }

    /**
     * Existing rows start with 1 in the new column.
     */
    public final void addOperatorNotificationsColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column operatorUserFeatureNotifications SMALLINT");
        database.execSQL("UPDATE Itinerary SET operatorUserFeatureNotifications = 1");
    }

    /**
     * Adds the column with no value, so existing notifications keep NULL.
     */
    public final void addNotificationShowedColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Notification ADD column showed SMALLINT");
    }

    /**
     * Both ALTERs run outside any try block, so a failure here is delivered to onError and stops
     * the upgrade.
     */
    public final void addWebpageUrlColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE location ADD column webpageUrl VARCHAR");
        database.execSQL("ALTER TABLE points_of_interests ADD column webpageUrl VARCHAR");
    }

    /**
     * Any android.database.SQLException from the ALTERs is logged and swallowed, and the upgrade
     * moves on. Columns added before the failing statement stay in place, and the later ones are
     * not added.
     */
    public final void addInspirationColumnsSafely(SQLiteDatabase database) {

        try {
            addInspirationColumns(database);
        } catch (android.database.SQLException e) {

            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Rescales every notifiedAt that still looks like seconds to milliseconds, row by row, using
     * the digit-count test below.
     */
    public final void convertNotificationTimesToMillis(SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM NOTIFICATION", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("notifiedAt"));
                    // Negative values, such as -1, are left as they are.
                    if (timestamp > -1) {
                        // fewer than 13 digits means the value is still in seconds
                        boolean isSeconds = String.valueOf(timestamp).length() < 13;
                        if (isSeconds) {

                            // A 10-digit value such as 1500000000 becomes 1500000000000. A value
                            // that already has 13 digits is not touched, and 0 stays 0.
                            database.execSQL("UPDATE NOTIFICATION SET notifiedAt = " + timestamp * 1000
                                    + " WHERE _id = " + cursor.getInt(cursor.getColumnIndexOrThrow("_id")));

                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * String.format only puts each column name into a fixed ALTER template. The statements run in
     * this order, so a failure stops the columns that come after it.
     */
    public final void addInspirationColumns(SQLiteDatabase database) {
        database.execSQL(String.format("ALTER TABLE NOTIFICATION ADD column %s LONG", "createdAt"));

        database.execSQL(String.format("ALTER TABLE NOTIFICATION ADD column %s LONG", "inspiration_id"));
        database.execSQL(String.format("ALTER TABLE asset ADD column %s LONG", "inspiration_id"));
        database.execSQL(String.format("ALTER TABLE asset ADD column %s LONG", "overlay_img_id"));
        database.execSQL(String.format("ALTER TABLE Itinerary ADD column %s LONG", "inspiration_id"));
        database.execSQL(String.format("ALTER TABLE Itinerary ADD column %s LONG", "loginTime"));
        database.execSQL(String.format("ALTER TABLE Itinerary ADD column %s SMALLINT", "autoopeningEnabled"));
    }

    /**
     * For every itinerary, this deletes the device entry keyed by gcmRegisterId and refNumber,
     * then registers a new one. loginId is written only in the response handler, and only when
     * response.isSuccessful() holds; that write goes through the database passed in here.
     */
    public final void registerItineraryLoginIds(final SQLiteDatabase database) {
        // Runs one delete-then-register chain for each Itinerary row. The calls are not awaited,
        // so the loop and cursor.close can finish before any response arrives.
        final Cursor cursor = database.rawQuery("SELECT * FROM ITINERARY", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String travelerDetails = cursor.getString(cursor.getColumnIndexOrThrow("refNumber"));

                    final String firebaseToken = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));
                    final int itineraryId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                    // A new random UUID for each itinerary, so no two itineraries share this
                    // value. The same DeviceData object is later read by getLoginId in the success
                    // handler.
                    final DeviceData deviceData = new DeviceData(UUID.randomUUID().toString(), travelerDetails, firebaseToken, TimeZoneProvider.getTimeZoneId(),

                            null, null, "com.example.apps.touringappv3");

                    // unregister the old device entry, then register it again with a new login id
                    registrationService.deleteDevice(firebaseToken, travelerDetails, null)
                            .flatMap(response -> registerDevice(deviceData, response))
                            .subscribe(new SingleObserver() {
                                // A failed delete or register is ignored, and the itinerary keeps
                                // the loginId it already had.
                                @Override
                                public void onError(Throwable throwable) {

                                }

                                public void onResponse(Response response) {
                                    if (response.isSuccessful()) {
                                        // loginId is concatenated into the SQL inside single
                                        // quotes.
                                        database.execSQL("UPDATE Itinerary SET loginId = '" + deviceData.getLoginId() + "' WHERE _id = " + itineraryId);
                                    }
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    onResponse((Response) result);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                            });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Ignores the delete response: flatMap calls this only when the deleteDevice Single succeeds,
     * and always registers the prepared DeviceData with false as the second argument.
     */
    public final SingleSource registerDevice(DeviceData deviceData, Response response) {
        return deviceService.registerDevice(deviceData, false);
    }

    /**
     * Sends deleteDevice for every itinerary and ignores each result. Nothing is registered again
     * and no row is changed here.
     */
    public final void refreshItineraryRegistrations(final SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM ITINERARY", null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {

                    final String travelerDetails = cursor.getString(cursor.getColumnIndexOrThrow("refNumber"));
                    final String firebaseToken = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));

                    registrationService.deleteDevice(firebaseToken, travelerDetails, null)
                            .subscribe(new BaseSingleObserver() {
                                public void onResponse(Response response) {
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    onResponse((Response) result);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                            });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Registers a device entry for each standalone inspination whose separateInspiration is 1,
     * using the stored token. A successful response writes that token and the new login id back to
     * the inspiration row, matched by referenceCode.
     */
    public final void registerInspirationTokens(final SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM inspiration WHERE separateInspiration == 1", null);

        final String firebaseToken = appPreferences.getString("TOKEN", "");
        // Without a stored token, no registration is attempted.
        if (cursor != null && !firebaseToken.isEmpty()) {
            if (cursor.moveToFirst()) {
                do {
                    final String referenceCode = cursor.getString(cursor.getColumnIndexOrThrow("referenceCode"));

                    final DeviceData deviceData = new DeviceData(UUID.randomUUID().toString(), referenceCode, firebaseToken,

                            TimeZoneProvider.getTimeZoneId(), null, null, "com.example.apps.touringappv3");

                    deviceService.registerDevice(deviceData, false).subscribe(new SingleObserver() {
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        public void onResponse(Response response) {
                            if (response.isSuccessful()) {
                                // The row is matched by referenceCode, so two inspirations with
                                // the same code both receive the result of the last response for
                                // that code.
                                database.execSQL("UPDATE inspiration SET firebaseToken = ?, loginId = ? WHERE referenceCode = ? ",
                                        new Object[]{firebaseToken, deviceData.getLoginId(), referenceCode});
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                            onResponse((Response) result);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Only clears the offline maps. Databases at any version from 41 to 46 reach this through the
     * single threshold 47.
     */
    public final void clearCacheAfterUpgrade() {
        cacheManager.clearOfflineMaps();

    }

    /**
     * Both columns start as NULL for existing rows.
     */
    public final void addDescriptionColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN longDescription VARCHAR");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN shortDescription VARCHAR");
    }

    /**
     * Adds the video and check-in columns, clears the first-start flag, asks the server for
     * nesting configurations, and then adds Daily.position in a separate try. A failure in the
     * first ALTERs stops the method before the nesting refresh.
     */
    public final void addVideoAndCheckInColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN downloadVideos SMALLINT");
        database.execSQL("UPDATE Itinerary SET downloadVideos = 1");
        // The flag is removed in the same step that turns downloadVideos on for every itinerary.
        startPreferences.edit().remove("FIRST_START_KEY_EXTRA").apply();

        database.execSQL("ALTER TABLE Itinerary ADD COLUMN lastRefreshTimestamp INTEGER");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN checkInTime VARCHAR");

        // Depends on currentNestingConfiguration, which step 34 adds, and on loginId, which step
        // 31 adds. Both steps run earlier in runUpgradeSteps.
        refreshNestingConfigurations(database);

        // Errors are logged here, so a duplicate Daily.position column does not stop the upgrade.
        // addDailyPositionColumns adds the same column again and also tolerates the failure.
        try {
            database.execSQL("ALTER TABLE Daily ADD COLUMN position INTEGER");
            database.execSQL("UPDATE Daily SET position = 0");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Calls refreshNestingConfiguration for each itinerary whose currentNestingConfiguration is
     * still NULL, with true as the last argument. Results are ignored, and errors are left to
     * BaseObserver.
     */
    public final void refreshNestingConfigurations(final SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM Itinerary WHERE currentNestingConfiguration IS NULL", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String travelerDetails = cursor.getString(cursor.getColumnIndexOrThrow("refNumber"));
                    final String firebaseToken = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));
                    final String loginId = cursor.getString(cursor.getColumnIndexOrThrow("loginId"));

                    // Credentials for each itinerary come from its refNumber, gcmRegisterId and
                    // loginId columns.
                    itineraryService.refreshNestingConfiguration(travelerDetails, firebaseToken, loginId, true)
                            .subscribe(new BaseObserver() {
                                public void onUnit(Unit response) {
                                }

                                @Override
                                public void onNext(Object result) {
                                    onUnit((Unit) result);
                                }
                            });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Existing rows keep NULL. migrateItineraries reads this column with getNonNullBoolean, which
     * turns NULL into false.
     */
    public final void addItineraryPersonalDetailsColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN requirePersonalDetails SMALLINT");
    }

    /**
     * Sets the holder's itinerary id from preferences, or to -1 when none is stored, before the
     * two new nesting columns are added.
     */
    public final void addNestingColumns(SQLiteDatabase database) {
        int itineraryId = itineraryPreferences.getInt("itinerary_id", -1);
        itineraryHolder.setItineraryId(itineraryId);
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN currentNestingConfiguration INTEGER");
        database.execSQL("ALTER TABLE Itinerary ADD COLUMN isLoggedSeparately SMALLINT");
    }

    /**
     * Errors are logged so the step can be repeated. The UPDATE sets the new column to NULL for
     * all rows.
     */
    public final void addMenuPersonalDetailsColumn(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE menu_button ADD COLUMN requirePersonalDetails SMALLINT");
            database.execSQL("UPDATE menu_button SET requirePersonalDetails = null");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }

    }

    /**
     * Two independent try blocks. In the first, a failure at any statement skips every statement
     * after it, including both registration passes. The second block always runs.
     */
    public final void addItineraryColumns(final ConnectionSource connectionSource, final SQLiteDatabase database) {
        try {
            // Dropped before the Itinerary ALTERs, so notifications do not survive this step.
            database.execSQL("DROP TABLE IF EXISTS NOTIFICATION");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN dailyActivitiesDays SMALLINT");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN type VARCHAR");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN loginId VARCHAR");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN homeScreenDescription VARCHAR");
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN dndCutOffTime VARCHAR");
            database.execSQL("ALTER TABLE inspiration ADD COLUMN firebaseToken VARCHAR");
            database.execSQL("ALTER TABLE inspiration ADD COLUMN loginId VARCHAR");
            // Every existing row is marked as a 7-day trip. migrateItineraries later maps 'trip',
            // and any other unrecognized value, to TRIP.
            database.execSQL("UPDATE Itinerary SET dailyActivitiesDays=7");
            database.execSQL("UPDATE Itinerary SET type = 'trip'");
            // Runs only after the loginId columns and the firebaseToken column exist, because the
            // response handlers write to them.
            registerItineraryLoginIds(database);
            registerInspirationTokens(database);
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }

        // Runs even when the first block failed, so the menu_button columns do not depend on the
        // Itinerary and inspiration changes.
        try {
            database.execSQL("ALTER TABLE menu_button ADD COLUMN startAt SMALLINT");
            database.execSQL("ALTER TABLE menu_button ADD COLUMN endAt SMALLINT");
            database.execSQL("ALTER TABLE menu_button ADD COLUMN startAtRelativeTo VARCHAR");
            database.execSQL("ALTER TABLE menu_button ADD COLUMN endAtRelativeTo VARCHAR");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }

    }

    /**
     * The two DROP statements are outside the try, so an error there reaches onError. The ALTERs
     * inside the try stop at the first failure, which is logged.
     */
    public final void addLocationColumns(final ConnectionSource connectionSource, final SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS brief");
        database.execSQL("DROP TABLE IF EXISTS BRIEF_ASSET");

        try {
            database.execSQL("ALTER TABLE Flight ADD column daily_id LONG");
            database.execSQL("ALTER TABLE Location ADD column showInMaps SMALLINT");
            database.execSQL("ALTER TABLE Location ADD column showInWeather SMALLINT");
            database.execSQL("ALTER TABLE Location ADD column availableOffline SMALLINT");
            database.execSQL("ALTER TABLE Location ADD column timezoneName VARCHAR");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Adds poi_id and then deletes the POI asset rows created for itineraries by the earlier file
     * migration. The Flight column and the drop of points_of_interests sit inside a try that
     * catches any Exception.
     */
    public final void migratePoiAssetColumns(final ConnectionSource connectionSource, final SQLiteDatabase database) {
        database.execSQL("ALTER TABLE asset ADD column poi_id INT");
        // Only POI_IMAGE and POI_DOCS rows that have an itinerary_id are deleted. Rows of other
        // types and POI rows with a NULL itinerary_id are kept.
        database.execSQL("DELETE FROM asset WHERE itinerary_id IS NOT NULL AND (type == 'POI_IMAGE' OR type == 'POI_DOCS')");

        try {
            database.execSQL("ALTER TABLE Flight ADD column status VARCHAR");
            database.execSQL("DROP TABLE IF EXISTS points_of_interests");
        } catch (Exception e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * A failing ALTER, such as one for an existing column, is logged and does not stop the
     * upgrade.
     */
    public final void addFlightMapFilePathColumn(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE Flight ADD column mapFilePath VARCHAR");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Has an empty body, so passing this threshold changes nothing.
     */
    public final void upgradeToVersion27(final ConnectionSource connectionSource) {
    }

    /**
     * Every existing itinerary gets the time of the upgrade, in milliseconds, as its first
     * flightsUpdateDate.
     */
    public final void addFlightsUpdateDateColumn(final ConnectionSource connectionSource, final SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Itinerary ADD column flightsUpdateDate LONG");
        database.execSQL("UPDATE Itinerary SET flightsUpdateDate = " + System.currentTimeMillis());
    }

    /**
     * Uppercases each journal uuid with the device's default locale, so "ab-12" becomes "AB-12".
     * An entry that is already uppercase is rewritten with the same value.
     */
    public final void uppercaseJournalUuids(SQLiteDatabase database) {
        final Cursor cursor = database.rawQuery("SELECT * FROM journal", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                    database.execSQL("UPDATE journal SET uuid = ? WHERE uuid = ?",
                            new Object[]{uuid.toUpperCase(Locale.getDefault()), uuid});
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * The preference is removed before the try, so it is gone even if the ALTERs fail. The flights
     * folder is deleted between the two ALTERs, so it survives when the first ALTER fails.
     */
    public final void addTemperatureScaleColumn(SQLiteDatabase database) {
        locationPreferences.edit().remove("PREFS_TEMP_SCALE").apply();

        try {
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN temperatureScale VARCHAR");

            // The whole flights folder is removed recursively and nothing from it is carried over.
            final File flightFolder = new File(context.getFilesDir().getPath() + "/flights");
            FileUtils.deleteRecursively(flightFolder);

            database.execSQL("ALTER TABLE Flight ADD column asset_id INT");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Repeats the ALTERs from steps 36 and 37 for databases that skipped them, meaning old
     * versions 37 to 39. In two separate try blocks, a duplicate Daily.position does not stop the
     * Itinerary and Flight ALTERs from running.
     */
    public final void addDailyPositionColumns(SQLiteDatabase database) {

        try {
            database.execSQL("ALTER TABLE Daily ADD COLUMN position INTEGER");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }

        // Coming from a version below 37, temperatureScale already exists. This first ALTER fails,
        // so the Flight ALTER after it is skipped, and that column also exists already from step
        // 37.
        try {
            database.execSQL("ALTER TABLE Itinerary ADD COLUMN temperatureScale VARCHAR");
            database.execSQL("ALTER TABLE Flight ADD column asset_id INT");
        } catch (SQLException e) {
            AppLogger.instance.logException(ITINERARY_HELPER_TAG, e, true);
        }
    }

    /**
     * Order matters. migrateInspirationsToItineraries needs the inspirationsLabel column and the
     * inspiration table, which migrateOverlays drops. migratePointsOfInterest reads asset before
     * migrateAssets drops it. migrateLocations reads Itinerary before migrateItineraries drops it.
     */
    public final void migrateAllData(SQLiteDatabase database) {
        migrateDirectories(database);
        migrateVouchers(database);
        migrateDailyActivities(database);
        migrateButtons(database);
        migrateFileAssets(database);
        migrateScreenLabels(database);
        migrateMenuButtons(database);
        // Must come before migrateInspirationsToItineraries, whose positional INSERT has a value
        // for this column.
        database.execSQL("ALTER TABLE Itinerary ADD column inspirationsLabel VARCHAR");
        migrateInspirationsToItineraries(database);
        migrateOverlays(database);
        migrateLocationDocuments(database);
        migrateLocations(database);
        migrateDailies(database);
        migrateDailyDocuments(database);
        migrateDocuments(database);
        migrateClients(database);
        migratePointsOfInterest(database);
        migrateFlights(database);
        migrateJournal(database);
        migrateHistoryTrips(database);
        // Runs after every step that reads asset by poi_id or relies on asset ids, and drops the
        // asset table.
        migrateAssets(database);
        // Runs last, because earlier steps in this method both read Itinerary and insert into it.
        migrateItineraries(database);
    }

    /**
     * Each method below follows the same pattern: read all legacy rows, insert each through a
     * GalsatiaDatabase DAO, close the cursor, and drop the legacy table. A method that handles two
     * tables repeats the pattern for each.
     */
    public final void migrateDirectories(SQLiteDatabase database) {

        final Cursor directoriesCursor = database.rawQuery("SELECT * FROM directories", null);

        if (directoriesCursor != null) {

            if (directoriesCursor.moveToFirst()) {
                do {
                    // Keeps the legacy id and parentId; parentId becomes null when its column is
                    // NULL. The constant 0 is the weekdays value, and "directory" is the type that
                    // separates these items from vouchers and daily activities in the shared DAO.
                    final AgendaItem item = new AgendaItem(
                            directoriesCursor.getLong(directoriesCursor.getColumnIndexOrThrow("id")),
                            directoriesCursor.getString(directoriesCursor.getColumnIndexOrThrow("title")),
                            directoriesCursor.getString(directoriesCursor.getColumnIndexOrThrow("description")),
                            directoriesCursor.getString(directoriesCursor.getColumnIndexOrThrow("entryType")),
                            directoriesCursor.getLong(directoriesCursor.getColumnIndexOrThrow("itineraryId")),
                            directoriesCursor.getInt(directoriesCursor.getColumnIndexOrThrow("level")),
                            null,
                            directoriesCursor.getString(directoriesCursor.getColumnIndexOrThrow("backgroundImage")),
                            null,
                            directoriesCursor.getString(directoriesCursor.getColumnIndexOrThrow("video")),
                            getNullableLong(directoriesCursor, "parentId"),
                            0,
                            directoriesCursor.getInt(directoriesCursor.getColumnIndexOrThrow("position")),
                            "directory",
                            directoriesCursor.getInt(directoriesCursor.getColumnIndexOrThrow("lastUpdate")));

                    galsatiaDatabase.getDirectoryDao().insert(item);

                } while (directoriesCursor.moveToNext());
            }
            directoriesCursor.close();
        }


        // The link table is read after this drop. It is a different table, so the links still
        // refer to the directory ids inserted above.
        database.execSQL("DROP TABLE IF EXISTS directories");

        final Cursor directoriesAssetsCursor = database.rawQuery("SELECT * FROM directory_to_fileasset", null);

        if (directoriesAssetsCursor != null) {
            if (directoriesAssetsCursor.moveToFirst()) {
                do {
                    final AgendaAssetLink link = new AgendaAssetLink(
                            directoriesAssetsCursor.getLong(directoriesAssetsCursor.getColumnIndexOrThrow("directoryId")),
                            directoriesAssetsCursor.getLong(directoriesAssetsCursor.getColumnIndexOrThrow("fileAssetId")));

                    galsatiaDatabase.getDirectoryDao().insertDirectoryToFileAsset(link);
                } while (directoriesAssetsCursor.moveToNext());
            }
            directoriesAssetsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS directory_to_fileasset");
    }

    /**
     * Vouchers go into the same directory DAO and the same link method as directories, tagged with
     * type "voucher". Their entry type, parent and level are fixed to null, null and 0.
     */
    public final void migrateVouchers(SQLiteDatabase database) {

        final Cursor vouchersCursor = database.rawQuery("SELECT * FROM vouchers", null);
        if (vouchersCursor != null) {
            if (vouchersCursor.moveToFirst()) {

                do {
                    final AgendaItem item = new AgendaItem(
                            vouchersCursor.getLong(vouchersCursor.getColumnIndexOrThrow("id")),
                            vouchersCursor.getString(vouchersCursor.getColumnIndexOrThrow("title")),
                            vouchersCursor.getString(vouchersCursor.getColumnIndexOrThrow("description")),
                            null,
                            vouchersCursor.getLong(vouchersCursor.getColumnIndexOrThrow("itineraryId")),
                            0,
                            null,
                            vouchersCursor.getString(vouchersCursor.getColumnIndexOrThrow("backgroundImage")),
                            null,
                            vouchersCursor.getString(vouchersCursor.getColumnIndexOrThrow("video")),
                            null,
                            0,
                            vouchersCursor.getInt(vouchersCursor.getColumnIndexOrThrow("position")),
                            "voucher",
                            vouchersCursor.getInt(vouchersCursor.getColumnIndexOrThrow("lastUpdate")));
                    galsatiaDatabase.getDirectoryDao().insert(item);
                } while (vouchersCursor.moveToNext());
            }
            vouchersCursor.close();
        }


        database.execSQL("DROP TABLE IF EXISTS vouchers");

        final Cursor vouchersAssetCursor = database.rawQuery("SELECT * FROM voucher_to_fileasset", null);
        if (vouchersAssetCursor != null) {
            if (vouchersAssetCursor.moveToFirst()) {
                do {
                    final AgendaAssetLink assetLink = new AgendaAssetLink(
                            vouchersAssetCursor.getLong(vouchersAssetCursor.getColumnIndexOrThrow("voucherId")),
                            vouchersAssetCursor.getLong(vouchersAssetCursor.getColumnIndexOrThrow("fileAssetId")));

                    galsatiaDatabase.getDirectoryDao().insertDirectoryToFileAsset(assetLink);
                } while (vouchersAssetCursor.moveToNext());
            }

            vouchersAssetCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS voucher_to_fileasset");
    }

    /**
     * Daily activities also go into the directory DAO, tagged "dailyactivity". They are the only
     * items here that carry a weekdaysRestriction value.
     */
    public final void migrateDailyActivities(SQLiteDatabase database) {
        final Cursor activitiesCursor = database.rawQuery("SELECT * FROM daily_activities", null);

        if (activitiesCursor != null) {
            if (activitiesCursor.moveToFirst()) {
                do {
                    final AgendaItem item = new AgendaItem(
                            activitiesCursor.getLong(activitiesCursor.getColumnIndexOrThrow("id")),
                            activitiesCursor.getString(activitiesCursor.getColumnIndexOrThrow("title")),
                            activitiesCursor.getString(activitiesCursor.getColumnIndexOrThrow("description")),
                            null,
                            activitiesCursor.getLong(activitiesCursor.getColumnIndexOrThrow("itineraryId")),
                            0,
                            null,
                            activitiesCursor.getString(activitiesCursor.getColumnIndexOrThrow("backgroundImage")),
                            null,
                            activitiesCursor.getString(activitiesCursor.getColumnIndexOrThrow("video")),
                            null,
                            activitiesCursor.getInt(activitiesCursor.getColumnIndexOrThrow("weekdaysRestriction")),
                            activitiesCursor.getInt(activitiesCursor.getColumnIndexOrThrow("position")),
                            "dailyactivity",
                            activitiesCursor.getInt(activitiesCursor.getColumnIndexOrThrow("lastUpdate")));

                    galsatiaDatabase.getDirectoryDao().insert(item);
                } while (activitiesCursor.moveToNext());
            }

            activitiesCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS daily_activities");

        final Cursor activitiesAssetCursor = database.rawQuery("SELECT * FROM daily_activity_to_fileasset", null);

        if (activitiesAssetCursor != null) {
            if (activitiesAssetCursor.moveToFirst()) {
                do {
                    final AgendaAssetLink assetLink = new AgendaAssetLink(
                            activitiesAssetCursor.getLong(activitiesAssetCursor.getColumnIndexOrThrow("dailyActivityId")),
                            activitiesAssetCursor.getLong(activitiesAssetCursor.getColumnIndexOrThrow("fileAssetId")));

                    galsatiaDatabase.getDirectoryDao().insertDirectoryToFileAsset(assetLink);
                } while (activitiesAssetCursor.moveToNext());
            }
            activitiesAssetCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS daily_activity_to_fileasset");
    }

    /**
     * Moves legacy buttons into the button DAO. The legacy type is mapped to a parent type string,
     * and the button-to-file-asset links are then copied over.
     */
    public final void migrateButtons(SQLiteDatabase database) {
        final Cursor buttonsCursor = database.rawQuery("SELECT * FROM buttons", null);
        if (buttonsCursor != null) {

            if (buttonsCursor.moveToFirst()) {
                do {
                    String parentType;
                    // "voucher" maps to "button_in_voucher" and "activity" to
                    // "button_in_dailyactivity". Every other value, including "directory", maps to
                    // "button_in_directory".
                    switch (buttonsCursor.getString(buttonsCursor.getColumnIndexOrThrow("type"))) {
                        case "voucher":
                            parentType = "button_in_voucher";
                            break;
                        case "activity":
                            parentType = "button_in_dailyactivity";
                            break;
                        default:
                            parentType = "button_in_directory";
                    }

                    final DbButton button = new DbButton(
                            buttonsCursor.getLong(buttonsCursor.getColumnIndexOrThrow("id")),
                            buttonsCursor.getString(buttonsCursor.getColumnIndexOrThrow("label")),
                            buttonsCursor.getString(buttonsCursor.getColumnIndexOrThrow("segue")),
                            buttonsCursor.getString(buttonsCursor.getColumnIndexOrThrow("iconPath")),
                            buttonsCursor.getLong(buttonsCursor.getColumnIndexOrThrow("lastUpdate")),
                            buttonsCursor.getString(buttonsCursor.getColumnIndexOrThrow("fileUrl")),
                            buttonsCursor.getString(buttonsCursor.getColumnIndexOrThrow("webpageUrl")),
                            buttonsCursor.getLong(buttonsCursor.getColumnIndexOrThrow("parentId")),
                            parentType);

                    galsatiaDatabase.getButtonDao().insert(button);
                } while (buttonsCursor.moveToNext());
            }
            buttonsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS buttons");

        final Cursor buttonsAssetCursor = database.rawQuery("SELECT * FROM button_to_fileasset", null);
        if (buttonsAssetCursor != null) {
            if (buttonsAssetCursor.moveToFirst()) {
                do {
                    final ButtonAssetLink assetLink = new ButtonAssetLink(
                            buttonsAssetCursor.getLong(buttonsAssetCursor.getColumnIndexOrThrow("buttonId")),
                            buttonsAssetCursor.getLong(buttonsAssetCursor.getColumnIndexOrThrow("fileAssetId")));

                    galsatiaDatabase.getButtonDao().insertButtonToFileAsset(assetLink);
                } while (buttonsAssetCursor.moveToNext());
            }

            buttonsAssetCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS button_to_fileasset");
    }

    /**
     * Copies each file asset with its id, URL, type and local path unchanged, then drops the
     * legacy table.
     */
    public final void migrateFileAssets(SQLiteDatabase database) {
        final Cursor assetsCursor = database.rawQuery("SELECT * FROM file_assets", null);
        if (assetsCursor != null) {
            if (assetsCursor.moveToFirst()) {
                do {
                    final DbFileAsset item = new DbFileAsset(
                            assetsCursor.getLong(assetsCursor.getColumnIndexOrThrow("id")),
                            assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("url")),
                            assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("type")),
                            assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("localPath")));

                    galsatiaDatabase.getFileAssetDao().insert(item);
                } while (assetsCursor.moveToNext());
            }

            assetsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS file_assets");
    }

    /**
     * Each label is keyed by itinerary id and screen name. Unlike most tables here, it has no id
     * column of its own to copy.
     */
    public final void migrateScreenLabels(SQLiteDatabase database) {
        final Cursor labelsCursor = database.rawQuery("SELECT * FROM screen_label", null);
        if (labelsCursor != null) {
            if (labelsCursor.moveToFirst()) {
                do {

                    final ScreenLabel screenLabel = new ScreenLabel(
                            labelsCursor.getLong(labelsCursor.getColumnIndexOrThrow("itinerary_id")),
                            labelsCursor.getString(labelsCursor.getColumnIndexOrThrow("screen")),
                            labelsCursor.getString(labelsCursor.getColumnIndexOrThrow("label")));
                    galsatiaDatabase.getScreenLabelDao().insert(screenLabel);
                } while (labelsCursor.moveToNext());
            }

            labelsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS screen_label");
    }

    /**
     * The legacy menu button id is not copied. New ids come from a counter in cursor order, so
     * three rows become ids 1, 2 and 3.
     */
    public final void migrateMenuButtons(SQLiteDatabase database) {
        final Cursor menuCursor = database.rawQuery("SELECT * FROM menu_button", null);
        if (menuCursor != null) {
            if (menuCursor.moveToFirst()) {
                // Starts at 1 and increases after each insert.
                int position = 1;
                do {
                    final MenuButton menuButton = new MenuButton(
                            position++,
                            getNullableLong(menuCursor, "itinerary_id"),
                            getNullableLong(menuCursor, "daily_id"),
                            menuCursor.getString(menuCursor.getColumnIndexOrThrow("label")),
                            menuCursor.getString(menuCursor.getColumnIndexOrThrow("segue")),
                            getNullableLong(menuCursor, "segueId"),
                            getNullableInteger(menuCursor, "iconId"),
                            getNullableInteger(menuCursor, "startAt"),
                            getNullableInteger(menuCursor, "endAt"),
                            menuCursor.getString(menuCursor.getColumnIndexOrThrow("startAtRelativeTo")),
                            menuCursor.getString(menuCursor.getColumnIndexOrThrow("endAtRelativeTo")),
                            getNullableBoolean(menuCursor, "requirePersonalDetails"));

                    galsatiaDatabase.getMenuDao().insert(menuButton);
                } while (menuCursor.moveToNext());
            }
            menuCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS menu_button");
    }

    /**
     * Turns each standalone inspiration into an Itinerary row, so that migrateItineraries moves it
     * along with the trips.
     */
    public final void migrateInspirationsToItineraries(SQLiteDatabase database) {

        final Cursor inspirationCursor = database.rawQuery("SELECT * FROM inspiration WHERE separateInspiration == 1", null);
        if (inspirationCursor != null) {
            if (inspirationCursor.moveToFirst()) {
                do {
                    // Positional INSERT whose value count must match the Itinerary columns after
                    // the inspirationsLabel ALTER. The inspiration _id is used both as the row id
                    // and in a later position. A null Long from getNullableLong concatenates as
                    // "null", which SQLite reads as NULL. referenceCode and menuLabel fill the
                    // first and last placeholders.
                    database.execSQL("INSERT INTO Itinerary VALUES(" +
                            inspirationCursor.getLong(inspirationCursor.getColumnIndexOrThrow("_id")) + ", ?, null , " +
                            inspirationCursor.getInt(inspirationCursor.getColumnIndexOrThrow("separateInspiration")) + ", '" +
                            Itinerary.ItineraryType.INSPIRATION.getValue() + "', null, null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, '', '', 1, " +
                            inspirationCursor.getLong(inspirationCursor.getColumnIndexOrThrow("_id")) + ", null, null, 0, 1, null, 0, 0, 0, " +
                            getNullableLong(inspirationCursor, "loginTime") +
                            ", 7, '', 0, null, null, 1, " +
                            getNullableLong(inspirationCursor, "updateTime") +
                            ", null, 'C', ?)",
                            new Object[]{
                                    inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("referenceCode")),
                                    inspirationCursor.getString(inspirationCursor.getColumnIndexOrThrow("menuLabel"))});
                } while (inspirationCursor.moveToNext());
            }
            inspirationCursor.close();
        }
    }

    /**
     * Copies overlay images, overlay rows and all inspirations into their DAOs, and only then
     * drops the three legacy tables together.
     */
    public final void migrateOverlays(SQLiteDatabase database) {
        final Cursor overlaysCursor = database.rawQuery("SELECT * FROM overlay_image", null);
        if (overlaysCursor != null) {
            if (overlaysCursor.moveToFirst()) {
                do {
                    final OverlayImageDb imageDb = new OverlayImageDb(
                            overlaysCursor.getLong(overlaysCursor.getColumnIndexOrThrow("overlay_img_id")),
                            overlaysCursor.getInt(overlaysCursor.getColumnIndexOrThrow("position")),
                            getNullableLong(overlaysCursor, "imageLastUpdate"),
                            overlaysCursor.getString(overlaysCursor.getColumnIndexOrThrow("description")),
                            overlaysCursor.getString(overlaysCursor.getColumnIndexOrThrow("imageUrl")),
                            overlaysCursor.getLong(overlaysCursor.getColumnIndexOrThrow("overlay_row_id")),
                            getNullableLong(overlaysCursor, "asset_id"));
                    galsatiaDatabase.getImageDao().insert(imageDb);
                } while (overlaysCursor.moveToNext());
            }

            overlaysCursor.close();
        }

        final Cursor overlayRowsCursor = database.rawQuery("SELECT * FROM overlay_row", null);
        if (overlayRowsCursor != null) {
            if (overlayRowsCursor.moveToFirst()) {
                do {
                    final DbOverlayRow overlayRow = new DbOverlayRow(
                            overlayRowsCursor.getLong(overlayRowsCursor.getColumnIndexOrThrow("overlay_row_id")),
                            overlayRowsCursor.getString(overlayRowsCursor.getColumnIndexOrThrow("title")),
                            overlayRowsCursor.getInt(overlayRowsCursor.getColumnIndexOrThrow("position")),
                            overlayRowsCursor.getLong(overlayRowsCursor.getColumnIndexOrThrow("inspiration_id")));
                    galsatiaDatabase.getOverlayRowDao().insert(overlayRow);
                } while (overlayRowsCursor.moveToNext());
            }
            overlayRowsCursor.close();
        }

        // Every inspiration is copied here, not only those with separateInspiration = 1 that
        // migrateInspirationsToItineraries also turned into itineraries.
        final Cursor inspirationsCursor = database.rawQuery("SELECT * FROM inspiration", null);
        if (inspirationsCursor != null) {
            if (inspirationsCursor.moveToFirst()) {
                do {

                    final DbInspiration inspiration = new DbInspiration(
                            inspirationsCursor.getLong(inspirationsCursor.getColumnIndexOrThrow("_id")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("referenceCode")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("label")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("contactEmail")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("contactPhoneNumber")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("operatorLogo")),
                            getNullableLong(inspirationsCursor, "operatorLogoLastUpdate"),
                            getNullableLong(inspirationsCursor, "updateTime"),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("firebaseToken")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("loginId")));

                    galsatiaDatabase.getTripDao().insert(inspiration);
                } while (inspirationsCursor.moveToNext());
            }
            inspirationsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS overlay_image");
        database.execSQL("DROP TABLE IF EXISTS overlay_row");
        database.execSQL("DROP TABLE IF EXISTS inspiration");
    }

    /**
     * Reads the Weather table and writes each row, with its location id, itinerary id and JSON
     * text, through getNoteDao.
     */
    public final void migrateLocationDocuments(SQLiteDatabase database) {
        final Cursor briefsCursor = database.rawQuery("SELECT * FROM Weather", null);
        if (briefsCursor != null) {
            if (briefsCursor.moveToFirst()) {
                do {
                    final Weather weather = new Weather(
                            briefsCursor.getInt(briefsCursor.getColumnIndexOrThrow("location_id")),
                            briefsCursor.getLong(briefsCursor.getColumnIndexOrThrow("itinerary_id")),
                            briefsCursor.getString(briefsCursor.getColumnIndexOrThrow("json")));

                    galsatiaDatabase.getNoteDao().insert(weather);
                } while (briefsCursor.moveToNext());
            }
            briefsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS Weather");
    }

    /**
     * Copies the locations, keeping their nullable flags and asset id, and then converts each
     * itinerary's stored location selection from int to long.
     */
    public final void migrateLocations(SQLiteDatabase database) {
        final Cursor locationsCursor = database.rawQuery("SELECT * FROM location", null);
        if (locationsCursor != null) {
            if (locationsCursor.moveToFirst()) {
                do {
                    final Location2 location = new Location2(
                            locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id")),
                            locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("name")),
                            locationsCursor.getDouble(locationsCursor.getColumnIndexOrThrow("latitude")),
                            locationsCursor.getDouble(locationsCursor.getColumnIndexOrThrow("longitude")),
                            locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("itinerary_id")),
                            locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("position")),
                            locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("pdfUrl")),
                            locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("webpageUrl")),
                            locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("pdfUrlLastUpdate")),
                            getNullableBoolean(locationsCursor, "showInMaps"),
                            getNullableBoolean(locationsCursor, "showInWeather"),
                            getNullableBoolean(locationsCursor, "availableOffline"),
                            locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("timezoneName")),
                            getNullableLong(locationsCursor, "asset_id"));

                    galsatiaDatabase.getLocationDao().insert(location);
                } while (locationsCursor.moveToNext());
            }
            locationsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS location");

        // selected location ids were stored as int and are stored as long from now on
        final Cursor itinerariesCursor = database.rawQuery("SELECT * FROM Itinerary", null);
        if (itinerariesCursor != null) {
            if (itinerariesCursor.moveToFirst()) {
                do {
                    final long itineraryId = itinerariesCursor.getLong(itinerariesCursor.getColumnIndexOrThrow("_id"));
                    // Only keys that exist are converted. An itinerary without a stored selection
                    // gets no key.
                    if (locationPreferences.contains("SELECTED_LOCATION_ID_" + itineraryId)) {
                        final int locationId = locationPreferences.getInt("SELECTED_LOCATION_ID_" + itineraryId, -1);
                        // Removed first, because SharedPreferences.getLong throws
                        // ClassCastException on a key stored as int. Example: an int 12 under
                        // SELECTED_LOCATION_ID_5 becomes the long 12.
                        locationPreferences.edit().remove("SELECTED_LOCATION_ID_" + itineraryId).apply();
                        locationPreferences.edit().putLong("SELECTED_LOCATION_ID_" + itineraryId, locationId).apply();
                    }
                } while (itinerariesCursor.moveToNext());
            }
            itinerariesCursor.close();
        }
    }

    /**
     * The sixth argument is fixed to false for every migrated daily. asset_id and location_id stay
     * null when their columns are NULL.
     */
    public final void migrateDailies(SQLiteDatabase database) {
        final Cursor dailyCursor = database.rawQuery("SELECT * FROM daily", null);
        if (dailyCursor != null) {
            if (dailyCursor.moveToFirst()) {
                do {
                    final DbDaily daily = new DbDaily(
                            dailyCursor.getLong(dailyCursor.getColumnIndexOrThrow("_id")),
                            dailyCursor.getInt(dailyCursor.getColumnIndexOrThrow("day")),
                            dailyCursor.getInt(dailyCursor.getColumnIndexOrThrow("position")),
                            dailyCursor.getString(dailyCursor.getColumnIndexOrThrow("headline")),
                            dailyCursor.getString(dailyCursor.getColumnIndexOrThrow("shortInformation")),
                            false,
                            dailyCursor.getLong(dailyCursor.getColumnIndexOrThrow("lastUpdate")),
                            getNullableLong(dailyCursor, "asset_id"),
                            dailyCursor.getLong(dailyCursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(dailyCursor, "location_id"));

                    galsatiaDatabase.getDailyDao().insert(daily);
                } while (dailyCursor.moveToNext());
            }
            dailyCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS daily");

    }

    /**
     * Copies daily documents with their daily id and optional asset id, then drops the table.
     */
    public final void migrateDailyDocuments(SQLiteDatabase database) {
        final Cursor documentsCursor = database.rawQuery("SELECT * FROM daily_document", null);

        if (documentsCursor != null) {
            if (documentsCursor.moveToFirst()) {
                do {
                    final DbDailyDocument dailyDocument = new DbDailyDocument(
                            documentsCursor.getLong(documentsCursor.getColumnIndexOrThrow("_id")),
                            documentsCursor.getLong(documentsCursor.getColumnIndexOrThrow("lastUpdate")),
                            documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("label")),
                            documentsCursor.getLong(documentsCursor.getColumnIndexOrThrow("daily_id")),
                            getNullableLong(documentsCursor, "asset_id"),
                            documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("webpageUrl")));

                    galsatiaDatabase.getDailyDocumentDao().insert(dailyDocument);

                } while (documentsCursor.moveToNext());
            }

            documentsCursor.close();

        }

        database.execSQL("DROP TABLE IF EXISTS daily_document");
    }

    /**
     * Copies the document rows written earlier by insertDocumentRow and by the server data, then
     * drops the table.
     */
    public final void migrateDocuments(SQLiteDatabase database) {
        final Cursor documentsCursor = database.rawQuery("SELECT * FROM document", null);

        if (documentsCursor != null) {
            if (documentsCursor.moveToFirst()) {
                do {
                    // "TRAVEL_DOC" maps to TRAVEL, and any other category maps to DESTINATION.
                    final DbDocument.DocumentCategory category = documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("category")).equals("TRAVEL_DOC")
                            ? DbDocument.DocumentCategory.TRAVEL
                            : DbDocument.DocumentCategory.DESTINATION;

                    final DbDocument document = new DbDocument(
                            documentsCursor.getLong(documentsCursor.getColumnIndexOrThrow("_id")),
                            documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("name")),
                            documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("url")),
                            documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("webpageUrl")),
                            documentsCursor.getLong(documentsCursor.getColumnIndexOrThrow("lastUpdate")),
                            documentsCursor.getLong(documentsCursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableInteger(documentsCursor, "position"),
                            category,
                            getNullableLong(documentsCursor, "asset_id"));

                    galsatiaDatabase.getDocumentDao().insert(document);

                } while (documentsCursor.moveToNext());
            }

            documentsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS document");

    }

    /**
     * Fixes the second field to 0L, the fifth to false and the sixth to null for every client;
     * only the ids, names and itinerary id come from the legacy row.
     */
    public final void migrateClients(SQLiteDatabase database) {

        final Cursor clientsCursor = database.rawQuery("SELECT * FROM client", null);
        if (clientsCursor != null) {
            if (clientsCursor.moveToFirst()) {
                do {
                    final DbClient client = new DbClient(
                            clientsCursor.getLong(clientsCursor.getColumnIndexOrThrow("_id")),
                            0L,
                            clientsCursor.getString(clientsCursor.getColumnIndexOrThrow("fullname")),
                            clientsCursor.getString(clientsCursor.getColumnIndexOrThrow("friendlyName")),
                            false,
                            null,
                            clientsCursor.getLong(clientsCursor.getColumnIndexOrThrow("itinerary_id")));

                    galsatiaDatabase.getClientDao().insert(client);

                } while (clientsCursor.moveToNext());
            }

            clientsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS client");

    }

    /**
     * Rebuilds each POI with the id of its first asset found through poi_id, then copies the
     * POI-to-itinerary links tagged as POI, and drops both legacy tables.
     */
    public final void migratePointsOfInterest(SQLiteDatabase database) {
        final Cursor poiCursor = database.rawQuery("SELECT * FROM points_of_interests", null);
        if (poiCursor != null) {
            if (poiCursor.moveToFirst()) {

                do {
                    final long poiId = poiCursor.getLong(poiCursor.getColumnIndexOrThrow("_id"));

                    // lastUpdate is stored as text. A NULL or non-numeric value makes parseLong
                    // throw, and the exception is swallowed, leaving 0; "1700" gives 1700.
                    long lastCacheUpdate = 0L;
                    try {
                        lastCacheUpdate = Long.parseLong(poiCursor.getString(poiCursor.getColumnIndexOrThrow("lastUpdate")));
                    } catch (Exception e) {

                    }

                    // Relies on the poi_id column added at threshold 29. When several assets share
                    // one poi_id, the first row returned is used.
                    final Cursor assetCursor = database.rawQuery("SELECT * FROM asset WHERE poi_id = " + poiId, null);

                    Long assetId = null;
                    // With no matching asset, assetId stays null and the POI is stored without an
                    // asset.
                    if (assetCursor.moveToFirst()) {
                        assetId = assetCursor.getLong(assetCursor.getColumnIndexOrThrow("_id"));
                        assetCursor.close();
                    }

                    final DbPointOfInterest poi = new DbPointOfInterest(
                            poiId,
                            getNullableDouble(poiCursor, "latitude"),
                            getNullableDouble(poiCursor, "longitude"),
                            poiCursor.getString(poiCursor.getColumnIndexOrThrow("infoLabel")),
                            poiCursor.getString(poiCursor.getColumnIndexOrThrow("country")),
                            poiCursor.getString(poiCursor.getColumnIndexOrThrow("fileUrl")),
                            poiCursor.getString(poiCursor.getColumnIndexOrThrow("webpageUrl")),
                            getNullableInteger(poiCursor, "iconId"),
                            poiCursor.getString(poiCursor.getColumnIndexOrThrow("iconLabel")),
                            lastCacheUpdate,
                            poiCursor.getString(poiCursor.getColumnIndexOrThrow("longDescription")),
                            assetId,
                            null);

                    galsatiaDatabase.getPointOfInterestDao().insertRow(poi);

                } while (poiCursor.moveToNext());
            }
            poiCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS points_of_interests");

        // Each link is tagged PoiItineraryType.POI, with null as the last argument.
        final Cursor poiItineraryCursor = database.rawQuery("SELECT * FROM POI_ITINERARY", null);
        if (poiItineraryCursor != null) {
            if (poiItineraryCursor.moveToFirst()) {
                do {
                    final PoiItinerary poiItinerary = new PoiItinerary(
                            poiItineraryCursor.getLong(poiItineraryCursor.getColumnIndexOrThrow("itinerary_id")),
                            poiItineraryCursor.getLong(poiItineraryCursor.getColumnIndexOrThrow("poi_id")),
                            PoiItinerary.PoiItineraryType.POI,
                            null);

                    galsatiaDatabase.getPoiItineraryDao().insertAndReturnId(poiItinerary);
                } while (poiItineraryCursor.moveToNext());

            }

            poiItineraryCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS POI_ITINERARY");
    }

    /**
     * Copies every flight. The map fields and asset_id may be NULL, and one field in the middle of
     * the list is always set to null.
     */
    public final void migrateFlights(SQLiteDatabase database) {

        final Cursor cursor = database.rawQuery("SELECT * FROM Flight", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbFlight dbFlight = new DbFlight(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("lastUpdate")),
                            cursor.getString(cursor.getColumnIndexOrThrow("status")),
                            cursor.getString(cursor.getColumnIndexOrThrow("airlineCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("flightNumber")),
                            cursor.getString(cursor.getColumnIndexOrThrow("airlineName")),
                            getNullableLong(cursor, "mapLastUpdate"),
                            getNullableString(cursor, "mapUrl"),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureAirportCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureAirportName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureCityName")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("departureScheduledTimestamp")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("departureEstimatedTimestamp")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("departureAirportTimeOffset")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureTerminal")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureGate")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalAirportCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalAirportName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalCityName")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("arrivalScheduledTimestamp")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("arrivalEstimatedTimestamp")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("arrivalAirportTimeOffset")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalTerminal")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalGate")),
                            null,
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(cursor, "asset_id"));

                    galsatiaDatabase.getFlightDao().insert(dbFlight);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS Flight");
    }

    /**
     * Maps the text sync_action to Journal.SyncAction and copies each entry, with isOwner read as
     * a non-null boolean.
     */
    public final void migrateJournal(SQLiteDatabase database) {
        final Cursor journalCursor = database.rawQuery("SELECT * FROM journal", null);
        if (journalCursor != null) {
            if (journalCursor.moveToFirst()) {
                do {
                    final Journal.SyncAction status;
                    // "delete" maps to DELETE, "post_addition" to POST_ADD and "post_edition" to
                    // POST_EDIT_FILE. Every other value maps to NONE.
                    switch (journalCursor.getString(journalCursor.getColumnIndexOrThrow("sync_action"))) {
                        case "delete":
                            status = Journal.SyncAction.DELETE;
                            break;
                        case "post_addition":
                            status = Journal.SyncAction.POST_ADD;
                            break;
                        case "post_edition":
                            status = Journal.SyncAction.POST_EDIT_FILE;
                            break;
                        default:
                            status = Journal.SyncAction.NONE;
                            break;
                    }

                    final Journal journal = new Journal(
                            getNullableLong(journalCursor, "id"),
                            journalCursor.getString(journalCursor.getColumnIndexOrThrow("uuid")),
                            journalCursor.getLong(journalCursor.getColumnIndexOrThrow("addedAt")),
                            getNullableString(journalCursor, "username"),
                            getNullableString(journalCursor, "photo"),
                            journalCursor.getInt(journalCursor.getColumnIndexOrThrow("day")),
                            null,
                            getNullableString(journalCursor, "content"),
                            getNonNullBoolean(journalCursor, "isOwner"),
                            getNullableLong(journalCursor, "imageLastUpdated"),
                            journalCursor.getLong(journalCursor.getColumnIndexOrThrow("lastUpdated")),
                            status,
                            journalCursor.getLong(journalCursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(journalCursor, "asset_id"));

                    galsatiaDatabase.getJournalDao().insert(journal);
                } while (journalCursor.moveToNext());
            }

            journalCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS journal");
    }

    /**
     * Copies each history trip as a ReferenceRecord. The inspiration column becomes a boolean,
     * with NULL read as false.
     */
    public final void migrateHistoryTrips(SQLiteDatabase database) {
        final Cursor tripsCursor = database.rawQuery("SELECT * FROM history_trip", null);

        if (tripsCursor != null) {

            if (tripsCursor.moveToFirst()) {
                do {

                    final ReferenceRecord trip = new ReferenceRecord(
                            tripsCursor.getLong(tripsCursor.getColumnIndexOrThrow("_id")),
                            tripsCursor.getString(tripsCursor.getColumnIndexOrThrow("refCode")),

                            tripsCursor.getLong(tripsCursor.getColumnIndexOrThrow("insertTime")),
                            getNonNullBoolean(tripsCursor, "inspiration"));

                    galsatiaDatabase.getReferenceCodeDao().insert(trip);

                } while (tripsCursor.moveToNext());
            }
            tripsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS history_trip");
    }

    /**
     * Copies every asset row with its id unchanged, so the asset ids that earlier steps stored in
     * other rows still match. Each row gets a resolved owner id, a mapped type and false as the
     * last field.
     */
    public final void migrateAssets(SQLiteDatabase database) {

        final Cursor assetsCursor = database.rawQuery("SELECT * FROM asset", null);

        if (assetsCursor != null) {
            if (assetsCursor.moveToFirst()) {
                do {
                    Long itineraryId = null;
                    // The owner id is itinerary_id when present, otherwise inspiration_id,
                    // otherwise null.
                    if (!assetsCursor.isNull(assetsCursor.getColumnIndexOrThrow("itinerary_id"))) {
                        itineraryId = assetsCursor.getLong(assetsCursor.getColumnIndexOrThrow("itinerary_id"));
                    } else if (!assetsCursor.isNull(assetsCursor.getColumnIndexOrThrow("inspiration_id"))) {

                        itineraryId = assetsCursor.getLong(assetsCursor.getColumnIndexOrThrow("inspiration_id"));
                    }

                    final Asset.AssetType assetType;
                    // Each legacy type string maps to its AssetType constant, so
                    // "ITINERARY_LOGO_IMAGE" becomes LOGO_IMAGE and "OVERLAY_IMG" becomes
                    // OVERLAY_IMAGE.
                    switch (assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("type"))) {
                        case "ITINERARY_LOGO_IMAGE":
                            assetType = Asset.AssetType.LOGO_IMAGE;
                            break;
                        case "ITINERARY_BACKGROUND_IMAGE":
                            assetType = Asset.AssetType.BACKGROUND_IMAGE;
                            break;
                        case "LOCATION_DOCS":
                            assetType = Asset.AssetType.LOCATION_DOCS;
                            break;
                        case "TRAVEL_DOC":
                            assetType = Asset.AssetType.TRAVEL_DOCUMENT;
                            break;
                        case "DESTINATION_DOC":
                            assetType = Asset.AssetType.DESTINATION_DOCUMENT;
                            break;
                        case "POI_IMAGE":
                            assetType = Asset.AssetType.POI_IMAGE;
                            break;
                        case "POI_DOCS":
                            assetType = Asset.AssetType.POI_DOCS;
                            break;
                        case "POI_ICONS":
                            assetType = Asset.AssetType.POI_ICONS;
                            break;
                        case "JOURNAL_IMAGE":
                            assetType = Asset.AssetType.JOURNAL_IMAGE;
                            break;
                        case "FLIGHT_MAP":
                            assetType = Asset.AssetType.FLIGHT_MAP;
                            break;
                        case "DAILY_IMAGE":
                            assetType = Asset.AssetType.DAILY_IMAGE;
                            break;
                        case "DAILY_DOC":
                            assetType = Asset.AssetType.DAILY_DOC;
                            break;
                        case "OVERLAY_IMG":
                            assetType = Asset.AssetType.OVERLAY_IMAGE;
                            break;
                        // Any type string not listed above is stored as LOCATION_DOCS.
                        default:
                            assetType = Asset.AssetType.LOCATION_DOCS;
                            break;
                    }

                    final Asset asset = new Asset(
                            assetsCursor.getLong(assetsCursor.getColumnIndexOrThrow("_id")),
                            itineraryId,
                            assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("localPath")),
                            assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("fileName")),
                            assetsCursor.getString(assetsCursor.getColumnIndexOrThrow("url")),
                            assetType,
                            false);

                    galsatiaDatabase.getAssetDao().insert(asset);
                } while (assetsCursor.moveToNext());
            }

            assetsCursor.close();
        }

        database.execSQL("DROP TABLE IF EXISTS asset");
    }

    /**
     * Runs last in migrateAllData. It reads both the upgraded legacy itineraries and the rows
     * added by migrateInspirationsToItineraries, then drops Itinerary.
     */
    public final void migrateItineraries(SQLiteDatabase database) {
        final Cursor itineraryCursor = database.rawQuery("SELECT * FROM Itinerary", null);

        if (itineraryCursor != null) {

            if (itineraryCursor.moveToFirst()) {
                do {

                    final Itinerary.ItineraryType itineraryType;

                    // "stay" maps to STAY and "inspiration" to INSPIRATION. Everything else,
                    // including the 'trip' written at threshold 31, maps to TRIP.
                    switch (itineraryCursor.getString(itineraryCursor.getColumnIndexOrThrow("type"))) {

                        case "stay":
                            itineraryType = Itinerary.ItineraryType.STAY;
                            break;
                        case "inspiration":
                            itineraryType = Itinerary.ItineraryType.INSPIRATION;
                            break;
                        default:
                            itineraryType = Itinerary.ItineraryType.TRIP;
                            break;
                    }

                    final Itinerary itinerary = new Itinerary(

                            itineraryCursor.getLong(itineraryCursor.getColumnIndexOrThrow("_id")),

                            itineraryCursor.getString(itineraryCursor.getColumnIndexOrThrow("refNumber")),
                            itineraryType,
                            getNullableLong(itineraryCursor, "currentNestingConfiguration"),
                            getNullableBoolean(itineraryCursor, "isLoggedSeparately"),
                            getNullableString(itineraryCursor, "operatorLogo"),
                            getNullableLong(itineraryCursor, "operatorLogoLastUpdate"),
                            getNullableString(itineraryCursor, "destination"),
                            getNullableString(itineraryCursor, "travelerName"),
                            getNullableLong(itineraryCursor, "departureDate"),
                            getNullableLong(itineraryCursor, "returnDate"),
                            getNullableString(itineraryCursor, "homeScreenDescription"),
                            getNullableString(itineraryCursor, "photo"),
                            getNullableLong(itineraryCursor, "photoLastUpdate"),
                            getNullableString(itineraryCursor, "holidayType"),
                            getNullableString(itineraryCursor, "mTimeZone"),
                            getNonNullBoolean(itineraryCursor, "hideDays"),
                            getNullableString(itineraryCursor, "leadName"),
                            getNullableString(itineraryCursor, "leadSurname"),
                            getNonNullBoolean(itineraryCursor, "operatorUserFeatureSbi"),
                            getNullableLong(itineraryCursor, "inspiration_id"),
                            getNullableString(itineraryCursor, "gcmRegisterId"),
                            getNullableString(itineraryCursor, "loginId"),
                            getNonNullBoolean(itineraryCursor, "operatorUserFeatureNotifications"),
                            null,
                            getNullableString(itineraryCursor, "clientName"),
                            null,
                            itineraryCursor.getLong(itineraryCursor.getColumnIndexOrThrow("weatherUpdateDate")),

                            itineraryCursor.getLong(itineraryCursor.getColumnIndexOrThrow("flightsUpdateDate")),
                            itineraryCursor.getLong(itineraryCursor.getColumnIndexOrThrow("loginTime")),
                            itineraryCursor.getInt(itineraryCursor.getColumnIndexOrThrow("dailyActivitiesDays")),
                            getNullableString(itineraryCursor, "dndCutOffTime"),
                            getNonNullBoolean(itineraryCursor, "requirePersonalDetails"),
                            getNullableString(itineraryCursor, "longDescription"),
                            getNullableString(itineraryCursor, "shortDescription"),
                            getNonNullBoolean(itineraryCursor, "downloadVideos"),
                            getNullableLong(itineraryCursor, "lastRefreshTimestamp"),
                            getNullableString(itineraryCursor, "checkInTime"),
                            getNullableString(itineraryCursor, "temperatureScale"),
                            getNullableString(itineraryCursor, "inspirationsLabel"),
                            null,
                            null,
                            null);

                    galsatiaDatabase.getItineraryDao().insert(itinerary);
                } while (itineraryCursor.moveToNext());
            }
            itineraryCursor.close();
        }

        // After this drop no legacy Itinerary table remains.
        database.execSQL("DROP TABLE IF EXISTS Itinerary");
    }

    /**
     * Reads an integer flag as a three-state Boolean: NULL gives null, 0 gives false, and any
     * positive value, such as 2, gives true. getColumnIndexOrThrow throws IllegalArgumentException
     * for an unknown column.
     */
    public final Boolean getNullableBoolean(final Cursor cursor, final String columnName) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(columnName))
                ? null
                : cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) > 0;
    }

    /**
     * Reads the column as an int with no NULL check. Android's SQLite cursor returns 0 for NULL,
     * so NULL becomes false.
     */
    public final Boolean getNonNullBoolean(final Cursor cursor, final String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) > 0;
    }

    /**
     * Returns null for a NULL cell instead of the 0 that getLong would give. Callers that
     * concatenate the result into SQL get the text "null".
     */
    public final Long getNullableLong(final Cursor cursor, final String columnName) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(columnName))
                ? null
                : cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * Same NULL handling as getNullableLong, reading the value as an int.
     */
    public final Integer getNullableInteger(final Cursor cursor, final String columnName) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(columnName))
                ? null
                : cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * Same NULL handling, reading the value as a double; used for the POI coordinates.
     */
    public final Double getNullableDouble(final Cursor cursor, final String columnName) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(columnName))
                ? null
                : cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * Returns null for a NULL cell. The explicit check keeps that result from depending on what
     * getString returns for NULL.
     */
    public final String getNullableString(final Cursor cursor, final String columnName) {

        return cursor.isNull(cursor.getColumnIndexOrThrow(columnName))
                ? null
                : cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }
}
