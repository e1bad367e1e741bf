/*
 * Stand-in for the Mapbox Maps SDK's LogoSettings (com.mapbox.maps.plugin.logo.generated), which
 * can't be had here: whether the map's logo is shown.
 */
package com.mapbox.maps.plugin.logo.generated

/**
 * Holds only enabled, unlike the SDK's settings, which also have position and margins.
 */
class LogoSettings private constructor(val enabled: Boolean) {

    fun toBuilder() = Builder().setEnabled(enabled)

    class Builder {
        @set:JvmSynthetic
        var enabled: Boolean = true

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = LogoSettings(enabled)
    }
}
