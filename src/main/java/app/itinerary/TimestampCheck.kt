package app.itinerary

import app.db.Itinerary
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import pm.AutoOpeningResult
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

class TimestampCheck(private val repo: ItineraryRepository,
                     private val itinerary: Itinerary) :
    (AutoOpeningResult<Long?>) -> CompletableSource {
  // messages are fetched again only when the stored timestamp is more than an hour old
  override fun invoke(timestamp: AutoOpeningResult<Long?>): CompletableSource =
      timestamp.value?.takeIf { l -> l < repo.timeProvider.now() - 3600000 }?.let {
            repo.deviceIdentifiersProvider.identifiers().let { (sha) ->
              (if (itinerary.loginId != null) repo.messagingApi.getMessages(
                      itinerary.apiKey, itinerary.apiSecret, sha, itinerary.loginId, it)
              else Single
                      .error<retrofit2.Response<PostMessageResponse>>(Exception("loginId is null")))
                  .flatMapCompletable(ScheduleDeleteMapper(repo, itinerary))
            }
          } ?: Completable.complete()
}
