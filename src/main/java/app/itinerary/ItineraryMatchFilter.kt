package app.itinerary

import app.db.Itinerary
import app.db.Message
import ge.b_2
import ge.f_2

class ItineraryMatchFilter(
  private val itinerary: Itinerary,
  private val repo: ItineraryRepository
) : (Message) -> f_2 {
  /**
   * Messages for other itineraries give b_2.e() and are never loaded. Matching ones are loaded by
   * payload.
   */
  override fun invoke(it: Message): f_2 =
    if (it.itineraryId != itinerary.id) b_2.e()
    else repo.database.itineraryDao().loadMessage(it.payload)
}
