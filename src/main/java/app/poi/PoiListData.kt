/*
 * Bundles points of interest, locations, selections and distance unit; selections and
 * dailyLocationId may be null.
 */
package app.poi

import app.documents.DistanceUnit
import app.itinerary.Feature2

data class PoiListData(
  val pois: List<Feature2>,
  val locations: List<LocationData>,
  val dailyLocationId: Long?,
  val selectedPoiIconIds: List<Int>?,
  val selectedPoiObjectIds: List<Long>?,
  val selectedLocationId: Long?,
  val distanceUnit: DistanceUnit
)
