package app.itinerary

import app.db.Itinerary
import ge.b_2
import ge.f_2
import ge.s_2
import pm.a_2
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

class TimestampCheck(private val repo: ItineraryRepository,
                     private val itinerary: Itinerary) :
    (a_2<Long?>) -> f_2 {
  // messages are fetched again only when the stored timestamp is more than an hour old
  override fun invoke(timestamp: a_2<Long?>): f_2 =
      timestamp.b()?.takeIf { l -> l < repo.timeProvider.now() - 3600000 }?.let {
            repo.deviceIdentifiersProvider.identifiers().let { (sha) ->
              (if (itinerary.loginId != null) repo.messagingApi.getMessages(
                      itinerary.apiKey, itinerary.apiSecret, sha, itinerary.loginId, it)
              else s_2
                      .k<sh.s_2<PostMessageResponse>>(Exception("loginId is null")))
                  .n(ScheduleDeleteMapper(repo, itinerary))
            }
          } ?: b_2.e()
}
