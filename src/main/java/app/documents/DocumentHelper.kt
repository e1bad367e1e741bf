/*
 * Opens a document's PDF when a local copy exists. Otherwise it tells the user the file is
 * downloading and queues background work to fetch it. The file also maps network and database
 * document records into the app's read models. If the remote link has expired, a forced itinerary
 * refresh worker is enqueued for the asset; otherwise the single-asset downloader worker is used.
 */
package app.documents

import android.content.Context
import android.widget.Toast
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.api.contract.ServiceConfig
import app.api.contract.Asset
import app.db.DbDocument
import app.itinerary.DirectoryType
import app.res.R
import app.storage.FileUtils
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.toData
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity

fun openDocument(
    context: Context,
    serviceConfig: ServiceConfig?,
    documentName: String,
    itineraryId: Long,
    directoryType: DirectoryType? = null,
) {
    // An empty or missing local path means the file has not been downloaded yet, so the viewer is
    // not started.
    val localUrl = serviceConfig?.localPath
    if (!localUrl.isNullOrEmpty()) {
        PdfViewerActivity.start(context, documentName, localUrl)
    } else {
        Toast.makeText(
            context,
            context.getString(R.string.please_wait_your_file_is_downloading),
            Toast.LENGTH_LONG
        ).show()
        val remoteUrl = serviceConfig?.url
        // A null remote URL skips the expiry check and falls through to the plain download path.
        if (remoteUrl != null && FileUtils.isLinkExpired(remoteUrl)) {
            // The work runs expedited when quota allows and as normal work otherwise. The
            // forced-refresh flag is added to the SingleAsset input data.
            val work = OneTimeWorkRequestBuilder<ItineraryRefreshService>()
                .setInputData(
                    ItineraryRefreshService.SingleAsset(
                        assetId = serviceConfig!!.fileAssetId,
                        itineraryId = itineraryId,
                        directoryType = directoryType
                    ).toData()
                    // Marks the request as a forced refresh
                    .putBoolean("FORCE_REFRESH_KEY", true)
                    .build()
                ).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            WorkManager.getInstance(context).enqueue(work)
        } else {
            // When serviceConfig is null nothing is enqueued, although the downloading toast has
            // already been shown.
            serviceConfig?.let {
                SingleAssetWorker.enqueueWork(
                    context,
                    ItineraryRefreshService.SingleAsset(
                        assetId = it.fileAssetId,
                        itineraryId = itineraryId,
                        directoryType = directoryType
                    )
                )
            }
        }
    }
}

/**
 * A missing node yields null URLs and an effective id of -1.
 */
fun DocumentResponse.toDocumentModel(
    itineraryId: Long,
    category: DbDocument.DocumentCategory,
    assetId: Long?
): DbDocument = DbDocument(
    id,
    name,
    node?.file?.url,
    node?.remoteUrl,
    node?.effectiveId ?: -1,
    itineraryId,
    position,
    category,
    assetId
)

fun DbDocument.toDocument(asset: Asset?): Document = Document(
    id,
    name,
    webpageUrl,
    lastUpdate,
    itineraryId,
    position,
    category,
    asset
)
