/*
 * Stand-in for the Mapbox Maps SDK's AttributionSettings (com.mapbox.maps.plugin.attribution.generated), which
 * can't be had here: whether the map's attribution is shown.
 */
package com.mapbox.maps.plugin.attribution.generated

/**
 * Holds only enabled, unlike the SDK's settings, which also have position and margins.
 */
class AttributionSettings private constructor(val enabled: Boolean) {

    fun toBuilder() = Builder().setEnabled(enabled)

    class Builder {
        @set:JvmSynthetic
        var enabled: Boolean = true

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = AttributionSettings(enabled)
    }
}
