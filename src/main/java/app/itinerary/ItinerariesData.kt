/*
 * Pairs a user's itineraries with permission and authentication flags and the current itinerary's
 * code.
 */
package app.itinerary

data class ItinerariesData(
  val itineraries: UserItineraries,
  val userCanManageItineraries: Boolean,
  val userIsAuthenticated: Boolean,
  val currentItineraryRefCode: String?,
)
