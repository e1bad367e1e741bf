/*
 * Reacts to the view model's data states: a loaded state updates timer handling, the title and the
 * itinerary timer, then sets whether back presses are intercepted; an in-progress state changes
 * nothing.
 */
package galsatia.pgs.com.galsatia.features.home.view

import androidx.activity.OnBackPressedCallback
import home.isBackEnabled
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val activity: MainActivity,
    private val backCallback: OnBackPressedCallback,
) : FlowCollector<MainViewModel.DataState> {
    override suspend fun emit(value: MainViewModel.DataState) {
        when (value) {
            is MainViewModel.DataState.DataLoaded -> {
                activity.handleTimerState(value.data)
                val binding = activity.getBinding()
                binding.title.text = value.title
                activity.handleItineraryTimer(value.data.itinerary, value.data.timer)
                // Back interception stays on only when the itinerary allows going back and the
                // screen was not opened from the map.
                backCallback.isEnabled = value.data.itinerary.isBackEnabled && !activity.getMainViewModel().isOpenedFromMap()
            }
            MainViewModel.DataState.InProgress -> {
            }
        }
    }
}
