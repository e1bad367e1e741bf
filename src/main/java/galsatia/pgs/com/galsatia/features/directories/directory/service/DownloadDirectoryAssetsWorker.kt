/*
 * Background worker that downloads assets for items of the directory type; the download work
 * itself lives in the base class, which receives the injected task manager, HTTP client, asset
 * file manager and content source. The three overrides only supply constants the base class asks
 * for: the literal "directory" as both task type and directory name, and the key of
 * DirectoryType.TYPE_DIRECTORY.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadDirectoryAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetFileManager,
    directoriesRepository: ItineraryContent
) : BaseDownloadDirectoryAssetsWorker(
        applicationContext = applicationContext,
        workerParams = workerParams,
        downloadTaskManager = downloadTaskManager,
        okHttpClient = okHttpClient,
        assetsUtils = assetsUtils,
        directoriesRepository = directoriesRepository
    ) {

    override fun getTaskType(): String {
        return "directory"
    }

    override fun getDirectoryType(): String {
        return DirectoryType.TYPE_DIRECTORY.key
    }

    override fun getDirName(): String {
        return "directory"
    }
}
