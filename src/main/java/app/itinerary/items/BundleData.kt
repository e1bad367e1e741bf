/*
 * Holds optional identifiers for a point of interest and a single location.
 */
package app.itinerary.items

data class BundleData(
    val poiId: Long? = null,
    val singleLocationId: Long? = null
)
