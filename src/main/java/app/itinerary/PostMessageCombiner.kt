/*
 * Combines stay data and pending notifications into a request that posts the given text as a
 * message for the itinerary. The device identifiers supply the sha and key id, and the
 * repository's time provider stamps the message. The response is mapped into a triple with the
 * itinerary id and the sent message ids.
 */
package app.itinerary

import app.db.Itinerary
import app.db.StayData
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pm.AutoOpeningResult
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessage
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification
import galsatia.pgs.com.galsatia.components.network.model.messaging.createProfile
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * A null loginId is returned as a failed Single rather than thrown, so postMessage is not called
 * and callers see it through onError. identifiers() and now() are read when apply runs, not when
 * the returned Single is subscribed.
 */
class PostMessageCombiner(
  private val repo: ItineraryRepository,
  private val itinerary: Itinerary,
  private val text: String
) : BiFunction<AutoOpeningResult<StayData?>,
    AutoOpeningResult<List<PostNotification>?>,
    Single<Triple<retrofit2.Response<PostMessageResponse>, Long, List<Any?>?>>> {
  /**
   * notifications.value goes into the request body, and the same notifications go to
   * MessageResponseMapper so their message ids come back with the response.
   */
  override fun apply(t: AutoOpeningResult<StayData?>,
                 u: AutoOpeningResult<List<PostNotification>?>): Single<Triple<retrofit2.Response<PostMessageResponse>, Long, List<Any?>?>> =
    u.let { notifications ->
      t.let { stayData ->
        repo.deviceIdentifiersProvider.identifiers().let { (sha, keyId) ->
          itinerary.loginId?.let { loginId ->
            repo.messagingApi.postMessage(
              itinerary.apiKey, itinerary.apiSecret, sha, loginId,
              PostMessageData(
                PostMessage(text, TimeMath.timestampToISOString(repo.timeProvider.now())),
                // a location-specific profile wins over the one built from the stay data
                itinerary.locationId?.let {
                  // The same keyId from the device identifiers goes to both profile builders.
                  repo.locationProfile(keyId, itinerary, it)
                } ?: createProfile(stayData.value, keyId, itinerary),
                notifications.value))
              .map(MessageResponseMapper(itinerary, notifications))
          } ?: Single.error(Exception("loginId is null"))
        }
      }
    }
}
