/*
 * Declares the Room database's data-access accessors: each abstract getter takes no arguments and
 * returns one DAO or store type, and Room generates the body, so callers reach each DAO through
 * the database instance instead of building it themselves. Several getter names do not match the
 * type they return, so pick an accessor by its return type, not its name.
 */
package galsatia.pgs.com.galsatia.components.database;

import androidx.room.RoomDatabase;

import app.asset.AssetDao;
import app.asset.DailyDocumentDao;
import app.asset.DbLocationDao;
import app.asset.DoNotDisturbDao;
import app.asset.DocumentDao;
import app.asset.ImageDao;
import app.asset.ItineraryDao;
import app.asset.ItineraryDao2;
import app.asset.ItineraryDao3;
import app.asset.ItineraryDataSource;
import app.asset.ItineraryStore;
import app.asset.JournalDao;
import app.asset.JournalUpsertDao;
import app.asset.MenuDao;
import app.asset.MessageDao;
import app.asset.NoteDao;
import app.asset.OperatorInfoBatchDao;
import app.asset.OperatorInfoDao;
import app.asset.ReferenceCodeDao;
import app.asset.ScreenLabelDao;
import app.asset.StayDao;
import app.asset.TravelStore;
import app.asset.TripDao;
import app.buttons.ButtonDao;
import app.directory.DirectoryAccess;
import app.directory.FileAssetDao;
import app.itinerary.db.FeatureDao;
import app.itinerary.db.NestedItineraryDao;
import app.map.MapOverlayBaseDao;
import app.map.PoiItineraryRepository;
import app.map.PointOfInterestDao;
import app.map.TrackPoiDao;
import app.map.WaypointDao;

/**
 * Abstract holder for every DAO and store of the app database; each accessor returns one DAO, with
 * its body supplied by a concrete subclass (GalsatiaDatabase_Impl, which Room finds by name).
 */
public abstract class GalsatiaDatabase extends RoomDatabase {
    public abstract MessageDao getMessageDao();

    /**
     * Returns TravelStore, although the getter is named for notifications.
     */
    public abstract TravelStore getNotificationDao();

    public abstract StayDao getStayDao();

    public abstract OperatorInfoDao getOperatorInfoDao();

    public abstract DoNotDisturbDao getDoNotDisturbDao();

    public abstract NestedItineraryDao getNestedItineraryDao();

    public abstract FeatureDao getFeatureDao();

    public abstract DirectoryAccess getDirectoryDao();

    public abstract FileAssetDao getFileAssetDao();

    public abstract ButtonDao getButtonDao();

    public abstract ScreenLabelDao getScreenLabelDao();

    public abstract MenuDao getMenuDao();

    public abstract TripDao getTripDao();

    /**
     * Returns JournalUpsertDao, although the getter is named for overlay rows.
     */
    public abstract JournalUpsertDao getOverlayRowDao();

    public abstract ImageDao getImageDao();

    public abstract NoteDao getNoteDao();

    public abstract DbLocationDao getLocationDao();

    /**
     * Returns ItineraryDao3; the daily document DAO is the separate getDailyDocumentDao.
     */
    public abstract ItineraryDao3 getDailyDao();

    public abstract DailyDocumentDao getDailyDocumentDao();

    public abstract DocumentDao getDocumentDao();

    /**
     * Returns ItineraryDao2 under a client name.
     */
    public abstract ItineraryDao2 getClientDao();

    public abstract PoiItineraryRepository getPoiItineraryDao();

    public abstract PointOfInterestDao getPointOfInterestDao();

    /**
     * Returns ItineraryStore under a flight name.
     */
    public abstract ItineraryStore getFlightDao();

    public abstract JournalDao getJournalDao();

    public abstract ReferenceCodeDao getReferenceCodeDao();

    public abstract AssetDao getAssetDao();

    public abstract ItineraryDao getItineraryDao();

    public abstract WaypointDao getWaypointDao();

    public abstract TrackPoiDao getTrackPoiDao();

    public abstract MapOverlayBaseDao getMapOverlayDao();

    /**
     * Returns ItineraryDataSource under an auth-user name.
     */
    public abstract ItineraryDataSource getAuthUserDao();

    public abstract OperatorInfoBatchDao getOperatorInfoBatchDao();

    /**
     * Declares no members, so it adds nothing to what AutoMigrationSpec itself defines.
     */
    public static final class Callback implements androidx.room.migration.AutoMigrationSpec {
    }
}
