/*
 * A Kotlin function object from a messages response to a CompletableSource. Each response goes to
 * the repository with the itinerary fixed at construction, so one mapper serves exactly one
 * itinerary.
 */
package app.itinerary

import app.db.Itinerary
import io.reactivex.CompletableSource
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse

class StoreMessagesMapper(
  private val repo: ItineraryRepository,
  private val itinerary: Itinerary
) : (Response<MessagesResponse>) -> CompletableSource {
  /**
   * Passes the response and the itinerary id to repo.storeFetchedMessages and returns its result.
   */
  override fun invoke(it: Response<MessagesResponse>): CompletableSource =
    repo.storeFetchedMessages(it, itinerary.id)
}
