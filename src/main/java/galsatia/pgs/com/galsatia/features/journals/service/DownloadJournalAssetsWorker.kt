/*
 * Supplies the shared database-driven asset download worker with the journal images stored for one
 * itinerary, and names the task type those downloads run under. The base class does the
 * downloading. This subclass only answers which assets to fetch and which type string to tag the
 * task with.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import app.itinerary.task.ItineraryTaskManager
import app.api.contract.Asset
import okhttp3.OkHttpClient
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.events.BaseDbAssetDownloadWorker

class DownloadJournalAssetsWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: ItineraryTaskManager,
        okHttpClient: OkHttpClient,
        assetsUtils: AssetFileManager,
        private val galsatiaDatabase: GalsatiaDatabase) : BaseDbAssetDownloadWorker(applicationContext,
                                                                    workerParams,
                                                                    downloadTaskManager,
                                                                    okHttpClient,
                                                                    assetsUtils,
                                                                    galsatiaDatabase) {
    /**
     * Same string that SyncJournalWorkerManager passes to updateTaskFlag, so both pieces refer to
     * one task type.
     */
    private val assetType = "journal"

    /**
     * A null result becomes an empty list and null entries are dropped, so [a, null] yields [a]
     * and a missing row set yields [].
     */
    override fun getAssets() = galsatiaDatabase.assetDao.getAssetsOfTypes(itineraryId, Asset.AssetType.JOURNAL_IMAGE).orEmpty().filterNotNull()

    override fun getTaskType() = assetType
}
