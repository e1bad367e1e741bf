/*
 * Base WorkManager worker that downloads a list of assets for one itinerary to local files with
 * OkHttp and reports progress to ItineraryTaskManager. doWork reads the itinerary id and the
 * UPDATE_TASK_STATE flag, marks the task running, asks the subclass for assets and downloads them
 * one at a time, using subclass hooks to look up the stored record, pick a target file and persist
 * the saved path. Any asset that fails, expired or was skipped makes the whole run return failure,
 * with ANY_URL_EXPIRED telling expiry apart from other errors. With UPDATE_TASK_STATE false no
 * task progress or running flag is written.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.api.contract.Asset
import app.api.contract.Asset.AssetType
import app.api.contract.ServiceConfig
import app.storage.FileUtils
import java.io.File
import logging.AppLogger
import app.login.NetworkMonitor
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import app.itinerary4.AssetFileManager
import app.itinerary.task.ItineraryTaskManager

abstract class BaseAssetableDownloadWorker<T : ServiceConfig>(    applicationContext: Context,
                                                                  workerParams: WorkerParameters,
                                                                  private val downloadTaskManager: ItineraryTaskManager,
                                                                  private val okHttpClient: OkHttpClient,
                                                                  private val assetsUtils: AssetFileManager
) : Worker(applicationContext, workerParams) {


    companion object {
        /**
         * Output key: true when at least one stored URL had expired, false when the failures were
         * other download problems.
         */
        const val ANY_URL_EXPIRED = "ANY_URL_EXPIRED"
    }

    /**
     * Stays -1 until doWork reads the input, and also when the input has no ITINERARY_ID.
     */
    var itineraryId: Long = -1

    private var updateTaskState = true

    /**
     * Once the worker is stopped no further downloads start, but 100% and running=false are still
     * sent. A null or empty list reports -1 and then 100 and succeeds.
     */
    private fun downloadAll(assets: List<T>?): Result {
        var anyFileFailed = false
        var anyUrlExpired = false
        if (!assets.isNullOrEmpty()) {
            assets.forEachIndexed { index, asset ->

                if (!isStopped) {
                    downloadAsset(asset).let { download ->
                        val newFile = download.savedFile
                        val fresh = download.freshAsset

                        if (download.urlExpired) {
                            anyUrlExpired = true
                        }
                        if (newFile != null && fresh != null) {
                            (fresh as? Asset)?.takeIf { it.type == AssetType.MAP_OVERLAY }?.apply {
                                // Map overlays are downscaled in place after the file is written.
                                assetsUtils.downscaleImageFile(newFile.absolutePath)
                            }
                            // The path is set on the stored record, not on the incoming asset,
                            // before onAssetSaved persists it.
                            fresh.localPath = newFile.absolutePath

                            onAssetSaved(fresh)

                            // Progress uses the zero-based index, so it lags one file: with 4
                            // assets, finishing index 2 reports 50%, and 100% comes only after the
                            // loop.
                            reportProgress(index, assets.size)
                        } else {
                            // A missing file or record covers network errors, skipped
                            // already-downloaded assets and expired URLs alike, so all of them
                            // fail the run.
                            anyFileFailed = true
                        }
                    }
                }
            }
        } else {
            sendLoadingProgress(-1)
        }

        sendLoadingProgress(100)
        setRunning(false)

        return createResult(anyFileFailed, anyUrlExpired)
    }

    /**
     * Open for subclasses; by default either flag yields failure, and the output only says whether
     * a URL expired.
     */
    open fun createResult(anyFileFailed: Boolean, anyUrlExpired: Boolean): Result {
        if (anyFileFailed || anyUrlExpired) {
            return Result.failure(workDataOf(ANY_URL_EXPIRED to anyUrlExpired))
        }

        return Result.success()
    }

    /**
     * No-op when UPDATE_TASK_STATE was false; the throwable is handed to the task manager with the
     * progress value.
     */
    fun sendLoadingProgress(progress: Int, e: Throwable? = null) {
        if (updateTaskState) {
            downloadTaskManager.updateTaskProgress(itineraryId, getTaskType(), progress, e)
            AppLogger.debug(
                    this::class.java,
                    "itinerary#$itineraryId task=${getTaskType()} ${progress}%"
            )
        }
    }

    /**
     * Clears the running flag on cancellation so the task is not left marked as running.
     */
    override fun onStopped() {
        setRunning(false)
        super.onStopped()
    }

    /**
     * Both input values must be read before setRunning, which depends on itineraryId and
     * updateTaskState.
     */
    override fun doWork(): Result {
        itineraryId = inputData.getLong("ITINERARY_ID", -1)

        updateTaskState = inputData.getBoolean("UPDATE_TASK_STATE", true)

        setRunning(true)

        return downloadAll(getAssets())
    }

    private fun setRunning(running: Boolean) {
        if (updateTaskState) {
            AppLogger.debug(
                    this::class.java,
                    "itineraryId = $itineraryId, running=$running"
            )

            downloadTaskManager.updateTaskFlag(itineraryId, getTaskType(), running)
        }
    }

    private fun reportProgress(fileIndex: Int, totalFiles: Int) {
        if (updateTaskState) {
            sendLoadingProgress((100 * (fileIndex.toFloat() / totalFiles.toFloat())).toInt())
        }
    }

    /**
     * Returns empty data, which downloadAll counts as failed, when no stored record is found, the
     * target file is null or cannot be created, the response is unsuccessful or an exception is
     * thrown; connection errors are only logged as warnings. Expiry is checked on the stored
     * record's URL before any request is made.
     */
    private fun downloadAsset(asset: T): AssetDownloadData<T> {
        try {
            val freshAsset = findExistingAsset(asset)
            if (freshAsset != null) {
                if (FileUtils.isLinkExpired(freshAsset.url)) {
                    return AssetDownloadData(urlExpired = true)
                }

                // Map overlays are fetched again when marked outdated even if localPath is set;
                // other assets are skipped once localPath is set.
                if (freshAsset is Asset && freshAsset.type == AssetType.MAP_OVERLAY) {
                    freshAsset.localPath.takeIf { !it.isNullOrEmpty() && !freshAsset.shouldDownloadFreshFile }?.let {
                        return skipAlreadyDownloaded(asset)
                    }
                } else if (!freshAsset.localPath.isNullOrEmpty()) {
                    return skipAlreadyDownloaded(asset)
                }

                // The target file is created empty first; the request then uses the incoming
                // asset's URL.
                getTargetFile(asset)?.let { targetFile ->

                    if (!targetFile.exists()) {
                        if (!targetFile.createNewFile()) {
                            AppLogger.logException(Exception("Cant create ${targetFile.absolutePath}"))
                            return AssetDownloadData()
                        }
                    }

                    val request = Request.Builder()
                            .url(asset.url)
                            .build()

                    val networkResponse = okHttpClient.newCall(request).execute()
                    val networkResponseBody = networkResponse.body

                    if (networkResponseBody != null && networkResponse.isSuccessful) {
                        // Streams the whole response body into the target file and closes the
                        // buffered sink.
                        targetFile.sink().buffer().apply {
                            writeAll(networkResponseBody.source())
                        }.close()

                        // For overlays, an older file at a different path is deleted and the
                        // outdated flag cleared, so the next run skips it unless it is marked
                        // outdated again.
                        if (freshAsset is Asset && freshAsset.type == AssetType.MAP_OVERLAY) {

                            // The previous overlay file is removed once a new one has been saved elsewhere
                            freshAsset.localPath.takeIf {
                                it != targetFile.absolutePath
                            }?.apply {
                                FileUtils.deleteFile(this)
                            }

                            freshAsset.shouldDownloadFreshFile = false
                        }

                        // downloadAll sets the record's localPath from this file and calls
                        // onAssetSaved.
                        return AssetDownloadData(targetFile, freshAsset)
                    }

                    // An unsuccessful or bodiless response is logged, closed and falls through to
                    // the empty result.
                    AppLogger.logDownloadError(itineraryId, getTaskType(), asset, Exception(networkResponse.toString()))
                    networkResponse.close()
                }
            }
        } catch (e: Exception) {
            if (NetworkMonitor.isConnectionError(e)) {
                AppLogger.warning(this::class.java, "Connection error")
            } else {
                AppLogger.logDownloadError(itineraryId, getTaskType(), asset, e)
            }
        }
        return AssetDownloadData()
    }

    /**
     * Logged through the download-error path and returned as empty data, so downloadAll counts an
     * already-downloaded asset as a failure.
     */
    private fun skipAlreadyDownloaded(asset: T): AssetDownloadData<T> {
        AppLogger.logDownloadError(itineraryId, getTaskType(), asset, Exception("Asset was already downloaded"))
        return AssetDownloadData()
    }

    /**
     * Persists the record after localPath has been set.
     */
    protected abstract fun onAssetSaved(asset: T): Int

    /**
     * Returns the stored copy of the asset; null makes the download return empty data.
     */
    protected abstract fun findExistingAsset(asset: T): T?

    protected abstract fun getAssets(): List<T>

    /**
     * Task type key used for progress, running flag and error logs.
     */
    protected abstract fun getTaskType(): String

    /**
     * Returning null skips the download and counts the asset as failed.
     */
    protected abstract fun getTargetFile(asset: T): File?

    private data class AssetDownloadData<A>(
            val savedFile: File? = null,
            val freshAsset: A? = null,
            val urlExpired: Boolean = false
    )

}
