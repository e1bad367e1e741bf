package galsatia.pgs.com.galsatia.components.database;

import androidx.room.RoomDatabase;

import app.asset.AssetDao;
import app.asset.DbLocationDao;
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
import app.asset.PointDao;
import app.asset.ReferenceCodeDao;
import app.asset.ScreenLabelDao;
import app.asset.SegmentDao;
import app.asset.StayDao;
import app.asset.TravelStore;
import app.asset.TripDao;
import app.buttons.ButtonDao;
import app.directory.DirectoryDao;
import app.directory.FileAssetDao;
import app.itinerary.db.FeatureDao;
import app.itinerary.db.NestedItineraryDao;
import app.map.MapDao;
import app.map.PoiItineraryRepository;
import app.map.PointOfInterestDao;
import app.map.TrackPoiDao;

/**
 * Abstract holder for every DAO and store of the app database; each accessor returns one DAO, with
 * its body supplied by a concrete subclass. Two accessors return types named ItineraryDao from
 * different packages.
 */
public abstract class GalsatiaDatabase extends RoomDatabase {
    public abstract AssetDao assetDao();

    public abstract OperatorInfoBatchDao operatorInfoBatchDao();

    public abstract ItineraryDataSource itineraryDataSource();

    public abstract ButtonDao buttonDao();

    public abstract ItineraryDao2 itineraryDao2();

    public abstract ItineraryDao3 itineraryDao3();

    public abstract SegmentDao segmentDao();

    public abstract DirectoryDao directoryDao();

    public abstract PointDao pointDao();

    public abstract DocumentDao documentDao();

    public abstract FeatureDao featureDao();

    public abstract FileAssetDao fileAssetDao();

    public abstract ItineraryStore itineraryStore();

    public abstract TripDao tripDao();

    public abstract ItineraryDao itineraryDao();

    public abstract JournalDao journalDao();

    public abstract DbLocationDao dbLocationDao();

    public abstract MapDao mapDao();

    public abstract MenuDao menuDao();

    public abstract MessageDao messageDao();

    public abstract NestedItineraryDao nestedItineraryDao();

    public abstract TravelStore travelStore();

    public abstract OperatorInfoDao operatorInfoDao();

    public abstract ImageDao imageDao();

    public abstract JournalUpsertDao journalUpsertDao();

    public abstract PoiItineraryRepository poiItineraryRepository();

    public abstract PointOfInterestDao pointOfInterestDao();

    public abstract ReferenceCodeDao referenceCodeDao();

    public abstract ScreenLabelDao screenLabelDao();

    public abstract StayDao stayDao();

    public abstract TrackPoiDao trackPoiDao();

    /**
     * Fully qualified because app.asset.ItineraryDao is already imported under the same simple
     * name; this one comes from app.map.
     */
    public abstract app.map.ItineraryDao mapItineraryDao();

    public abstract NoteDao noteDao();

    /**
     * Declares no members, so it adds nothing to what AutoMigrationSpec itself defines.
     */
    public static final class Callback implements androidx.room.migration.AutoMigrationSpec {
    }
}
