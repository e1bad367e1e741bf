/*
 * Stand-in for the Mapbox SDK's tile store (com.mapbox.common), which can't be had here. Nothing is
 * downloaded: loading a region works out the tiles its geometry covers at each zoom level of its
 * descriptors, reports them zoom level by zoom level through the progress callback and then keeps the
 * region by id. Callbacks arrive on the main looper, as the SDK's do. Cancelling a pending load stops
 * it and reports a CANCELED error.
 */
package com.mapbox.common

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.geojson.Geometry
import com.mapbox.turf.TurfMeasurement
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

fun interface Cancelable {
    fun cancel()
}

enum class NetworkRestriction { NONE, DISALLOW_EXPENSIVE, DISALLOW_ALL }

enum class TileRegionErrorType { CANCELED, DOES_NOT_EXIST, TILESET_DESCRIPTOR, DISK_FULL, OTHER, TILE_COUNT_EXCEEDED }

data class TileRegionError(val type: TileRegionErrorType, val message: String)

data class TileRegion(val id: String, val requiredResourceCount: Long, val completedResourceCount: Long)

data class TileRegionLoadProgress(val completedResourceCount: Long, val requiredResourceCount: Long)

/** The tiles of one style between two zoom levels (made by OfflineManager.createTilesetDescriptor). */
class TilesetDescriptor internal constructor(val styleURI: String?, val minZoom: Int, val maxZoom: Int)

class TileRegionLoadOptions private constructor(
    val geometry: Geometry?,
    val descriptors: List<TilesetDescriptor>,
    val acceptExpired: Boolean,
    val networkRestriction: NetworkRestriction
) {
    class Builder {
        private var geometry: Geometry? = null
        private var descriptors: List<TilesetDescriptor> = emptyList()
        private var acceptExpired = false
        private var networkRestriction = NetworkRestriction.NONE

        fun geometry(geometry: Geometry?) = apply { this.geometry = geometry }
        fun descriptors(descriptors: List<TilesetDescriptor>?) = apply { this.descriptors = descriptors.orEmpty() }
        fun acceptExpired(acceptExpired: Boolean) = apply { this.acceptExpired = acceptExpired }
        fun networkRestriction(restriction: NetworkRestriction) = apply { networkRestriction = restriction }
        fun build() = TileRegionLoadOptions(geometry, descriptors, acceptExpired, networkRestriction)
    }
}

fun interface TileRegionCallback {
    fun run(region: Expected<TileRegionError, TileRegion>)
}

fun interface TileRegionsCallback {
    fun run(regions: Expected<TileRegionError, List<TileRegion>>)
}

fun interface TileRegionLoadProgressCallback {
    fun run(progress: TileRegionLoadProgress)
}

class TileStore private constructor() {
    /**
     * The regions live in memory and are gone when the process ends, unlike the SDK's tile store,
     * which keeps them on disk.
     */
    private val regions = LinkedHashMap<String, TileRegion>()

    fun getAllTileRegions(callback: TileRegionsCallback) = postToMainLooper {
        callback.run(ExpectedFactory.createValue(regions.values.toList()))
    }

    fun getTileRegion(id: String, callback: TileRegionCallback) = postToMainLooper {
        callback.run(found(id, regions[id]))
    }

    fun removeTileRegion(id: String, callback: TileRegionCallback) = postToMainLooper {
        callback.run(found(id, regions.remove(id)))
    }

    fun loadTileRegion(
        id: String,
        loadOptions: TileRegionLoadOptions,
        onProgress: TileRegionLoadProgressCallback,
        callback: TileRegionCallback
    ): Cancelable {
        // acceptExpired and networkRestriction are never read, unlike the SDK, which keeps a load
        // off the network its restriction forbids.
        val tilesByZoom = loadOptions.descriptors.flatMap { d ->
            (d.minZoom..d.maxZoom).map { zoom -> tileCount(loadOptions.geometry, zoom) }
        }
        val required = tilesByZoom.sum()
        return StagedLoad(tilesByZoom,
            { done -> onProgress.run(TileRegionLoadProgress(done, required)) },
            {
                val region = TileRegion(id, required, required)
                regions[id] = region
                callback.run(ExpectedFactory.createValue(region))
            },
            { callback.run(ExpectedFactory.createError(TileRegionError(TileRegionErrorType.CANCELED, "Load of tile region $id was canceled"))) })
    }

    private fun found(id: String, region: TileRegion?): Expected<TileRegionError, TileRegion> =
        if (region != null) ExpectedFactory.createValue(region)
        else ExpectedFactory.createError(TileRegionError(TileRegionErrorType.DOES_NOT_EXIST, "Tile region $id does not exist"))

    companion object {
        private val default by lazy { TileStore() }

        /** The tile store at the default path: the same one for every caller. */
        @JvmStatic
        fun create(): TileStore = default

        /** The web-mercator tiles of the geometry's bounding box at one zoom level. */
        private fun tileCount(geometry: Geometry?, zoom: Int): Long {
            if (geometry == null) return 0
            val (west, south, east, north) = TurfMeasurement.bbox(geometry).toList()
            val n = 1L shl zoom
            fun x(lng: Double) = floor((lng + 180) / 360 * n).toLong().coerceIn(0, n - 1)
            fun y(lat: Double): Long {
                val rad = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
                return floor((1 - ln(tan(rad) + 1 / cos(rad)) / PI) / 2 * n).toLong().coerceIn(0, n - 1)
            }
            return (x(east) - x(west) + 1) * (y(south) - y(north) + 1)
        }
    }
}

/**
 * A load done in steps on the main looper: after each step onStep gets the count done so far; after
 * the last one onDone runs. cancel() before that ends it with onCancel instead.
 */
internal class StagedLoad(
    steps: List<Long>,
    private val onStep: (Long) -> Unit,
    private val onDone: () -> Unit,
    private val onCancel: () -> Unit
) : Cancelable {
    private val pending = ArrayDeque(steps)
    private var done = 0L
    private var finished = false

    init {
        postToMainLooper(::next)
    }

    private fun next() {
        if (finished) return
        if (pending.isEmpty()) {
            finished = true
            onDone()
            return
        }
        done += pending.removeFirst()
        onStep(done)
        postToMainLooper(::next)
    }

    override fun cancel() = postToMainLooper {
        if (!finished) {
            finished = true
            onCancel()
        }
    }
}

internal fun postToMainLooper(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
