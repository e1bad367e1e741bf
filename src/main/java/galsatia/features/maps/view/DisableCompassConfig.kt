/*
 * Turns the compass off when applied to a Mapbox compass settings builder.
 */
package galsatia.features.maps.view

import com.mapbox.maps.plugin.compass.generated.CompassSettings

object DisableCompassConfig {
    operator fun invoke(builder: CompassSettings.Builder) {
        builder.enabled = false
    }
}
