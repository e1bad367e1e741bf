package app.itinerary

import app.db.Itinerary
import ge.f_2
import sh.s_2
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

class ScheduleDeleteMapper(
  private val repo: ItineraryRepository,
  private val itinerary: Itinerary
) : (s_2<PostMessageResponse>) -> f_2 {
  /**
   * Passes the response and the itinerary id to repo.scheduleDeleteFor and returns its result.
   */
  override fun invoke(it: s_2<PostMessageResponse>): f_2 =
    repo.scheduleDeleteFor(it, itinerary.id)
}
