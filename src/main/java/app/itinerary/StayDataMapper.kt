package app.itinerary

import app.db.Itinerary
import app.db.StayData
import pm.a_2
import pm.b_2

object StayDataMapper

  : (Itinerary) -> a_2<StayData?> {

  // Wraps the itinerary's nestedItinerary with b_2.a. Nothing else from the itinerary is kept.
  override fun invoke(it: Itinerary): a_2<StayData?> = b_2.a(it.nestedItinerary)
}
