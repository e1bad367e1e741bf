/*
 * Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which can't be had here: the plain value types
 * and callbacks of the map's camera, queries and images.
 */
package com.mapbox.maps

import com.mapbox.bindgen.DataRef
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point

data class ScreenCoordinate(val x: Double, val y: Double)

data class CameraState(val center: Point, val zoom: Double, val bearing: Double, val pitch: Double)

/** The parts of the camera to change; null leaves a part as it is. */
class CameraOptions private constructor(val center: Point?, val zoom: Double?, val bearing: Double?, val pitch: Double?) {
    /**
     * The SDK's builder also sets padding and anchor; this one sets only these four.
     */
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var pitch: Double? = null

        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun bearing(bearing: Double?) = apply { this.bearing = bearing }
        fun pitch(pitch: Double?) = apply { this.pitch = pitch }
        fun build() = CameraOptions(center, zoom, bearing, pitch)
    }
}

/**
 * Only one screen point here, while the SDK's query geometry can also be a screen box or a list of
 * points.
 */
class RenderedQueryGeometry(val screenCoordinate: ScreenCoordinate)

class RenderedQueryOptions(val layerIds: List<String>?, val filter: Value?)

class QueriedFeature(val feature: Feature, val source: String, val sourceLayer: String?, val state: Value)

class QueriedRenderedFeature(val queriedFeature: QueriedFeature, val layers: List<String>)

class FeatureExtensionValue(val value: Value?, val featureCollection: List<Feature>?)

fun interface QueryRenderedFeaturesCallback {
    fun run(features: Expected<String, List<QueriedRenderedFeature>>)
}

fun interface QueryFeatureExtensionCallback {
    fun run(result: Expected<String, FeatureExtensionValue>)
}

fun interface AsyncOperationResultCallback {
    fun run(result: Expected<String, None>)
}

class Image(val width: Int, val height: Int, val data: DataRef)

class MapboxViewAnnotationException(message: String?) : RuntimeException(message)

/** What a view annotation is attached to: here a geometry. */
class AnnotatedFeature private constructor(val geometry: com.mapbox.geojson.Geometry) {
    companion object {
        @JvmStatic
        fun valueOf(geometry: com.mapbox.geojson.Geometry) = AnnotatedFeature(geometry)
    }
}

class ViewAnnotationOptions private constructor(
    val annotatedFeature: AnnotatedFeature?,
    val allowOverlap: Boolean?,
    val visible: Boolean?
) {
    /**
     * The SDK's builder also sets size, anchors and more; this one keeps three options.
     */
    class Builder {
        private var annotatedFeature: AnnotatedFeature? = null
        private var allowOverlap: Boolean? = null
        private var visible: Boolean? = null

        fun annotatedFeature(feature: AnnotatedFeature?) = apply { annotatedFeature = feature }
        fun allowOverlap(allowOverlap: Boolean?) = apply { this.allowOverlap = allowOverlap }
        fun visible(visible: Boolean?) = apply { this.visible = visible }
        fun build() = ViewAnnotationOptions(annotatedFeature, allowOverlap, visible)
    }
}
