/*
 * Mapbox logo settings callback that turns the logo off.
 */
package galsatia.features.maps.view

import com.mapbox.maps.plugin.logo.generated.LogoSettings

object LogoDisabler : (LogoSettings.Builder) -> Unit by({
    it.enabled = false
})
