/*
 * Supplies the base database asset download worker with the map-related assets of one itinerary,
 * under the task type "mapAssets". The itinerary id comes from the base class. Three lists are
 * read from the database: assets of the itinerary's POIs and of their track POIs that have a URL
 * but no local path, location document assets, and map overlay assets. These are then concatenated
 * in that order.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.content.Context
import androidx.work.WorkerParameters
import app.api.contract.Asset
import app.itinerary4.AssetFileManager
import app.itinerary.task.ItineraryTaskManager
import okhttp3.OkHttpClient
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.events.BaseDbAssetDownloadWorker

/**
 * Worker responsible for downloading map related assets
 */
class DownloadMapAssetsWorker(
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

    override fun getTaskType(): String = "mapAssets"

    override fun getAssets(): List<Asset> {

        // ItineraryToken assets
        val privateTokenAssets: List<Asset> = galsatiaDatabase.poiItineraryDao
            .findPoisByItineraryId(itineraryId)
            .map {
                // Each POI is joined by its track POIs, so a POI with two track POIs contributes
                // three entries.
                galsatiaDatabase.trackPoiDao.getPoisForTrack(it.id) + it
            }
            .flatten()
            .map {
                it.assetId
            }
            .map {
                it?.let { assetId -> galsatiaDatabase.assetDao.findAssetById(assetId) }
            }
            .filter {
                // Keeps only assets with a non-empty URL and a null or empty local path.
                it?.url != null && (it.url ?: "").isNotEmpty() && (it.localPath == null || (it.localPath
                    ?: "").isEmpty())
            }
            .filterNotNull()
            .distinctBy { it.id }

        val documentsToDownload = galsatiaDatabase.assetDao.getAssetsOfTypes(itineraryId, Asset.AssetType.LOCATION_DOCS).orEmpty().filterNotNull()

        val mapOverlayAssets = galsatiaDatabase.assetDao.getMapOverlayAssetsToDownload(itineraryId).orEmpty().filterNotNull()

        // Only the POI list was deduplicated by id, so the same asset can appear again through the
        // documents or overlays.
        val assets = privateTokenAssets.toList() + documentsToDownload + mapOverlayAssets

        return assets
    }
}
