/*
 * Stand-in for the Mapbox Maps SDK's MapboxMap (com.mapbox.maps), which can't be had here. It keeps
 * the style and the camera and answers from them: pixelForCoordinate projects in web mercator (512 px
 * tiles) around the camera's center, north-up and flat (bearing and pitch are kept, not applied);
 * queryRenderedFeatures finds the clusters of clustered annotation managers under a pixel (no other
 * layer is drawn, so nothing else is found), and getGeoJsonClusterExpansionZoom gives the zoom at
 * which such a cluster splits. Callbacks arrive on the main looper, as the SDK's do.
 */
package com.mapbox.maps

import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.bindgen.None
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.common.postToMainLooper
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

/** A source whose features are clusters of points (a clustered annotation manager). */
internal interface ClusterSource {
    /** The clusters drawn by the layer [layerId] that cover [pixel]. */
    fun clustersAt(layerId: String, pixel: ScreenCoordinate): List<Feature>

    /** The zoom at which [cluster] splits, or null if it is not one of this source's clusters. */
    fun expansionZoom(cluster: Feature): Long?
}

class MapboxMap internal constructor(internal val view: MapView) : MapboxStyleManager(StyleStore()) {

    var style: Style? = null
        private set

    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    /** Clustered sources by source id. */
    internal val clusterSources = HashMap<String, ClusterSource>()

    fun loadStyle(style: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        store.reload(style)
        postToMainLooper {
            val loaded = Style(store)
            this.style = loaded
            onStyleLoaded?.onStyleLoaded(loaded)
        }
    }

    fun setCamera(cameraOptions: CameraOptions) {
        cameraState = CameraState(
            cameraOptions.center ?: cameraState.center,
            cameraOptions.zoom ?: cameraState.zoom,
            cameraOptions.bearing ?: cameraState.bearing,
            cameraOptions.pitch ?: cameraState.pitch
        )
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val (x, y) = worldPixel(coordinate, cameraState.zoom)
        val (centerX, centerY) = worldPixel(cameraState.center, cameraState.zoom)
        return ScreenCoordinate(x - centerX + view.width / 2.0, y - centerY + view.height / 2.0)
    }

    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: QueryRenderedFeaturesCallback
    ): Cancelable {
        // options.filter is never applied, unlike the SDK, which returns only the features that
        // match the filter expression.
        val layerIds = options.layerIds ?: store.layers.map { it.layerId }.reversed()
        val found = layerIds.flatMap { id ->
            val source = store.layer(id)?.sourceId ?: return@flatMap emptyList()
            clusterSources[source]?.clustersAt(id, geometry.screenCoordinate).orEmpty().map {
                QueriedRenderedFeature(QueriedFeature(it, source, null, Value(emptyMap<String, Any>())), listOf(id))
            }
        }
        return deliver { callback.run(ExpectedFactory.createValue(found)) }
    }

    fun getGeoJsonClusterExpansionZoom(
        sourceIdentifier: String,
        cluster: Feature,
        callback: QueryFeatureExtensionCallback
    ): Cancelable {
        val zoom = clusterSources[sourceIdentifier]?.expansionZoom(cluster)
        return deliver {
            callback.run(
                if (zoom != null) ExpectedFactory.createValue(FeatureExtensionValue(Value(zoom), null))
                else ExpectedFactory.createError("No cluster of source $sourceIdentifier matches the feature")
            )
        }
    }

    private fun deliver(block: () -> Unit): Cancelable {
        var canceled = false
        postToMainLooper { if (!canceled) block() }
        return Cancelable { canceled = true }
    }

    companion object {
        /** Clears the map's temporary (ambient) cache; the stand-in keeps none, so there is nothing to clear. */
        @JvmStatic
        fun clearData(callback: AsyncOperationResultCallback) = postToMainLooper {
            callback.run(ExpectedFactory.createValue(None))
        }

        /** The point's pixel in the web-mercator world at [zoom] (512 px tiles). */
        internal fun worldPixel(point: Point, zoom: Double): Pair<Double, Double> {
            val size = 512 * 2.0.pow(zoom)
            val sinLat = sin(Math.toRadians(point.latitude().coerceIn(-85.0511, 85.0511)))
            val y = 0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)
            return Pair((point.longitude() + 180) / 360 * size, y * size)
        }
    }
}
