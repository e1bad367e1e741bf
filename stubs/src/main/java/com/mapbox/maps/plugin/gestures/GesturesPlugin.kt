/*
 * Stand-in for the Mapbox Maps SDK's gestures plugin (com.mapbox.maps.plugin.gestures), which can't be
 * had here: keeps the gesture settings and the map click listeners of a MapView. No touch is read;
 * simulateMapClick stands for a tap on the map at a point and is how tests tap it.
 */
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.SettingsPlugin
import com.mapbox.maps.plugin.gestures.generated.GesturesSettings

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

class GesturesPlugin internal constructor() :
    SettingsPlugin<GesturesSettings, GesturesSettings.Builder>(GesturesSettings.Builder().build(), { it.toBuilder() }, { it.build() }) {

    private val clickListeners = ArrayList<OnMapClickListener>()

    fun addOnMapClickListener(listener: OnMapClickListener) {
        clickListeners.add(listener)
    }

    fun removeOnMapClickListener(listener: OnMapClickListener) {
        clickListeners.remove(listener)
    }

    /** A tap on the map at [point]: the listeners are called in turn until one handles it. */
    fun simulateMapClick(point: Point): Boolean = clickListeners.toList().any { it.onMapClick(point) }
}

val MapView.gestures: GesturesPlugin get() = plugin("gestures") { GesturesPlugin() }

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) = view.gestures.addOnMapClickListener(listener)

fun MapboxMap.removeOnMapClickListener(listener: OnMapClickListener) = view.gestures.removeOnMapClickListener(listener)
