/*
 * Restricts the inherited asset-download worker to travel documents. It returns the current
 * itinerary's TRAVEL_DOCUMENT assets and tags the task as "travel".
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import app.api.contract.Asset
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.events.BaseDbAssetDownloadWorker

class DownloadTravelDocumentsWorker(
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
    /**
     * A null query result becomes an empty list and null rows are stripped. An itinerary without
     * travel documents gives an empty list.
     */
    override fun getAssets() = database.assetDao.getAssetsOfTypes(itineraryId, Asset.AssetType.TRAVEL_DOCUMENT).orEmpty().filterNotNull()

    override fun getTaskType() = "travel"
}
