package app.itinerary

import app.db.Itinerary
import app.db.StayData
import pm.AutoOpeningResult

object StayDataMapper

  : (Itinerary) -> AutoOpeningResult<StayData?> {

  // Wraps the itinerary's nestedItinerary with AutoOpeningResult. Nothing else from the itinerary is kept.
  override fun invoke(it: Itinerary): AutoOpeningResult<StayData?> = AutoOpeningResult(it.nestedItinerary)
}
