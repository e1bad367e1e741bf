/*
 * Returns the given Single as is, so a Single built inside a stream can serve as a flatMap mapping
 * function.
 */
package app.itinerary

import io.reactivex.Single
import io.reactivex.SingleSource
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

object IdentityMapper : (Single<Triple<retrofit2.Response<PostMessageResponse>, Long, List<Any?>?>>) ->
    SingleSource<Triple<retrofit2.Response<PostMessageResponse>, Long, List<Any?>?>> {
  override fun invoke(it: Single<Triple<retrofit2.Response<PostMessageResponse>, Long, List<Any?>?>>) = it
}
