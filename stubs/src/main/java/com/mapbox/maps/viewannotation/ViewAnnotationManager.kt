/*
 * Stand-in for the Mapbox Maps SDK's view annotations (com.mapbox.maps.viewannotation), which can't be
 * had here: keeps each view with its options and adds it to the MapView as a child (not placed over
 * its geometry, since no map is drawn). Adding a view twice or without a geometry throws
 * MapboxViewAnnotationException, as in the SDK.
 */
package com.mapbox.maps.viewannotation

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.mapbox.geojson.Geometry
import com.mapbox.maps.AnnotatedFeature
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxViewAnnotationException
import com.mapbox.maps.ViewAnnotationOptions

class ViewAnnotationManager internal constructor(private val mapView: MapView) {

    private val views = LinkedHashMap<View, ViewAnnotationOptions>()

    val annotations: Map<View, ViewAnnotationOptions> get() = views

    fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
        if (options.annotatedFeature == null) {
            throw MapboxViewAnnotationException("Geometry can not be null when adding view annotation")
        }
        if (view in views) {
            throw MapboxViewAnnotationException("The view annotation was already added")
        }
        views[view] = options
        mapView.addView(view)
    }

    fun addViewAnnotation(@LayoutRes resId: Int, options: ViewAnnotationOptions): View =
        LayoutInflater.from(mapView.context).inflate(resId, mapView, false).also { addViewAnnotation(it, options) }

    fun removeViewAnnotation(view: View): Boolean {
        views.remove(view) ?: return false
        mapView.removeView(view)
        return true
    }
}

fun ViewAnnotationOptions.Builder.geometry(geometry: Geometry): ViewAnnotationOptions.Builder =
    annotatedFeature(AnnotatedFeature.valueOf(geometry))

fun viewAnnotationOptions(block: ViewAnnotationOptions.Builder.() -> Unit): ViewAnnotationOptions =
    ViewAnnotationOptions.Builder().apply(block).build()
