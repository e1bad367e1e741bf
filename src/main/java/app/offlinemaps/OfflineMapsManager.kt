/*
 * Downloads and deletes Mapbox offline data on mainDispatcher: one outdoors style pack, and one
 * tile region per itinerary, named through TileRegionIds. loadStylePack and loadTileRegion each
 * turn a callback-based SDK load into a suspending call with suspendCancellableCoroutine. Each
 * stores its continuation in a field, so cancelPendingLoads can cancel it from outside, and its
 * invokeOnCancellation handler then cancels the SDK job. clearOfflineData and removeTileRegion
 * launch on a new scope without waiting, and only log failures. Load results are logged, then
 * reduced to a Boolean.
 */
package app.offlinemaps

import com.mapbox.bindgen.Expected
import com.mapbox.common.Cancelable
import com.mapbox.common.NetworkRestriction
import com.mapbox.common.TileRegion
import com.mapbox.common.TileRegionError
import com.mapbox.common.TileRegionLoadOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Geometry
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.StylePack
import com.mapbox.maps.StylePackError
import com.mapbox.maps.StylePackLoadOptions
import com.mapbox.maps.TilesetDescriptorOptions

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import logging.LogUtilsProvider

/**
 * Wrapper around offline maps for convenience.
 *
 * Pending loads can be cancelled with cancelPendingLoads(), which also cancels the running Mapbox job.
 */
class OfflineMapsManager(
    private val mainDispatcher: CoroutineDispatcher,
    private val offlineManager: OfflineManager,
    private val tileStore: TileStore,
    private val logUtilsProvider: LogUtilsProvider
) {
    /**
     * A hash of the handle that is currently running by itinerary id
     */
    private val tileRegionJobs = mutableMapOf<Long, Cancelable>()

    /**
     * Set by the matching load method and read by cancelPendingLoads. Each new load overwrites it,
     * so cancelPendingLoads reaches only the latest wait of each kind.
     */
    private var stylePackContinuation: CancellableContinuation<*>? = null
    private var tileRegionContinuation: CancellableContinuation<*>? = null
    /**
     * SDK handle of the running style pack load, set to null once the load completes or is
     * cancelled.
     */
    private var stylePackCancelable: Cancelable? = null

    /**
     * Cancel any pending request.
     */
    fun cancelPendingLoads() {
        // Canceling is fine even if it is already resolved (in case resume is called but cancel()
        // is also called right afterwards)
        stylePackContinuation?.cancel()
        tileRegionContinuation?.cancel()
    }

    /**
     * Starts three removals one after another without waiting for their callbacks: every stored
     * tile region, the outdoors style pack and Mapbox's other stored data; failures are only
     * logged.
     */
    fun clearOfflineData() {
        CoroutineScope(mainDispatcher).launch {
            tileStore.getAllTileRegions { result ->
                result.value?.forEach { tileStoreRegion ->
                    tileStore.removeTileRegion(tileStoreRegion.id) { sdkRemove ->
                        sdkRemove.error?.let {
                            reportError(it)
                        }
                    }
                }
                // A failed listing still reaches here with a null value, so nothing above was
                // removed.
                result.error?.let {
                    reportError(it)
                }
            }
            offlineManager.removeStylePack("mapbox://styles/mapbox/outdoors-v12") {
                // Log removal errors without crashing
                it.error?.let { styleDeleteError ->

                    logUtilsProvider.log(Exception("${styleDeleteError.type.name} ${styleDeleteError.message}"))
                }
            }
            MapboxMap.clearData { result ->
                result.error?.let { mapboxClearDataError ->
                    logUtilsProvider.log(Exception(mapboxClearDataError))
                }
            }
        }
    }

    fun removeTileRegion(itineraryId: Long) {
        CoroutineScope(mainDispatcher).launch {
            // Uses the same id format as loadTileRegion, then removes the region by the id the
            // store returns.
            tileStore.getTileRegion(TileRegionIds.formatTileRegionId(itineraryId)) { result ->
                result.value?.let { region ->
                    tileStore.removeTileRegion(region.id) { removeResult ->
                        removeResult.error?.let { error ->
                            reportError(error, itineraryId)
                        }
                    }
                }
                result.error?.let { error -> reportError(error, itineraryId) }
            }
        }
    }

    /**
     * Logs a tile store error as an Exception with its type and message; itineraryId prints as
     * null when called from clearOfflineData.
     */
    private fun reportError(
        error: TileRegionError,
        itineraryId: Long? = null
    ) {
        logUtilsProvider.log(
            Exception("${error.type.name} ${error.message} itineraryId: $itineraryId")
        )
    }

    /**
     * Load style pack offline resources.
     *
     * Use cancelPendingLoads() to cancel the load
     */
    suspend fun loadStylePack(): Boolean {
        // Suspends until the completion callback resumes with the SDK's Expected, which holds
        // either a StylePack or a StylePackError.
        val result: Expected<StylePackError, StylePack> = withContext(mainDispatcher) {
            suspendCancellableCoroutine { continuation ->

                val stylePackLoadOptions =
                    StylePackLoadOptions.Builder()
                        .glyphsRasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY)
                        .build()

                // Pending callback to invoke in case of cancellations
                stylePackContinuation = continuation

                // The empty lambda ignores progress updates, and the second one ends the wait, so
                // the result arrives only after the whole pack has loaded or failed.
                val mapboxOfflineLoadStylePackCancelable =
                    offlineManager.loadStylePack("mapbox://styles/mapbox/outdoors-v12",
                        stylePackLoadOptions,
                        {
                        },
                        { expected ->
                            continuation.resumeWith(Result.success(expected))
                            stylePackCancelable = null
                        })

                // Stored after loadStylePack returns, so the cancellation handler below can stop
                // the running SDK load.
                stylePackCancelable = mapboxOfflineLoadStylePackCancelable

                // Runs when the wait is cancelled, whether by cancelPendingLoads or by
                // cancellation of the calling coroutine.
                continuation.invokeOnCancellation {
                    stylePackCancelable?.cancel()
                    stylePackCancelable = null
                }
            }
        }

        logUtilsProvider.log(
            "OfflineMaps",
            "mapOffline stylepack result [${
                if (result.isValue) {
                    result.value
                } else {
                    result.error
                }
            }]"
        )
        // true only when a StylePack came back; on cancellation this line is never reached,
        // because the suspension throws CancellationException instead.
        return result.isValue
    }

    /**
     * Download tile region resources for offline maps
     * @param polyline the geometry that is used to download the map
     *
     * Use cancelPendingLoads() to cancel the download
     */
    suspend fun loadTileRegion(
        polyline: Geometry,
        itineraryId: Long
    ): Boolean {
        val result: Expected<TileRegionError, TileRegion> = withContext(mainDispatcher) {

            suspendCancellableCoroutine { continuation ->

                // Pending callback to invoke in case of cancellations
                tileRegionContinuation = continuation

                // A single descriptor for zoom levels 0 to 19 of the outdoors style, applied to
                // the area given by the geometry.
                val tileStoreTileRegionDescriptors = listOf(
                    offlineManager.createTilesetDescriptor(
                        TilesetDescriptorOptions.Builder()
                            .styleURI("mapbox://styles/mapbox/outdoors-v12")
                            .minZoom(0)
                            .maxZoom(19)
                            .build()
                    )
                )

                // acceptExpired lets expired tiles in the cache satisfy the load, and
                // NetworkRestriction.NONE allows downloading over any network type.
                val tileRegionLoadOptions =
                    TileRegionLoadOptions.Builder()
                        .geometry(polyline)
                        .descriptors(tileStoreTileRegionDescriptors)
                        .acceptExpired(true)
                        .networkRestriction(NetworkRestriction.NONE)
                        .build()

                // The same id that removeTileRegion looks up; for example, itinerary 42 gives
                // offlineMapsTileRegionID42.
                val tileRegionId = TileRegionIds.formatTileRegionId(itineraryId)

                // The completion callback drops the job entry before resuming, so the map holds
                // only downloads that are still running.
                val startDownloadCancellable =
                    tileStore.loadTileRegion(
                        tileRegionId,
                        tileRegionLoadOptions,
                        {
                        },
                        { expected ->
                            tileRegionJobs.remove(itineraryId)
                            continuation.resumeWith(Result.success(expected))
                        })

                // Keep a reference to the job, to cancel it if necessary.
                tileRegionJobs[itineraryId] = startDownloadCancellable

                // Cancels this itinerary's SDK download and forgets its handle.
                continuation.invokeOnCancellation {
                    tileRegionJobs[itineraryId]?.cancel()
                    tileRegionJobs.remove(itineraryId)
                }
            }
        }
        logUtilsProvider.log(
            "OfflineMaps",
            "mapOffline tilestore result [${if (result.isValue) result.value else result.error}]"
        )
        // true only for a loaded TileRegion; an error is logged and gives false.
        return result.isValue
    }
}
