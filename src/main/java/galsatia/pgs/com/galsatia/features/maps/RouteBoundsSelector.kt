/*
 * Shared function that reads the possibly null showAllMode from POI objects data.
 */
package galsatia.pgs.com.galsatia.features.maps

import app.maps.ShowAllMode

internal object RouteBoundsSelector : Function1<MapViewModel.PoiObjectsData, ShowAllMode?> {
    override fun invoke(it: MapViewModel.PoiObjectsData): ShowAllMode? = it.showAllMode
}
