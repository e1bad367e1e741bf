package app.asset;

import app.db.DbClient;

import ge.b_2;

import java.util.List;

public interface ItineraryDao2 extends BaseDao {
    Object loadByTrip(long tripId, String type, sf.d_2 continuation);

    void deleteByTrip(long tripId);

    DbClient findByTrip(long tripId, String type);

    /**
     * Unlike loadByTrip, the observe methods take no continuation and return ge types.
     */
    b_2 observeByTrip(long tripId, String x, String lastUpdated);
    ge.s_2 observeTrip(long tripId);

    List listByTrip(long tripId);
}
