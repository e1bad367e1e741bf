package app.asset;

import app.db.DbAuthUser;

public interface ItineraryDataSource extends ItemUpdater {
    /**
     * loadItinerary suspends via its continuation; getRoute and getSchedule return directly.
     */
    Object loadItinerary(sf.d_2 continuation);
    DbAuthUser getRoute();
    og.f_2 getSchedule();
}
