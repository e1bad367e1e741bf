package app.itinerary

import database2.DbInspiration
import pm.a_2

object PairToItineraryMapper

  : (Pair<a_2<Pair<DbInspiration?, List<Any>?>?>, a_2<String?>>) -> InspirationRepoData {

  // With no pair, the inspiration is null and the list is empty. A null list also becomes empty.
  override fun invoke(it: Pair<a_2<Pair<DbInspiration?, List<Any>?>?>, a_2<String?>>): InspirationRepoData =
    InspirationRepoData(it.first.b()?.first,
        it.first.b()?.second ?: emptyList(),
        it.second.b())
}
