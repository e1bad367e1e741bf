/*
 * Shows PoiObjectsDialog from the current dialog data and type-visibility state. The dialog's item
 * clicks, type toggles and dismissal go to the activity's view model.
 */
package galsatia.features.maps.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import app.maps.ShowAllMode
import galsatia.pgs.com.galsatia.features.maps.MapViewModel
import galsatia.pgs.com.galsatia.features.maps.view.PoiObjectsDialog
import model.MapItem

class PoiFilterContent(
    private val activity: MapActivity,
    private val selectedPois: State<MapViewModel.DialogData>,
    private val selectedTypes: State<ShowAllMode?>
) {
    @Composable
    fun content() {
        val currentPoi = selectedPois.value
        // The type argument is ignored, and only the id changes the track selection.
        val onItemClick = { id: String, _: MapItem.Type -> MapActivity.getViewModel(activity).updateTrackSelection(id.toLong()) }
        val onTypeToggled = { type: MapItem.Type -> MapActivity.getViewModel(activity).toggleTypeVisibility(type) }
        // This is a bound reference, so dismissing calls hidePoiObjectsDialog on the view model
        // fetched during this composition.
        val onDismiss = MapActivity.getViewModel(activity)::hidePoiObjectsDialog
        // observeAsState follows the track items LiveData while this composable is in composition
        // and starts from an empty list.
        val trackItems = MapActivity.getViewModel(activity).getTrackItemsLive().observeAsState(emptyList())
        val currentTypes = selectedTypes.value
        PoiObjectsDialog(currentPoi, onItemClick, onTypeToggled, onDismiss, trackItems, currentTypes)
    }
}
