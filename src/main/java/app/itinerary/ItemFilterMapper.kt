/*
 * Turns a stored do-not-disturb row into a DndItem while it is active.
 */
package app.itinerary

import app.db.Itinerary
import app.db.DbDoNotDisturb
import app.dnd.DndItem

class ItemFilterMapper(
  private val time: Long,
  private val repo: ItineraryRepository,
  private val itinerary: Itinerary
) : (DbDoNotDisturb) -> DndItem? {
  /**
   * && binds tighter than ||, so with time 100, validUntil -1, requestedAt 50 and time 60, the row
   * is kept. Otherwise the construction itinerary's point is deleted and null returned.
   */
  override fun invoke(it: DbDoNotDisturb) =
    if (it.validUntil > time || it.validUntil < 0 && it.requestedAt + it.time > time)
      DndItem(it.requestedAt, it.time, it.bookingName,
        it.roomNumber, it.deviceToken, it.validUntil, it.itineraryId)
    else {
      repo.database.doNotDisturbDao.deletePoint(itinerary.id)
      null
    }
}
