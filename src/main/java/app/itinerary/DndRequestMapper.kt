/*
 * Sends a do-not-disturb request for a stay and turns the sent body into a DndItem for the
 * itinerary.
 */
package app.itinerary

import app.db.Itinerary
import app.db.StayData
import app.dnd.DndItem
import io.reactivex.SingleSource
import pm.AutoOpeningResult
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody

class DndRequestMapper(
  private val itinerary: Itinerary,
  private val time: Long,
  private val nights: Long,
  private val info: String,
  private val repo: ItineraryRepository
) : (AutoOpeningResult<StayData?>) -> SingleSource<DndItem> {
  /**
   * A missing stay name or registration id becomes an empty string. nights is cut to Int with
   * toInt, so values beyond the Int range wrap.
   */
  override fun invoke(stayData: AutoOpeningResult<StayData?>): SingleSource<DndItem> {
    val body =
      DNDRequestBody(stayData.value?.name ?: "",
        itinerary.gcmRegisterId ?: "",
        time, nights.toInt(), info)
    // The DndItem is built only once postDndTime completes, from the same body that was sent, so
    // it mirrors the request rather than any response content.
    return repo
      .dndApi.postDndTime(itinerary.refNumber, body).toSingle { dndItem(body, itinerary) }
  }

  companion object {
    fun dndItem(
      body: DNDRequestBody,
      itinerary: Itinerary
    ) = DndItem(body.requestedAt, body.time, body.bookingName,
      body.roomNumber, body.deviceToken, itineraryId = itinerary.id)
  }
}
