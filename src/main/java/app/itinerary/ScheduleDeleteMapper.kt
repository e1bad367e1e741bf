package app.itinerary

import app.db.Itinerary
import io.reactivex.CompletableSource
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse

class ScheduleDeleteMapper(
  private val repo: ItineraryRepository,
  private val itinerary: Itinerary
) : (Response<MessagesResponse>) -> CompletableSource {
  /**
   * Passes the response and the itinerary id to repo.scheduleDeleteFor and returns its result.
   */
  override fun invoke(it: Response<MessagesResponse>): CompletableSource =
    repo.scheduleDeleteFor(it, itinerary.id)
}
