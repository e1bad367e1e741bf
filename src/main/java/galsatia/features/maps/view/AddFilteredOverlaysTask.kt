/*
 * Keeps only the overlays that suit the current map style, asks the activity to load a marker icon
 * for each one, then dismisses the loading dialog if it is showing. The dialog check runs only
 * after every loadMarkerIconAsync call has been made.
 */
package galsatia.features.maps.view

import app.db2.MapOverlayType
import app.itinerary.MapOverlay
import com.mapbox.maps.Style
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddFilteredOverlaysTask(
    private val overlays: List<MapOverlay>,
    private val isSatellite: Boolean,
    private val activity: MapActivity,
    private val style: Style
) {
    suspend fun invoke() {
        // Only overlays meant for the current map style are shown
        val filteredOverlays = overlays.filter { overlay ->
            when (overlay.type) {
                MapOverlayType.ALL -> true
                // When isSatellite is true, a ROAD overlay gives false and is dropped, while ALL
                // and SATELLITE overlays are kept.
                MapOverlayType.ROAD -> !isSatellite
                MapOverlayType.SATELLITE -> isSatellite
            }
        }
        for (overlay in filteredOverlays) {
            activity.loadMarkerIconAsync(style, overlay)
        }
        // The dialog is touched on the main dispatcher because Android views must be changed on
        // the UI thread.
        withContext(Dispatchers.Main) {
            val loadingDialog = MapActivity.getLoadingDialog(activity)
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }
}
