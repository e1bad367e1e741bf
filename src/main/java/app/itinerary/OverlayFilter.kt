package app.itinerary

import app.db.Itinerary
import app.db.ItineraryType
import app.db.Notification2
import io.reactivex.Completable
import io.reactivex.CompletableSource

/**
 * A null payloadId never counts as matching, even when the itinerary's token is null. Such a
 * notification is handled only through targetId.
 */
class OverlayFilter(
  private val itinerary: Itinerary,
  private val repo: ItineraryRepository
) : (Notification2) -> CompletableSource {
  // handled when it is an overlay for this itinerary's token or targets this itinerary's id
  override fun invoke(it: Notification2): CompletableSource =
    (if (it.type != ItineraryType.OVERLAY || it.payloadId == null || it.payloadId != itinerary.token)
      if (it.targetId == itinerary.id) null
      else Completable.complete() else null)
      ?: repo.database.overlayDao().saveOverlay(it.overlayId)
        .andThen(repo.database.itineraryDao().removeOverlay(it.overlayId))
}
