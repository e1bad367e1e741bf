/*
 * Pairs a post-message response with the itinerary id and the message ids of the notifications
 * sent with it.
 */
package app.itinerary

import app.db.Itinerary
import pm.AutoOpeningResult
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification

class MessageResponseMapper(
  private val itinerary: Itinerary,
  private val notifications: AutoOpeningResult<List<PostNotification>?>
) : (Response<PostMessageResponse>) -> Triple<Response<PostMessageResponse>, Long, List<Any?>?> {
  /**
   * A missing notification list gives null, not an empty list, as the third element of the triple.
   */
  override fun invoke(it: Response<PostMessageResponse>) =
    Triple(it, itinerary.id, notifications.value
      ?.map { notification -> notification.messageId })
}
