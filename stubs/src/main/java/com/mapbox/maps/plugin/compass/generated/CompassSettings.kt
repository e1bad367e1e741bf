/*
 * Stand-in for the Mapbox Maps SDK's CompassSettings (com.mapbox.maps.plugin.compass.generated), which
 * can't be had here: whether the map's compass is shown.
 */
package com.mapbox.maps.plugin.compass.generated

/**
 * Holds only enabled, unlike the SDK's settings, which also have position and margins.
 */
class CompassSettings private constructor(val enabled: Boolean) {

    fun toBuilder() = Builder().setEnabled(enabled)

    class Builder {
        @set:JvmSynthetic
        var enabled: Boolean = true

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = CompassSettings(enabled)
    }
}
