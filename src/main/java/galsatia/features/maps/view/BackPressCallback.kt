/*
 * Sends a back press to the activity's onDetailDismissed. The callback starts disabled until
 * something enables it.
 */
package galsatia.features.maps.view

import androidx.activity.OnBackPressedCallback

class BackPressCallback(private val activity: MapActivity) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        activity.onDetailDismissed()
    }
}
