/*
 * Plugs daily-activity values into the shared directory asset download worker. The constructor
 * passes all six dependencies unchanged to the base class, and the three overrides supply the
 * folder name and two type strings.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadDailyActivityAssetsWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: ItineraryTaskManager,
        okHttpClient: OkHttpClient,
        assetsUtils: AssetFileManager,
        directoriesRepository: ItineraryContent
) : BaseDownloadDirectoryAssetsWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository) {

    override fun getDirName() = DirectoryType.TYPE_DAILY_ACTIVITY.folderName

    /**
     * The task type "activities" and the directory type "dailyactivity" are separate strings, so
     * changing one leaves the other as it is.
     */
    override fun getTaskType() = "activities"

    override fun getDirectoryType() = "dailyactivity"
}
