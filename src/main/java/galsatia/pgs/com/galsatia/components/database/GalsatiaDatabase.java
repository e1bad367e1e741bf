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
    public abstract MessageDao getMediaDao();

    public abstract TravelStore getEventDao();

    public abstract StayDao getWaypointDao();

    public abstract OperatorInfoDao getNoteDao();

    public abstract DoNotDisturbDao getRouteDao();

    public abstract NestedItineraryDao getPointDao();

    public abstract FeatureDao getMapDao();

    public abstract DirectoryAccess getPageDao();

    public abstract FileAssetDao getFileAssetDao();

    public abstract ButtonDao getNotificationDao();

    public abstract ScreenLabelDao getRouteStepDao();

    public abstract MenuDao getFeedDao();

    public abstract TripDao getCalendarDao();

    public abstract JournalUpsertDao getLayerDao();

    public abstract ImageDao getPhotoDao();

    public abstract NoteDao getStopDao();

    public abstract DbLocationDao getCacheDao();

    public abstract ItineraryDao3 getUserDao();

    public abstract DailyDocumentDao getSettingsDao();

    public abstract DocumentDao getPlaceDao();

    public abstract ItineraryDao2 getTripDao();

    public abstract PoiItineraryRepository getTokenDao();

    public abstract PointOfInterestDao getProfileDao();

    public abstract ItineraryStore getBookingDao();

    public abstract JournalDao getTagDao();

    public abstract ReferenceCodeDao getDownloadDao();

    public abstract AssetDao getCityDao();

    public abstract ItineraryDao getAlertDao();

    public abstract WaypointDao getFlightAlertDao();

    public abstract TrackPoiDao getMessageDao();

    public abstract MapOverlayBaseDao getSyncDao();

    public abstract ItineraryDataSource getHotelDao();

    public abstract OperatorInfoBatchDao getFlightDao();

    /**
     * Declares no members, so it adds nothing to what AutoMigrationSpec itself defines.
     */
    public static final class Callback implements androidx.room.migration.AutoMigrationSpec {
    }
}
