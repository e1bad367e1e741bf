/*
 * Downloads a single asset file in the background through WorkManager and records where it was
 * saved. The request carries an ItineraryRefreshService.SingleAsset written with toData and read
 * back with fromData in doWork. runSingleAsset loads the row from the file-asset or asset table,
 * and downloadAsset fetches its URL with OkHttp into a file chosen by resolveFile. updateAsset
 * then writes the new localPath through the DAO or the directory repository that matches the row's
 * type. Every miss along that path ends as Result.failure; nothing here requests a retry.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import java.io.File
import logging.AppLogger
import app.api.contract.Asset
import app.api.contract.DbFileAsset
import app.api.contract.ServiceConfig
import app.login.NetworkMonitor
import notifications.SystemNotificationHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import app.itinerary.ItineraryContent
import app.storage.FileUtils
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.fromData
import galsatia.pgs.com.galsatia.components.services.refresh.toData

class SingleAssetWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        private val database: GalsatiaDatabase,
        private val httpClient: OkHttpClient,
        private val notificationHelper: SystemNotificationHelper,
        private var assetsUtils: AssetFileManager,
        private val directoriesRepository: ItineraryContent
) : CoroutineWorker(applicationContext, workerParams) {
    companion object {
        /**
         * Asks for expedited execution; if the app has no expedited quota, the request runs as
         * ordinary work instead. Returns the Operation so callers can observe the enqueue.
         */
        fun enqueueWork(context: Context, singleAsset: ItineraryRefreshService.SingleAsset): Operation {
            val workManager = WorkManager.getInstance(context)

            val workRequest = OneTimeWorkRequest.Builder(SingleAssetWorker::class.java)
                    .setInputData(singleAsset.toData().build())
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()

            return workManager.enqueue(workRequest)
        }
    }

    override suspend fun doWork(): Result {
        // Input that fromData cannot turn into a SingleAsset fails immediately.
        val singleAsset = inputData.fromData() ?: return Result.failure()

        return try {
            runSingleAsset(singleAsset)
        } catch (e: Exception) {
            AppLogger.logError(SingleAssetWorker::class.java.name, e)
            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // 99200 is the id of the foreground download notification
        return ForegroundInfo(99200, notificationHelper.buildForegroundNotification())
    }

    /**
     * A missing row, a skipped or failed download, or an update that returns null all give
     * failure.
     */
    fun runSingleAsset(singleAsset: ItineraryRefreshService.SingleAsset): Result {
        // Directory assets are stored separately from regular assets
        val asset = (if (singleAsset.directoryType?.folderName != null) database.fileAssetDao.findById(singleAsset.assetId) else database.assetDao.findAssetById(singleAsset.assetId))
                ?: return Result.failure()

        // downloadAsset returns the same asset object it received, paired with the written file.
        val (file, updatedAsset) = (downloadAsset(asset, singleAsset)) ?: return Result.failure()
        // localPath is set only after the bytes are written, and is then persisted by updateAsset.
        updatedAsset.localPath = file.absolutePath

        val rowId = updateAsset(updatedAsset)

        return if (rowId != null) Result.success() ?: Result.failure()
        else Result.failure()
    }

    private fun downloadAsset(asset: ServiceConfig, singleAsset: ItineraryRefreshService.SingleAsset): Pair<File, ServiceConfig>? {
        try {
            // Expired links are skipped without any log entry.
            if (FileUtils.isLinkExpired(asset.url)) return null

            // A row that already has a localPath counts as downloaded. It is logged and skipped,
            // so rerunning the job never fetches it again.
            if (!asset.localPath.isNullOrEmpty()) {
                AppLogger.logAssetError(singleAsset.itineraryId, SingleAssetWorker::class.java.name, asset, Exception("Asset was already downloaded"))
                return null
            }

            val file = resolveFile(asset, singleAsset)

            if (file == null)
                return null

            // The target is created empty before the request; a false result means the file could
            // not be made.
            if (!file.exists()) {
                val createSuccess = file.createNewFile()
                if (!createSuccess) {
                    AppLogger.logException(Exception("Cant create ${file.absolutePath}"))
                    return null
                }
            }

            val request = Request.Builder()
                    .url(asset.url)
                    .build()


            // execute blocks the worker thread until the response arrives.
            val response = httpClient.newCall(request).execute()
            // The file is written only when there is a body and a successful status. Otherwise the
            // response is logged and closed, and the empty file stays on disk.
            return if (response.body != null && response.isSuccessful) {
                // file.sink() opens without append, so writeAll streams the whole body over the
                // empty file created above.
                val downloadedFile = file.sink().buffer()
                downloadedFile.writeAll(response.body!!.source())
                downloadedFile.close()

                file to asset
            } else {
                AppLogger.logAssetError(singleAsset.itineraryId, SingleAssetWorker::class.java.name, asset, Exception(response.toString()))
                response.close()

                null
            }

        } catch (exception: Exception) {
            // Connection errors get only an info line; every other exception is logged against the
            // asset and its itinerary.
            if (NetworkMonitor.isConnectionError(exception)) {
                AppLogger.logInfo(SingleAssetWorker::class.java, "Connection error")
            } else {
                AppLogger.logAssetError(singleAsset.itineraryId, SingleAssetWorker::class.java.name, asset, exception)
            }

            return null
        }
    }

    private fun resolveFile(asset: ServiceConfig, singleAsset: ItineraryRefreshService.SingleAsset): File? {
        return when (asset) {
            is Asset -> assetsUtils.getAssetFile(asset)
            is DbFileAsset -> assetsUtils.buildAssetFile(asset, singleAsset.itineraryId, singleAsset.directoryType?.folderName ?: "directory")
            else -> {
                AppLogger.logException(IllegalArgumentException("Should pass Assetable type only here."))
                null
            }
        }
    }

    /**
     * Returns the update call's value, which runSingleAsset treats as success whenever it is
     * non-null.
     */
    private fun updateAsset(asset: ServiceConfig): Int? {
        // Asset rows are updated through assetDao, and directory file assets through
        // directoriesRepository.
        return when (asset) {
            is Asset -> database.assetDao.update(asset)
            is DbFileAsset -> directoriesRepository.updateAsset(asset)
            else -> {
                AppLogger.logException(IllegalArgumentException("Should pass Assetable type only here."))
                null
            }
        }
    }
}
