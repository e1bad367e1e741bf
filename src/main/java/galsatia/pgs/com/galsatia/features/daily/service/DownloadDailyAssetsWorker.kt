/*
 * Downloads the daily assets for an itinerary in the background. The base worker performs the
 * download, and this class supplies which assets to fetch from the database and the task type it
 * records.
 */
package galsatia.pgs.com.galsatia.features.daily.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import app.api.contract.Asset
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.events.BaseDbAssetDownloadWorker

class DownloadDailyAssetsWorker(
    applicationContext: Context, workerParams: WorkerParameters, downloadTaskManager: ItineraryTaskManager, okHttpClient: OkHttpClient, assetsUtils: AssetFileManager,
    private val galsatiaDatabase: GalsatiaDatabase
) : BaseDbAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    override fun getAssets(): List<Asset> {
        // A null result becomes an empty list and null entries are removed; itineraryId comes from
        // the base worker.
        return galsatiaDatabase.assetDao.getAssetsOfTypes(itineraryId, Asset.AssetType.DAILY_IMAGE, Asset.AssetType.DAILY_DOC).orEmpty().filterNotNull()
    }

    override fun getTaskType(): String {
        return "brief"
    }
}
