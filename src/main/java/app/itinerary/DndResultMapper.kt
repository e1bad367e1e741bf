package app.itinerary

import app.dnd.DndItem
import ge.w_2

class DndResultMapper(
  private val repo: ItineraryRepository
) : (DndItem) -> w_2<DndItem> {
  /**
   * Hands the item to repo.saveDndItem and returns that call's result unchanged.
   */
  override fun invoke(it: DndItem): w_2<DndItem> = repo.saveDndItem(it)
}
