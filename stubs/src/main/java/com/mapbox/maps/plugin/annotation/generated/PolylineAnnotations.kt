/*
 * Stand-in for the Mapbox Maps SDK's polyline annotations
 * (com.mapbox.maps.plugin.annotation.generated), which can't be had here: lines kept by their manager
 * with their points, colour and width; nothing is drawn.
 */
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolylineAnnotation internal constructor(
    id: Long,
    var points: List<Point>,
    var lineColorInt: Int?,
    var lineWidth: Double?
) : Annotation(id)

/**
 * Only points, colour and width are kept, while the SDK's options hold many more line properties,
 * such as opacity and join.
 */
class PolylineAnnotationOptions {
    var points: List<Point>? = null
        private set
    var lineColorInt: Int? = null
        private set
    var lineWidth: Double? = null
        private set

    fun withPoints(points: List<Point>) = apply { this.points = points }
    fun withLineColor(lineColor: Int) = apply { lineColorInt = lineColor }
    fun withLineWidth(lineWidth: Double) = apply { this.lineWidth = lineWidth }
}

class PolylineAnnotationManager internal constructor(mapView: MapView, config: AnnotationConfig?) :
    AnnotationManager<PolylineAnnotation, PolylineAnnotationOptions>(mapView, config, "polyline", ::LineLayer) {

    override fun make(id: Long, options: PolylineAnnotationOptions) = PolylineAnnotation(
        id, requireNotNull(options.points) { "points is required" },
        options.lineColorInt, options.lineWidth
    )
}

fun AnnotationPlugin.createPolylineAnnotationManager(annotationConfig: AnnotationConfig? = null) =
    PolylineAnnotationManager(mapView, annotationConfig)
