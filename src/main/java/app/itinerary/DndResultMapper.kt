/*
 * Hands each DndItem to the repository's saveDndItem and returns that Single.
 */
package app.itinerary

import app.dnd.DndItem
import io.reactivex.SingleSource

class DndResultMapper(
  private val repo: ItineraryRepository
) : (DndItem) -> SingleSource<DndItem> {
  override fun invoke(it: DndItem): SingleSource<DndItem> = repo.saveDndItem(it)
}
