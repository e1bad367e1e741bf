/*
 * Launches two separate coroutines in the caller's scope, so the data-state collector and the
 * image collector run side by side and neither flow blocks the other.
 */
package galsatia.pgs.com.galsatia.features.home.view

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchUiUpdates(
    activity: MainActivity,
    backCallback: OnBackPressedCallback,
) {
    launch {
        activity.getMainViewModel()
            .getDataFlow()
            .collect(StateCollector(activity, backCallback))
    }

    launch {
        activity.getMainViewModel()
            .getMainItineraryFlow()
            .collect(ImageLoadCollector(activity))
    }
}
