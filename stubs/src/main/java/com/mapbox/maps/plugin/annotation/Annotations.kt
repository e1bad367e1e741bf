/*
 * Stand-in for the Mapbox Maps SDK's annotation plugin (com.mapbox.maps.plugin.annotation), which
 * can't be had here. An annotation manager keeps its annotations in a list and puts its source and
 * layer (named as the SDK names them, unless the config names them) into the map's style, where they
 * stay when another style is loaded; nothing is drawn.
 */
package com.mapbox.maps.plugin.annotation

import android.graphics.Color
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import java.util.concurrent.atomic.AtomicLong

data class ClusterOptions(
    val cluster: Boolean = true,
    val clusterRadius: Long = 50,
    val circleRadius: Double = 18.0,
    val textColor: Int = Color.WHITE,
    val textSize: Double = 12.0,
    val clusterMaxZoom: Long = 14,
    /** (least point count, colour) of each cluster circle layer, the largest count first. */
    val colorLevels: List<Pair<Int, Int>> = listOf(Pair(0, Color.BLUE))
)

data class AnnotationSourceOptions(val clusterOptions: ClusterOptions? = null)

data class AnnotationConfig(
    val belowLayerId: String? = null,
    val layerId: String? = null,
    val sourceId: String? = null,
    val annotationSourceOptions: AnnotationSourceOptions? = null
)

class AnnotationPlugin internal constructor(internal val mapView: MapView) {
    /** The managers made on this map, in the order they were made. */
    val managers = ArrayList<AnnotationManager<*, *>>()
}

val MapView.annotations: AnnotationPlugin get() = plugin("annotation") { AnnotationPlugin(this) }

abstract class Annotation internal constructor(val id: Long)

abstract class AnnotationManager<T : Annotation, O> internal constructor(
    mapView: MapView,
    config: AnnotationConfig?,
    kind: String,
    layer: (layerId: String, sourceId: String) -> Layer
) {
    protected val mapboxMap = mapView.mapboxMap
    private val managerId = ids.getAndIncrement()
    val layerId = config?.layerId ?: "mapbox-android-${kind}Annotation-layer-$managerId"
    val sourceId = config?.sourceId ?: "mapbox-android-${kind}Annotation-source-$managerId"
    private val items = ArrayList<T>()
    private var nextId = 0L

    val annotations: List<T> get() = items

    init {
        mapView.annotations.managers.add(this)
        // The source is added empty and no annotation ever becomes a feature in it, unlike the
        // SDK, whose manager rewrites this source's GeoJSON on each create and delete; tests must
        // read annotations instead of the style's source.
        mapboxMap.addSource(GeoJsonSource(sourceId).apply { keptOnStyleChange = true })
        mapboxMap.addLayerBelow(layer(layerId, sourceId).apply { keptOnStyleChange = true }, config?.belowLayerId)
    }

    internal abstract fun make(id: Long, options: O): T

    fun create(option: O): T = make(nextId++, option).also { items.add(it) }

    fun delete(annotation: T) {
        items.remove(annotation)
    }

    private companion object {
        val ids = AtomicLong()
    }
}
