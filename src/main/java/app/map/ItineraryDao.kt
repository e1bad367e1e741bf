package app.map

import app.asset.BaseDao
import app.db2.DbWaypoint as Waypoint

public interface ItineraryDao : BaseDao<Waypoint> {
  public fun getWaypoints(itineraryId: Long): List<Waypoint>

  // Drops the itinerary's current waypoints, then inserts the given ones.
  public fun replaceWaypoints(itineraryId: Long, waypoints: List<Waypoint>) {
    // Deleting first matters: deleting after the insert would also remove any new rows carrying
    // this itinerary id.
    deleteByItineraryId(itineraryId)
    insertAll(waypoints)
  }

  public fun deleteByItineraryId(itineraryId: Long)

  public fun insertAll(list: List<Waypoint>)
}
