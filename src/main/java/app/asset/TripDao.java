/*
 * Trip storage over DbInspiration rows, found by name or id, on top of BaseDao's generic insert,
 * update and delete.
 */
package app.asset;

import database2.DbInspiration;

public interface TripDao extends BaseDao<DbInspiration> {
    DbInspiration findByName(String x);
    DbInspiration findTrip(long id);
    void insertTrip(String x, String y, String z);
    void updateTrip(long tripId, long other, String tripName, String tripCode);
}
