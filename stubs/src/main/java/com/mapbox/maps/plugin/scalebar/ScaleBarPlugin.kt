/*
 * Stand-in for the Mapbox Maps SDK's scalebar plugin (com.mapbox.maps.plugin.scalebar), which can't be had
 * here: keeps the scalebar settings of a MapView.
 */
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.SettingsPlugin
import com.mapbox.maps.plugin.scalebar.generated.ScaleBarSettings

class ScaleBarPlugin internal constructor() :
    SettingsPlugin<ScaleBarSettings, ScaleBarSettings.Builder>(ScaleBarSettings.Builder().build(), { it.toBuilder() }, { it.build() })

val MapView.scalebar: ScaleBarPlugin get() = plugin("scalebar") { ScaleBarPlugin() }
