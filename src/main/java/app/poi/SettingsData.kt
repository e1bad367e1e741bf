/*
 * Holds the locations, an optional selected location id and the chosen distance unit.
 */
package app.poi

import app.documents.DistanceUnit

data class SettingsData(
  val locations: List<LocationData>,
  val selectedLocationId: Long?,
  val selectedDistanceUnit: DistanceUnit
)
