/*
 * Row values for PoiListAdapter; distance may be null, while distanceBasedOnUnit is non-null text.
 */
package app.poi

import app.itinerary.Feature2

data class PoiListItem(
  val id: Long,
  val title: String,
  val description: String,
  val iconId: Int,
  val iconLabel: String,
  val iconPath: String,
  val distance: Double?,
  val distanceBasedOnUnit: String,
  val type: Feature2.PoiType
)
