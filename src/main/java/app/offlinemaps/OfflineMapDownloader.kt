/*
 * Runs an itinerary's offline map download and returns a ListenableWorker.Result. startDownload
 * marks the task as running, then downloadRegion fetches the Mapbox style pack and, only if that
 * succeeds, the tile region for the route. Route points come from zipping stored locations with
 * itinerary features in RouteZipper, then turning each (latitude, longitude) pair into a
 * longitude-first Mapbox Point. Every outcome goes back through the task manager under one shared
 * key: completion sets progress 100, while failure sets progress -2, logs an analytics event and
 * may post a notification.
 */
package app.offlinemaps

import injection.AnalyticsLogger
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.Point
import app.itinerary.Feature2
import app.itinerary.ItineraryRepository
import app.itinerary.task.ItineraryTaskManager
import app.db.Location2
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx2.await
import logging.LogUtilsProvider
import resources.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Downloads the offline Mapbox style pack and tile region for an itinerary.
 */
class OfflineMapDownloader(
    applicationContext: Context,
    galsatiaRepository: ItineraryRepository,
    galsatiaDatabase: GalsatiaDatabase,
    downloadTaskManager: ItineraryTaskManager,
    firebaseManager: AnalyticsLogger,
    logUtilsProvider: LogUtilsProvider,
    mapboxOfflineManagerProvider: OfflineMapsManager,
    notificationManager: NotificationManager
) {

    private val appContext = applicationContext
    
    private val galsatiaRepository = galsatiaRepository
    
    private val galsatiaDatabase = galsatiaDatabase
    
    private val downloadTaskManager = downloadTaskManager
    
    private val firebaseManager = firebaseManager
    
    private val logUtils = logUtilsProvider
    
    private val mapboxOfflineManager = mapboxOfflineManagerProvider
    private val notificationManager = notificationManager

   /**
    * Cancels pending loads on the same offline manager that downloadRegion waits on.
    */
   fun stopMapboxManager() {
       mapboxOfflineManager.cancelPendingLoads()
   }

   /**
    * Loads the itinerary's route coordinates and returns them as a MultiPoint.
    *
    * @param id The itinerary id.
     */
    suspend fun fetchRoutePoints(id: Long): MultiPoint? {
        // The map to Points is lazy and runs only when await subscribes to the zipped Single.
        val singlePoints: Single<List<Point>> =
            getRouteCoordinates(id).map { PointListConverter.convert(it) }

        // await suspends until both zipped sources emit; an error from either source is thrown
        // here and reaches the catch in downloadRegion.
        val points =
            singlePoints.await()
        return if (points != null) MultiPoint.fromLngLats(points) else null
    }

    /**
     * Combines the stored locations and the itinerary's features into (latitude, longitude) pairs.
     */
    fun getRouteCoordinates(id: Long): Single<List<Pair<Double, Double>>> {
        // zip emits once the location query and the feature load have each produced a list, and
        // passes both to RouteZipper; if either source fails, the result fails.
        return Single.zip(
            galsatiaDatabase.locationDao.observeLocations(id),
            galsatiaRepository.loadPoiEntries(id),
            RouteZipper()
        )
    }

    /**
     * Marks the offline map task as running and starts the download.
     *
     * @param id The itinerary id.
     */
    suspend fun startDownload(id: Long): ListenableWorker.Result {
        logUtils.d("OfflineMaps", "Preparing download for Itinerary: $id")
        // The flag is set and progress reset to 0 before any download work, so the task reads as
        // running for the whole job.
        downloadTaskManager.updateTaskFlag(id, TASK_ID_MAP_OFFLINE, true)
        downloadTaskManager.updateTaskProgress(id, TASK_ID_MAP_OFFLINE, 0)

        return downloadRegion(id)
    }

    /**
     * Downloads the style pack, then the tile region covering the itinerary's route points.
     */
    suspend fun downloadRegion(id: Long): ListenableWorker.Result {
        // Step 1: download the style pack
        val styleSuccess: Boolean =
            mapboxOfflineManager.loadStylePack()

        // A failed style pack ends the job before any tile region is requested.
        if (!styleSuccess) {
            notifyFailure(id, Exception("StylePack download failed"))
            return ListenableWorker.Result.failure()
        }

        // Step 2: download the tile region for the route points
        val points: MultiPoint? =
            try {
                fetchRoutePoints(id)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still ends as cancelled instead of
                // being reported as a download failure by the next catch.
                throw e
            } catch (e: Exception) {
                notifyFailure(id, e)
                return ListenableWorker.Result.failure()
            }

        // With no points the tile region is never requested, and the job takes the same failure
        // path as a failed region load.
        val regionSuccess = if (points != null) {
            mapboxOfflineManager.loadTileRegion(points, id)
        } else false

        return if (regionSuccess) {
            markCompleted(id)
            ListenableWorker.Result.success()
        } else {
            notifyFailure(id, Exception("TileRegion download failed"))
            ListenableWorker.Result.failure()
        }
    }

    /**
     * Records a failed download and notifies the user when the app is not in the foreground.
     */
    fun notifyFailure(id: Long, e: Throwable) {
        // Falls back to toString when the throwable has no message.
        logUtils.d("OfflineMaps", (e.message) ?: e.toString())
        downloadTaskManager.updateTaskFlag(id, TASK_ID_MAP_OFFLINE, false)
        // Records progress -2 with a new Exception that carries only the message, not the original
        // type or stack trace.
        downloadTaskManager.updateTaskProgress(
            id,
            TASK_ID_MAP_OFFLINE,
            -2,
            Exception(
                e.message
            )
        )
        firebaseManager.logEvent(
            R.string.analytics_category,
            R.string.analytics_action,
            "Itinerary ID: $id"
        )

        // Show a notification only when the app is not in the foreground
        val app = appContext as? BaseApp
        // No notification is posted when the context is not a BaseApp or when the app is in the
        // foreground.
        if (app != null && !app.inForeground) {
            val resultIntent =
                app.packageManager.getLaunchIntentForPackage(app.packageName)
            // The immutable pending intent with request code 0 opens the app's launch activity
            // when the notification is tapped.
            val pendingIntent =
                PendingIntent.getActivity(
                    appContext,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

            val textString = appContext.getString(R.string.notification_text)
            val channelId = appContext.getString(R.string.notification_channelId)

            val notificationBuilder =
                NotificationCompat.Builder(appContext, channelId)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(appContext.getString(R.string.notification_title))
                    .setContentText(textString)
                    .setColor(ContextCompat.getColor(appContext, R.color.primary))
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(textString))
            // Because the notification id is fixed, a later failure notification replaces one that
            // is still showing.
            notificationManager.notify(APP_DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * Marks the offline map task as complete.
     */
    fun markCompleted(id: Long) {
        // Progress reaches 100 before the running flag is cleared, the reverse of the order in
        // startDownload.
        downloadTaskManager.updateTaskProgress(id, TASK_ID_MAP_OFFLINE, 100)
        downloadTaskManager.updateTaskFlag(id, TASK_ID_MAP_OFFLINE, false)
    }

    /**
     * Converts (latitude, longitude) pairs into Mapbox points.
     */
    private object PointListConverter {
        fun convert(mapPoints: List<Pair<Double, Double>>): List<Point> {
            val pts: MutableList<Point> = ArrayList(mapPoints.size)
            for (point: Pair<Double, Double> in mapPoints) {
                // Point.fromLngLat takes longitude first, so the pair's second and first are
                // swapped: (48.1, 11.5) becomes longitude 11.5, latitude 48.1.
                pts.add(
                    Point.fromLngLat(
                        point.second,
                        point.first
                    )
                )
            }
            return pts
        }
    }

    /**
     * Combines location and feature coordinates into (latitude, longitude) pairs; features and their
     * children are deduplicated by id.
     */
    private class RouteZipper :
        BiFunction<List<Location2>, List<Feature2>, List<Pair<Double, Double>>> {
        override fun apply(
            locs: List<Location2>,
            featureRoots: List<Feature2>
        ): List<Pair<Double, Double>> {
            val children: MutableList<Feature2> = ArrayList<Feature2>()
            for (f: Feature2 in featureRoots) {
                // Only one level of nesting is flattened; children of children are not added.
                children.addAll(f.nestedPois)
            }
            val combined: List<Feature2> = featureRoots + children


            // distinctBy keeps the first item per id and roots come before children, so a root
            // wins over a child with the same id: root A (id 1) with children B (id 2) and C (id
            // 1) gives [A, B].
            val unique: List<Feature2> = combined.distinctBy { it.id }


            val pairs: MutableList<Pair<Double, Double>> = ArrayList(unique.size)
            for (f: Feature2 in unique) {
                // Pairs are (latitude, longitude)
                pairs.add(
                    Pair(
                        f.latitude,
                        f.longitude
                    )
                )
            }

            val locPairs: MutableList<Pair<Double, Double>> = ArrayList(locs.size)
            for (loc: Location2 in locs) {
                locPairs.add(
                    Pair(
                        loc.latitude,
                        loc.longitude
                    )
                )
            }

            // Locations first, followed by features
            locPairs.addAll(pairs)
            // Location pairs come first, then feature pairs; locations are not deduplicated.
            return locPairs
        }
    }

    private companion object {
        /**
         * Key under which every task-manager update in this class is stored.
         */
        const val TASK_ID_MAP_OFFLINE = "mapOffline"
        const val APP_DOWNLOAD_NOTIFICATION_ID = 99301
    }
}
