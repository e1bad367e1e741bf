/*
 * Stand-in for the Mapbox Maps SDK's MapView (com.mapbox.maps), which can't be had here: a plain
 * FrameLayout that draws no map. It holds the map (style, camera, queries), the view annotations
 * (added as its children) and the plugins, which the plugin packages hand out by extension
 * properties (annotations, gestures, logo, attribution, scalebar, compass).
 */
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.maps.viewannotation.ViewAnnotationManager

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val mapboxMap = MapboxMap(this)

    val viewAnnotationManager = ViewAnnotationManager(this)

    private val plugins = HashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> plugin(id: String, create: () -> T): T = plugins.getOrPut(id, create) as T
}
