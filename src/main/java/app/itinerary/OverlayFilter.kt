package app.itinerary

import app.db.Itinerary
import app.db.ItineraryType
import app.db.Notification2
import ge.b_2
import ge.f_2

/**
 * A null payloadId never counts as matching, even when the itinerary's token is null. Such a
 * notification is handled only through targetId.
 */
class OverlayFilter(
  private val itinerary: Itinerary,
  private val repo: ItineraryRepository
) : (Notification2) -> f_2 {
  // handled when it is an overlay for this itinerary's token or targets this itinerary's id
  override fun invoke(it: Notification2): f_2 =
    (if (it.type != ItineraryType.OVERLAY || it.payloadId == null || it.payloadId != itinerary.token)
      if (it.targetId == itinerary.id) null
      else b_2.e() else null)
      ?: repo.database.overlayDao().saveOverlay(it.overlayId)
        .c(repo.database.itineraryDao().removeOverlay(it.overlayId))
}
