/*
 * Shared function returning the possibly null item list from POI objects data.
 */
package galsatia.pgs.com.galsatia.features.maps

internal object RouteItemsSelector : Function1<MapViewModel.PoiObjectsData, List<*>?> {
    override fun invoke(it: MapViewModel.PoiObjectsData): List<*>? = it.items
}
