package app.itinerary

import database2.DbInspiration
import pm.AutoOpeningResult

object PairToItineraryMapper

  : (Pair<AutoOpeningResult<Pair<DbInspiration?, List<MapOverlay>?>?>, AutoOpeningResult<String?>>) -> InspirationRepoData {

  // With no pair, the inspiration is null and the list is empty. A null list also becomes empty.
  override fun invoke(it: Pair<AutoOpeningResult<Pair<DbInspiration?, List<MapOverlay>?>?>, AutoOpeningResult<String?>>): InspirationRepoData =
    InspirationRepoData(it.first.value?.first,
        it.first.value?.second ?: emptyList(),
        it.second.value)
}
