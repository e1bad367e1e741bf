/*
 * Both finders return null when no row matches, and findByAssetId reaches a POI from its asset's
 * id.
 */
package app.map

import app.db2.DbPointOfInterest

/** The points of interest shown on the maps. */
interface PointOfInterestDao {
    fun findById(id: Long): DbPointOfInterest?
    fun insertRow(obj: DbPointOfInterest): Long
    fun delete(obj: DbPointOfInterest): Int
    fun update(obj: DbPointOfInterest): Int
    fun findByAssetId(assetId: Long): DbPointOfInterest?
}
