/*
 * Stand-in for the Mapbox Maps SDK's compass plugin (com.mapbox.maps.plugin.compass), which can't be had
 * here: keeps the compass settings of a MapView.
 */
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.SettingsPlugin
import com.mapbox.maps.plugin.compass.generated.CompassSettings

class CompassPlugin internal constructor() :
    SettingsPlugin<CompassSettings, CompassSettings.Builder>(CompassSettings.Builder().build(), { it.toBuilder() }, { it.build() })

val MapView.compass: CompassPlugin get() = plugin("compass") { CompassPlugin() }
