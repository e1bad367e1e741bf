/*
 * Coroutine worker that downloads offline maps for the itinerary id read from its input data. It
 * proceeds only when an id is present and the device has internet access. On success, the worker's
 * result is whatever startDownload returns. Cancellation stops the map downloader and requests a
 * retry; any other exception is logged and fails the work.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.itinerary.task.ItineraryTaskManager
import logging.AppLogger
import app.login.NetworkMonitor
import app.offlinemaps.OfflineMapDownloader
import java.util.concurrent.CancellationException

/**
 * Worker responsible for downloading the offline maps of the given itinerary
 */
class OfflineMapsDownloadWorker (
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val downloadTaskManager: ItineraryTaskManager,
    private val offlineMapsDownloadWorkerManager: OfflineMapDownloader
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * -1 marks a missing id and is also the default for the input lookup.
     */
    private var itineraryId: Long = -1L

    override suspend fun doWork(): Result {

        itineraryId = inputData.getLong(
            "ITINERARY_ID_KEY",
            -1L)

        // A known id without network access still fails, after its task flag is reset below.
        return if (itineraryId != -1L && NetworkMonitor.hasInternetAccess()){
            try{
                offlineMapsDownloadWorkerManager.startDownload(itineraryId)
            } catch (e: CancellationException) {
                // Cancelled: stop the running download and ask for a retry
                offlineMapsDownloadWorkerManager.stopMapboxManager()
                // Every non-success path with a known id clears the task flag (not running).
                downloadTaskManager.updateTaskFlag(itineraryId, "mapOffline", false)
                Result.retry()
            } catch (e: Exception) {
                AppLogger.logException("OfflineMaps", e)
                downloadTaskManager.updateTaskFlag(itineraryId, "mapOffline", false)
                Result.failure()
            }
        } else {
            if (itineraryId != -1L) {
                downloadTaskManager.updateTaskFlag(itineraryId, "mapOffline", false)
            }
            Result.failure()
        }

    }
}
