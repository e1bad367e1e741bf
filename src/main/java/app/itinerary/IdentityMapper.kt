package app.itinerary

import ge.s_2
import ge.w_2
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

object IdentityMapper : (s_2<Triple<sh.s_2<PostMessageResponse>, Long, List<Any?>?>>) ->
    w_2<Triple<sh.s_2<PostMessageResponse>, Long, List<Any?>?>> {
  /**
   * Returns its argument as it is. Only the declared type changes.
   */
  override fun invoke(it: s_2<Triple<sh.s_2<PostMessageResponse>, Long, List<Any?>?>>) = it
}
