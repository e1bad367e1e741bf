/*
 * Collects pairs of optional assets, loading the first into the header icon and the second into
 * the footer image, both with crossfade turned off.
 */
package galsatia.pgs.com.galsatia.features.home.view

import app.api.contract.Asset
import coil.load
import kotlinx.coroutines.flow.FlowCollector

class ImageLoadCollector(
    private val activity: MainActivity,
) : FlowCollector<Pair<Asset?, Asset?>> {
    override suspend fun emit(value: Pair<Asset?, Asset?>) {
        val background = value.first
        val logo = value.second
        // A null asset still triggers a load, with a null URL.
        activity.getBinding().icon.load(background?.url) {
            crossfade(false)
        }
        activity.getBinding().footer.image.load(logo?.url) {
            crossfade(false)
        }
    }
}
