/*
 * Stand-in for the Mapbox Maps SDK's point annotations (com.mapbox.maps.plugin.annotation.generated),
 * which can't be had here: points kept by their manager with their icon and text; nothing is
 * drawn. No touch is read: simulateClick stands for a tap on an annotation and is how tests tap one.
 * A manager with cluster options adds the SDK's cluster layers (a circle layer per colour level and a
 * text layer) and works its clusters out as the SDK's source would: at each whole zoom up to
 * clusterMaxZoom, points within clusterRadius pixels of a point not yet taken join its cluster.
 */
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.ClusterSource
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import kotlin.math.floor
import kotlin.math.hypot

class PointAnnotation internal constructor(
    id: Long,
    var point: Point,
    var iconImageBitmap: Bitmap?,
    var textField: String?,
    var textColorInt: Int?,
    var textOffset: List<Double>?
) : Annotation(id)

class PointAnnotationOptions {
    var point: Point? = null
        private set
    var iconImageBitmap: Bitmap? = null
        private set
    var textField: String? = null
        private set
    var textColorInt: Int? = null
        private set
    var textOffset: List<Double>? = null
        private set

    fun withPoint(point: Point) = apply { this.point = point }
    fun withIconImage(iconImage: Bitmap) = apply { iconImageBitmap = iconImage }
    fun withTextField(textField: String) = apply { this.textField = textField }
    fun withTextColor(textColor: Int) = apply { textColorInt = textColor }
    fun withTextOffset(textOffset: List<Double>) = apply { this.textOffset = textOffset }
}

fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

class PointAnnotationManager internal constructor(mapView: MapView, config: AnnotationConfig?) :
    AnnotationManager<PointAnnotation, PointAnnotationOptions>(mapView, config, "point", ::SymbolLayer), ClusterSource {

    /**
     * Only stored here: no layer reads it, unlike the SDK, whose setter puts the font on the
     * manager's symbol layer.
     */
    var textFont: List<String>? = null

    private val clickListeners = ArrayList<OnPointAnnotationClickListener>()
    private val clusterOptions = config?.annotationSourceOptions?.clusterOptions?.takeIf { it.cluster }
    private val clusterLayerIds = clusterOptions?.colorLevels?.indices?.map { "mapbox-android-cluster-circle-layer-$it" }.orEmpty()

    init {
        clusterOptions?.let { options ->
            options.colorLevels.forEachIndexed { level, (_, color) ->
                mapboxMap.addLayerBelow(
                    CircleLayer(clusterLayerIds[level], sourceId).circleColor(color).circleRadius(options.circleRadius)
                        .apply { keptOnStyleChange = true }, null
                )
            }
            mapboxMap.addLayerBelow(SymbolLayer("mapbox-android-cluster-text-layer", sourceId).apply { keptOnStyleChange = true }, null)
            mapboxMap.clusterSources[sourceId] = this
        }
    }

    override fun make(id: Long, options: PointAnnotationOptions) = PointAnnotation(
        id, requireNotNull(options.point) { "point is required" }, options.iconImageBitmap,
        options.textField, options.textColorInt, options.textOffset
    )

    fun addClickListener(listener: OnPointAnnotationClickListener) {
        clickListeners.add(listener)
    }

    fun removeClickListener(listener: OnPointAnnotationClickListener) {
        clickListeners.remove(listener)
    }

    /** A tap on [annotation]: the listeners are called in turn until one handles it. */
    fun simulateClick(annotation: PointAnnotation): Boolean =
        annotation in annotations && clickListeners.toList().any { it.onAnnotationClick(annotation) }

    /** The clusters (two points or more) at a whole [zoom]; none past clusterMaxZoom. */
    private fun clusters(zoom: Int): List<List<PointAnnotation>> {
        val options = clusterOptions ?: return emptyList()
        if (zoom > options.clusterMaxZoom) return emptyList()
        val points = annotations.toList()
        val pixels = points.map { MapboxMap.worldPixel(it.point, zoom.toDouble()) }
        val taken = BooleanArray(points.size)
        val groups = ArrayList<List<PointAnnotation>>()
        for (i in points.indices) {
            if (taken[i]) continue
            val group = points.indices.filter { j ->
                !taken[j] && hypot(pixels[i].first - pixels[j].first, pixels[i].second - pixels[j].second) <= options.clusterRadius
            }
            group.forEach { taken[it] = true }
            if (group.size > 1) groups.add(group.map { points[it] })
        }
        return groups
    }

    private fun feature(group: List<PointAnnotation>, zoom: Int): Feature {
        // A plain mean of longitudes and latitudes, unlike the SDK's clustering, which averages
        // projected Mercator positions weighted by point count, so centres differ slightly away
        // from the equator.
        val center = Point.fromLngLat(group.map { it.point.longitude() }.average(), group.map { it.point.latitude() }.average())
        val properties = JsonObject().apply {
            addProperty("cluster", true)
            addProperty("cluster_id", group.first().id * 32 + zoom)
            addProperty("point_count", group.size)
            // Always the full count as text, unlike the SDK, which abbreviates from a thousand up:
            // 1500 points give "1500" here and "1.5k" there.
            addProperty("point_count_abbreviated", group.size.toString())
        }
        return Feature.fromGeometry(center, properties)
    }

    override fun clustersAt(layerId: String, pixel: ScreenCoordinate): List<Feature> {
        val options = clusterOptions ?: return emptyList()
        val level = clusterLayerIds.indexOf(layerId)
        if (level < 0) return emptyList()
        val zoom = floor(mapboxMap.cameraState.zoom).toInt()
        // Level i draws the clusters of at least its count and fewer than the count of level i - 1.
        return clusters(zoom)
            .filter { it.size >= options.colorLevels[level].first && (level == 0 || it.size < options.colorLevels[level - 1].first) }
            .map { feature(it, zoom) }
            .filter {
                val at = mapboxMap.pixelForCoordinate(it.geometry() as Point)
                hypot(at.x - pixel.x, at.y - pixel.y) <= options.circleRadius
            }
    }

    override fun expansionZoom(cluster: Feature): Long? {
        val options = clusterOptions ?: return null
        if (!cluster.hasProperty("cluster_id")) return null
        val clusterId = cluster.getNumberProperty("cluster_id").toLong()
        val zoom = (clusterId % 32).toInt()
        val members = clusters(zoom).firstOrNull { it.first().id == clusterId / 32 } ?: return null
        var expansion = zoom + 1
        while (expansion <= options.clusterMaxZoom && clusters(expansion).any { it.containsAll(members) }) expansion++
        return expansion.toLong()
    }
}

fun AnnotationPlugin.createPointAnnotationManager(annotationConfig: AnnotationConfig? = null) =
    PointAnnotationManager(mapView, annotationConfig)
