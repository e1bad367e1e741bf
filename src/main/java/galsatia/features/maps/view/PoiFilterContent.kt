package galsatia.features.maps.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import app.itinerary.PoiObject

class PoiFilterContent(
    private val activity: MapActivity,
    private val selectedPois: State<Any>,
    private val selectedTypes: State<Any>
) {
    @Composable
    fun content() {
        val currentPoi = selectedPois.value
        // The type argument is ignored, and only the position changes the track selection.
        val onItemClick = { position: Long, _: PoiObject.Type -> MapActivity.getViewModel(activity).updateTrackSelection(position) }
        val onTypeToggled = { type: PoiObject.Type -> MapActivity.getViewModel(activity).toggleTypeVisibility(type) }
        val onDismiss = MapActivity.getViewModel(activity)::hidePoiObjectsDialog
        // Starts as an empty list until the LiveData emits, so the dialog first renders with no
        // track items.
        val trackItems = MapActivity.getViewModel(activity).getTrackItemsLive().observeAsState(emptyList())
        val currentTypes = selectedTypes.value
        PoiObjectsDialog(currentPoi, onItemClick, onTypeToggled, onDismiss, trackItems, currentTypes)
    }
}
