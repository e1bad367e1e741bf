/*
 * Maps any itinerary to null, keeping only the signal that one arrived.
 */
package app.itinerary

import app.db.Itinerary

object VoidMapper : (Itinerary) -> Void? {
  override fun invoke(it: Itinerary): Void? = null
}
