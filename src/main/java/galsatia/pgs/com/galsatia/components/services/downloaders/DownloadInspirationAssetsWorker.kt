/*
 * Picks the overlay-image assets of one inspiration for the inherited download worker and posts an
 * EventBus event when the run ends. enqueueWork can start it for a given inspiration id, passing
 * that id and UPDATE_TASK_STATE=false as input data. Without an id, getAssets falls back to the
 * inspiration stored on the itinerary. getAssets saves the loaded inspiration in a field that
 * createResult later reads for the event's reference code, so that code is null unless getAssets
 * found one.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.itinerary4.AssetFileManager
import database2.DbInspiration
import app.events.InspirationUpdateEvent
import app.api.contract.Asset
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.events.BaseDbAssetDownloadWorker

class DownloadInspirationAssetsWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: ItineraryTaskManager,
        okHttpClient: OkHttpClient,
        assetsUtils: AssetFileManager,
        private val database: GalsatiaDatabase
) : BaseDbAssetDownloadWorker(
        applicationContext,
        workerParams,
        downloadTaskManager,
        okHttpClient,
        assetsUtils,
        database
) {

    companion object {
        /**
         * Uses a plain enqueue without a unique work name, so two calls for the same inspiration
         * queue two separate runs.
         */
        fun enqueueWork(context: Context, inspirationId: Long) {
            val workManager = WorkManager.getInstance(context)

            val workRequest = OneTimeWorkRequest.Builder(DownloadInspirationAssetsWorker::class.java)
                    .setInputData(workDataOf(
                            "WORKER_INSPIRATION_ID" to inspirationId,
                            "UPDATE_TASK_STATE" to false
                    ))
                    .build()

            workManager.enqueue(workRequest)
        }
    }

    /**
     * Set only when getAssets resolves an inspiration id, and it may still be null if findTrip
     * finds no trip.
     */
    private var inspiration: DbInspiration? = null

    /**
     * The event's success flag is the inverse of mustRetry; failedAssets does not change what is
     * posted.
     */
    override fun createResult(mustRetry: Boolean, failedAssets: Boolean): Result {
        // Notify listeners about the finished inspiration download
        EventBus.getDefault().post(InspirationUpdateEvent(inspiration?.referenceCode, !mustRetry, true))

        return super.createResult(mustRetry, failedAssets)
    }

    override fun getAssets(): List<Asset> {
        // An id passed with the work request takes precedence over the itinerary's inspiration
        val contextInspirationId = inputData.getLong("WORKER_INSPIRATION_ID", -1L)
        // The -1 default and any id of 0 or below mean no id was passed. For example, an input of
        // 0 falls back to the itinerary lookup.
        val inspirationId =
                if (contextInspirationId > 0) contextInspirationId
                else database.itineraryDao.findInspirationId(itineraryId)

        if (inspirationId != null) {
            // Assets are still queried by the id even when this lookup returns null.
            inspiration = database.tripDao.findTrip(inspirationId)

            // A null asset collection is treated as having no assets. An inspiration's images are
            // stored as assets under its id.
            return database.assetDao.getAssetsOfTypes(inspirationId, Asset.AssetType.OVERLAY_IMAGE).orEmpty().filterNotNull()
        }

        // When no inspiration id can be found, there is simply nothing to download, not a failure.
        return emptyList()
    }

    override fun getTaskType() = "inspiration"

}
