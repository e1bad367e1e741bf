/*
 * Stand-in for the Mapbox Maps SDK's attribution plugin (com.mapbox.maps.plugin.attribution), which can't be had
 * here: keeps the attribution settings of a MapView.
 */
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.SettingsPlugin
import com.mapbox.maps.plugin.attribution.generated.AttributionSettings

class AttributionPlugin internal constructor() :
    SettingsPlugin<AttributionSettings, AttributionSettings.Builder>(AttributionSettings.Builder().build(), { it.toBuilder() }, { it.build() })

val MapView.attribution: AttributionPlugin get() = plugin("attribution") { AttributionPlugin() }
