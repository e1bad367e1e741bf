/*
 * Stand-in for the Mapbox Maps SDK's ScaleBarSettings (com.mapbox.maps.plugin.scalebar.generated), which
 * can't be had here: whether the map's scalebar is shown.
 */
package com.mapbox.maps.plugin.scalebar.generated

/**
 * Holds only enabled, unlike the SDK's settings, which also have position and margins.
 */
class ScaleBarSettings private constructor(val enabled: Boolean) {

    fun toBuilder() = Builder().setEnabled(enabled)

    class Builder {
        @set:JvmSynthetic
        var enabled: Boolean = true

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = ScaleBarSettings(enabled)
    }
}
