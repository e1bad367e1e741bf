/*
 * Specializes the asset download worker for directory file assets stored through ItineraryContent,
 * with subclasses supplying a directory name and type. Before listing assets it deletes files in
 * the itinerary's button attachment, video and background image folders that no stored asset
 * points to. It then downloads either the one video named by DOWNLOAD_SINGLE_VIDEO or every asset
 * returned by findEmptyNameAssets, saving each at a path built by AssetFileManager.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import app.api.contract.DbFileAsset
import app.itinerary.ItineraryContent
import app.storage.FileUtils
import java.io.File
import okhttp3.OkHttpClient
import app.itinerary4.AssetFileManager
import app.itinerary.task.ItineraryTaskManager

abstract class BaseDownloadDirectoryAssetsWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        downloadTaskManager: ItineraryTaskManager,
        okHttpClient: OkHttpClient,
        private val assetsUtils: AssetFileManager,
        private val directoriesRepository: ItineraryContent
) : BaseAssetableDownloadWorker<DbFileAsset>(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils) {

    companion object

    protected abstract fun getDirName(): String

    protected abstract fun getDirectoryType(): String

    override fun onAssetSaved(asset: DbFileAsset) = directoriesRepository.updateAsset(asset)

    override fun findExistingAsset(asset: DbFileAsset) = directoriesRepository.getFileAssetById(asset.fileAssetId)

    /**
     * A file survives only if getFileAssetByPath finds a record for its exact path; every other
     * file in the three folders is deleted.
     */
    protected fun deleteStaleFiles() {
        val dataType = "BUTTON_ATTACHMENT_FILE"
        val button = listFilesIn(dataType)
        val video = listFilesIn("VIDEO")
        val background = listFilesIn("BACKGROUND_IMAGE")

        var ss: File

        for (element in button + video + background) {
            ss = element
            var entity = directoriesRepository.getFileAssetByPath(ss.path)
            if (entity == null) {
                FileUtils.deleteFile(ss.path)
            }
        }
    }

    /**
     * A missing folder yields an empty array because listFiles returns null.
     */
    private fun listFilesIn(dataType: String) = File(
            assetsUtils.buildAssetPath(dataType, itineraryId, getDirName())
    ).listFiles() ?: arrayOf()

    /**
     * Runs after doWork has set itineraryId, which the cleanup paths depend on.
     */
    protected override fun getAssets(): List<DbFileAsset> {
        deleteStaleFiles()

        val singleVideo = inputData.getLong("DOWNLOAD_SINGLE_VIDEO", -1)

        // -1 means no single video was requested; an unknown video id gives an empty list, which
        // the base worker reports as -1 then 100 and treats as success.
        return if (singleVideo != -1L) {
            directoriesRepository.getVideoAsset(singleVideo)?.let {
                listOf(it)
            } ?: listOf()
        } else {
            directoriesRepository.findEmptyNameAssets(itineraryId, getDirectoryType())
        }
    }

    override fun getTargetFile(asset: DbFileAsset) = assetsUtils.buildAssetFile(asset, itineraryId, getDirName())
}
