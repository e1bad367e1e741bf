package app.itinerary

import io.reactivex.Completable
import io.reactivex.CompletableSource
import pm.AutoOpeningResult

class ItemListUpdater(
  private val itemId: Long,
  private val repo: ItineraryRepository
) : (AutoOpeningResult<List<Long>?>) -> CompletableSource {
  /**
   * An id already in the list gives Completable.complete() and nothing is stored, so repeated calls never add
   * duplicates. Otherwise the id is appended to the stored list, with a missing list treated as
   * empty. For example, [3, 5] with id 7 is saved as [3, 5, 7].
   */
  override fun invoke(it: AutoOpeningResult<List<Long>?>): CompletableSource =
    if (it.value?.contains(itemId) == true) Completable.complete()
    else repo.settingsPrefManager
      .setSelectedPoiObjectIds(repo.itineraryHolder.getItineraryId(), (it.value ?: emptyList()) + itemId)
}
