package app.itinerary

import app.db.Itinerary
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import pm.AutoOpeningResult
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse

class TimestampCheck(private val repo: ItineraryRepository,
                     private val itinerary: Itinerary) :
    (AutoOpeningResult<Long?>) -> CompletableSource {
  // messages are fetched again only when the stored timestamp is more than an hour old
  override fun invoke(timestamp: AutoOpeningResult<Long?>): CompletableSource =
      timestamp.value?.takeIf { l -> l < repo.timeProvider.now() - 3600000 }?.let {
            "android".let { sha -> // this app in the messaging API's thread path, as postMessage sends it
              (if (itinerary.loginId != null) repo.messagingApi.getMessages(
                      itinerary.refNumber.substringBefore("-"), itinerary.refNumber.substringAfter("-"), sha, itinerary.loginId, it)
              else Single
                      .error<retrofit2.Response<MessagesResponse>>(Exception("loginId is null")))
                  .flatMapCompletable(StoreMessagesMapper(repo, itinerary))
            }
          } ?: Completable.complete()
}
