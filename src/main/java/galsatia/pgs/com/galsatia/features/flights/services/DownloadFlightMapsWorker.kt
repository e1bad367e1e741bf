/*
 * Supplies the base asset download worker with the task type "flights" and with the flight map
 * assets stored for the worker's itinerary.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import android.content.Context
import androidx.work.WorkerParameters
import app.api.contract.Asset
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import app.itinerary4.AssetFileManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.events.BaseDbAssetDownloadWorker

class DownloadFlightMapsWorker (
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetFileManager,
    private val galsatiaDatabase: GalsatiaDatabase
) : BaseDbAssetDownloadWorker(
    applicationContext,
    workerParams,
    downloadTaskManager,
    okHttpClient,
    assetsUtils,
    galsatiaDatabase
) {
    override fun getTaskType() = "flights"

    /**
     * A null DAO result becomes an empty list and null entries are dropped, so the base worker
     * gets a non-null list of non-null assets; itineraryId comes from the base class.
     */
    override fun getAssets(): List<Asset> =
        galsatiaDatabase.assetDao.getAssetsOfTypes(itineraryId, Asset.AssetType.FLIGHT_MAP).orEmpty().filterNotNull()

}
