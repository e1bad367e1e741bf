/*
 * Flattens a pair of optional results into InspirationRepoData. The inspiration may be null, a
 * missing overlay list becomes empty, and the string passes through unchanged.
 */
package app.itinerary

import app.model.Overlay
import database2.DbInspiration
import pm.AutoOpeningResult

object PairToItineraryMapper

  : (Pair<AutoOpeningResult<Pair<DbInspiration?, List<Overlay>?>?>, AutoOpeningResult<String?>>) -> InspirationRepoData {

  override fun invoke(it: Pair<AutoOpeningResult<Pair<DbInspiration?, List<Overlay>?>?>, AutoOpeningResult<String?>>): InspirationRepoData =
    InspirationRepoData(it.first.value?.first,
        it.first.value?.second ?: emptyList(),
        it.second.value)
}
