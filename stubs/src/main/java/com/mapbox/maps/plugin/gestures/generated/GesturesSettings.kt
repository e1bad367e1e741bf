/*
 * Stand-in for the Mapbox Maps SDK's GesturesSettings (com.mapbox.maps.plugin.gestures.generated),
 * which can't be had here: whether the map may be rotated and pitched by gestures.
 */
package com.mapbox.maps.plugin.gestures.generated

/**
 * Holds only these two flags, unlike the SDK's settings, which also have scroll, zoom and other
 * gesture flags.
 */
class GesturesSettings private constructor(val rotateEnabled: Boolean, val pitchEnabled: Boolean) {

    fun toBuilder() = Builder().setRotateEnabled(rotateEnabled).setPitchEnabled(pitchEnabled)

    class Builder {
        @set:JvmSynthetic
        var rotateEnabled: Boolean = true

        @set:JvmSynthetic
        var pitchEnabled: Boolean = true

        fun setRotateEnabled(rotateEnabled: Boolean) = apply { this.rotateEnabled = rotateEnabled }

        fun setPitchEnabled(pitchEnabled: Boolean) = apply { this.pitchEnabled = pitchEnabled }

        fun build() = GesturesSettings(rotateEnabled, pitchEnabled)
    }
}
