package app.poi

import app.documents.DistanceUnit

/**
 * Several ids and id lists are nullable, so readers must handle absence.
 */
data class PoiListData(
  val pois: List<PoiListItem>,
  val locations: List<LocationData>,
  val dailyLocationId: Long?,
  val selectedPoiIconIds: List<Long>?,
  val selectedPoiObjectIds: List<Long>?,
  val selectedLocationId: Long?,
  val distanceUnit: DistanceUnit
)
