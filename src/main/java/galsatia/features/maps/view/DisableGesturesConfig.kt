/*
 * Turns off rotation and pitch gestures on a Mapbox gestures settings builder and changes no other
 * setting.
 */
package galsatia.features.maps.view

import com.mapbox.maps.plugin.gestures.generated.GesturesSettings

object DisableGesturesConfig {
    operator fun invoke(builder: GesturesSettings.Builder) {
        builder.setRotateEnabled(false)
        builder.setPitchEnabled(false)
    }
}
