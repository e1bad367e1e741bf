/*
 * Supplies the database and file hooks that the generic asset download worker base class needs for
 * Asset records. An existing record is found by id through the asset DAO, the record is written
 * back through the same DAO once its file is saved, and the local destination file comes from the
 * asset file manager. The class stays abstract, so concrete workers extend it.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders.events

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary4.AssetFileManager
import app.api.contract.Asset
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetableDownloadWorker
import java.io.File

abstract class BaseDbAssetDownloadWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    private val assetsUtils: AssetFileManager,
    private val galsatiaDatabase: GalsatiaDatabase,
) : BaseAssetableDownloadWorker<Asset>(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils) {

    /**
     * The match is by id alone, so a stored record with the same id is returned even if its other
     * fields differ from the incoming asset.
     */
    override fun findExistingAsset(asset: Asset): Asset? = galsatiaDatabase.assetDao.findAssetById(asset.id)

    /**
     * Hands back whatever Int the DAO update returns, without checking it here.
     */
    override fun onAssetSaved(
        asset: Asset
    ): Int = galsatiaDatabase.assetDao.update(asset)

    /**
     * A null result is passed straight back to the base class.
     */
    override fun getTargetFile(
        asset: Asset
    ): File? = assetsUtils.getAssetFile(asset)


}
