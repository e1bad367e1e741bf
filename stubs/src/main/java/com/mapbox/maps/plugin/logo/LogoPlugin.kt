/*
 * Stand-in for the Mapbox Maps SDK's logo plugin (com.mapbox.maps.plugin.logo), which can't be had
 * here: keeps the logo settings of a MapView.
 */
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.SettingsPlugin
import com.mapbox.maps.plugin.logo.generated.LogoSettings

class LogoPlugin internal constructor() :
    SettingsPlugin<LogoSettings, LogoSettings.Builder>(LogoSettings.Builder().build(), { it.toBuilder() }, { it.build() })

val MapView.logo: LogoPlugin get() = plugin("logo") { LogoPlugin() }
