/*
 * Error callback that stores the given text as a failed message under the given id.
 */
package app.itinerary

class ErrorHandler(
  private val repo: ItineraryRepository,
  private val id: Long,
  private val text: String
) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    repo.defaultPrefsManager.saveFailedMessage(id, text)
  }
}
