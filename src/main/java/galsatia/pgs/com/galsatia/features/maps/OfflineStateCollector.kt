/*
 * Receives each Boolean emitted by a flow, logs it, then passes it to the view model's
 * setShowAllTracks.
 */
package galsatia.pgs.com.galsatia.features.maps

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineStateCollector(
    private val model: MapViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        AppLogger.log("OFFLINEFLOW: [$value]")
        model.setShowAllTracks(value)
    }
}
