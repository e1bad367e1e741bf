/*
 * Error callback that stores the text as a failed message under the itinerary's id.
 */
package app.itinerary

import app.db.Itinerary

class MessageErrorLogger(
  private val repo: ItineraryRepository,
  private val itinerary: Itinerary,
  private val text: String
) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    repo.defaultPrefsManager.saveFailedMessage(itinerary.id, text)
  }
}
