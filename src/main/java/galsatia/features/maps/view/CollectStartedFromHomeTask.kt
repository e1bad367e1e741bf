/*
 * Enables the back-press callback only while the detail panel's visibility flow reports true and
 * the launching intent has STARTED_FROM_HOME set to true.
 */
package galsatia.features.maps.view

class CollectStartedFromHomeTask(
    private val activity: MapActivity,
    private val backPressCallback: BackPressCallback
) {
    suspend fun invoke() {
        val binding = MapActivity.getBinding(activity)
        val homeStartFlow = binding.detailInfoPanel.visibilityState
        // collect suspends until the flow completes or the coroutine is cancelled, so invoke stays
        // running while values keep coming.
        homeStartFlow.collect { started ->
            backPressCallback.isEnabled = activity.intent.hasExtra("STARTED_FROM_HOME") &&
                    activity.intent.getBooleanExtra("STARTED_FROM_HOME", false) && started
        }
    }
}
