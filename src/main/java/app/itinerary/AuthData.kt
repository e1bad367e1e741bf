/*
 * Groups an optional user, the auth methods response and an optional default itinerary.
 */
package app.itinerary

import app.db.DbAuthItinerary
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse

data class AuthData(
  val authUser: AuthUser?,
  val methods: AuthMethodsResponse,
  val defaultItinerary: DbAuthItinerary?,
)
