package app.asset;

import app.db.DbAuthUser;

public interface ItineraryDataSource extends ItemUpdater {
    /**
     * loadItinerary suspends via its continuation; getRoute and getSchedule return directly.
     */
    Object loadItinerary(kotlin.coroutines.Continuation continuation);
    DbAuthUser getRoute();
    kotlinx.coroutines.flow.Flow getSchedule();
}
