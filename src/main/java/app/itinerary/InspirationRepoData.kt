/*
 * Carries an optional inspiration record, its overlays and an optional screen label.
 */
package app.itinerary

import app.model.Overlay
import database2.DbInspiration

data class InspirationRepoData(
  val dbInspiration: DbInspiration?,
  val overlays: List<Overlay>,
  val screenLabel: String?,
)
