/*
 * Supplies the voucher-specific identifiers that BaseDownloadDirectoryAssetsWorker asks for,
 * passing every constructor dependency straight to it unchanged.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import app.itinerary.task.ItineraryTaskManager
import app.itinerary4.AssetFileManager
import okhttp3.OkHttpClient
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker

class DownloadVoucherAssetsWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: ItineraryTaskManager,
        okHttpClient: OkHttpClient,
        assetsUtils: AssetFileManager,
        directoriesRepository: ItineraryContent
) : BaseDownloadDirectoryAssetsWorker(applicationContext,
                                      workerParams,
                                      downloadTaskManager,
                                      okHttpClient,
                                      assetsUtils,
                                      directoriesRepository) {

    override fun getDirectoryType(): String {
        return "voucher"
    }

    /**
     * The folder name comes from DirectoryType.TYPE_VOUCHER, the same type the voucher list uses
     * when loading buttons, while the directory type and task type are literals that differ in
     * being singular and plural.
     */
    override fun getDirName(): String {
        return DirectoryType.TYPE_VOUCHER.folderName
    }

    override fun getTaskType(): String {
        return "vouchers"
    }
}
