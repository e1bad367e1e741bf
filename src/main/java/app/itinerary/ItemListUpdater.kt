package app.itinerary

import ge.b_2
import ge.f_2
import pm.a_2

class ItemListUpdater(
  private val itemId: Long,
  private val repo: ItineraryRepository
) : (a_2<List<Long>?>) -> f_2 {
  /**
   * An id already in the list gives b_2.e() and nothing is stored, so repeated calls never add
   * duplicates. Otherwise the id is appended to the stored list, with a missing list treated as
   * empty. For example, [3, 5] with id 7 is saved as [3, 5, 7].
   */
  override fun invoke(it: a_2<List<Long>?>): f_2 =
    if (it.b()?.contains(itemId) == true) b_2.e()
    else repo.settingsPrefManager
      .setSelectedPoiObjectIds(repo.itineraryHolder.itineraryId, (it.b() ?: emptyList()) + itemId)
}
