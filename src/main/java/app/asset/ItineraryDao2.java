package app.asset;

import app.db.DbClient;

import io.reactivex.Completable;

import java.util.List;

public interface ItineraryDao2 extends BaseDao {
    Object loadByTrip(long tripId, String type, kotlin.coroutines.Continuation continuation);

    void deleteByTrip(long tripId);

    DbClient findByTrip(long tripId, String type);

    /**
     * Unlike loadByTrip, the observe methods take no continuation and return io.reactivex types.
     */
    Completable observeByTrip(long tripId, String x, String lastUpdated);
    io.reactivex.Single observeTrip(long tripId);

    List listByTrip(long tripId);
}
