package app.itinerary

import app.db.Itinerary
import app.db.Message
import io.reactivex.Completable
import io.reactivex.CompletableSource

class ItineraryMatchFilter(
  private val itinerary: Itinerary,
  private val repo: ItineraryRepository
) : (Message) -> CompletableSource {
  /**
   * Messages for other itineraries give Completable.complete() and are never loaded. Matching ones are loaded by
   * payload.
   */
  override fun invoke(it: Message): CompletableSource =
    if (it.itineraryId != itinerary.id) Completable.complete()
    else repo.database.itineraryDao().loadMessage(it.payload)
}
