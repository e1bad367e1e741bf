/*
 * Mapbox scale bar settings callback that turns the scale bar off.
 */
package galsatia.features.maps.view

import com.mapbox.maps.plugin.scalebar.generated.ScaleBarSettings

object ScaleBarDisabler : (ScaleBarSettings.Builder) -> Unit by({
    it.enabled = false
})
