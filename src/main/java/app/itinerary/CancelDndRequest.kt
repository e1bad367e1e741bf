/*
 * Cancels a do-not-disturb request on the server and then deletes the itinerary's stored
 * do-not-disturb point.
 */
package app.itinerary

import app.db.Itinerary
import app.db.StayData
import io.reactivex.Completable
import io.reactivex.CompletableSource
import pm.AutoOpeningResult
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody

class CancelDndRequest(
  private val itinerary: Itinerary,
  private val time: Long,
  private val repo: ItineraryRepository
) : (AutoOpeningResult<StayData?>) -> CompletableSource {
  /**
   * The local delete runs only after postDndCancellation completes, so if the call fails, the
   * stored point stays. A missing stay name or registration id is sent as an empty string.
   */
  override fun invoke(stayData: AutoOpeningResult<StayData?>): CompletableSource =
    repo.dndApi
      .postDndCancellation(itinerary.refNumber, DNDCancelRequestBody(
        stayData.value?.name ?: "",
        itinerary.gcmRegisterId ?: "",
        time
      )).andThen(Completable.fromAction { clearItinerary(repo, itinerary) })

  companion object {
    fun clearItinerary(
      repo: ItineraryRepository,
      itinerary: Itinerary
    ) {
      repo.database.doNotDisturbDao.deletePoint(itinerary.id)
    }
  }
}
