/*
 * Mapbox attribution settings callback that turns the attribution off.
 */
package galsatia.features.maps.view

import com.mapbox.maps.plugin.attribution.generated.AttributionSettings

object AttributionDisabler : (AttributionSettings.Builder) -> Unit by({
    it.enabled = false
})
