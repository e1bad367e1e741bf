/*
 * Stand-in for the Mapbox Maps SDK's plugins (com.mapbox.maps.plugin), which can't be had here: a
 * plugin of the MapView that keeps its settings; updateSettings changes them through their builder.
 * Nothing is drawn, so the settings change nothing on screen.
 */
package com.mapbox.maps.plugin

abstract class SettingsPlugin<S, B> internal constructor(
    private var settings: S,
    private val toBuilder: (S) -> B,
    private val build: (B) -> S
) {
    fun getSettings(): S = settings

    fun updateSettings(block: B.() -> Unit) {
        settings = build(toBuilder(settings).apply(block))
    }
}
