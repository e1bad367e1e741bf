package app.map

import app.asset.BaseDao

public interface ItineraryDao : BaseDao<Waypoint> {
  public fun getWaypoints(itineraryId: Long): List<Waypoint>

  // Drops the itinerary's current waypoints, then inserts the given ones.
  public fun replaceWaypoints(itineraryId: Long, waypoints: List<Waypoint>) {
    // Deleting first matters: deleting after the insert would also remove any new rows carrying
    // this itinerary id.
    deleteByItineraryId(itineraryId)
    insertRows(waypoints)
  }

  public fun deleteByItineraryId(itineraryId: Long)
}
