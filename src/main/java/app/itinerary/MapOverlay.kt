/*
 * Describes one map overlay by its id, type, local file path and coordinates.
 */
package app.itinerary

import app.db2.MapOverlayType

data class MapOverlay(
  val id: String,
  val type: MapOverlayType,
  val localPath: String,
  val coordinates: Coordinates,
)
