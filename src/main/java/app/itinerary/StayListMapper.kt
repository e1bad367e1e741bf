/*
 * Pairs the stay list with the itinerary's current nesting configuration, read at each call.
 */
package app.itinerary

import app.db.Itinerary
import app.db.StayData

class StayListMapper(private val itinerary: Itinerary) :
    (List<StayData>) -> Pair<List<StayData>, Any?> {
  override fun invoke(it: List<StayData>) = it to itinerary.currentNestingConfiguration
}
