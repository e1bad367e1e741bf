/*
 * Reconciles the stored documents of one itinerary and category with the server's list.
 * fetchDocuments does all database work synchronously inside one callable. It first deletes stored
 * rows whose id is absent from the response, using excludeRemoved and deleteDocument. It then
 * passes each response through upsertDocument, which creates, refreshes or deletes the linked
 * asset before writing the document row. Only after the callable succeeds is the download task
 * started.
 */
package app.itinerary4

import app.api.contract.Asset
import app.db.DbDocument
import app.db.DbDocument.DocumentCategory
import app.documents.toDocumentModel
import app.itinerary.task.ItineraryTaskManager
import logging.AppLogger
import app.storage.FileUtils
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse

class DocumentSync(
        private val galsatiaDatabase: GalsatiaDatabase,
        private val downloadTaskManager: ItineraryTaskManager,
        private val assetsUtils: AssetFileManager
) {

    /**
     * The button's asset is deleted before the button row. A button with no asset only loses its
     * row.
     */
    fun deleteDocument(document: DbDocument) {
        // A null assetId skips the asset step entirely.
        document.assetId?.let { assetId ->
            val asset = galsatiaDatabase.assetDao.findAssetById(assetId)
            // The asset row may already be gone, in which case only the document row is removed.
            asset?.let { assetsUtils.deleteAsset(it) }
        }
        galsatiaDatabase.documentDao.delete(document)
    }

    /**
     * Returns the stored documents whose id matches no response id, for example stored ids 1, 2, 3
     * against response ids 2, 3 gives only document 1.
     */
    fun excludeRemoved(
            placeDocuments: List<DbDocument>,
            jsonDocuments: List<DocumentResponse>
    ) = placeDocuments.filter { document -> jsonDocuments.none { it.id == document.id } }

    /**
     * DESTINATION maps to the task name "destination" and every other category to "travel";
     * startTask is called on every successful fetch.
     */
    private fun startTaskIfNotRunningAt(itineraryId: Long, category: DocumentCategory) {
        downloadTaskManager.startTask(itineraryId,
                (if (category === DocumentCategory.DESTINATION) "destination" else "travel"))
        AppLogger.info(DocumentSync::class.java, "restarted $category task")
    }

    fun upsertDocument(placeId: Long, response: DocumentResponse, category: DocumentCategory): DbDocument {

        // Null when the response describes a document not yet stored.
        val storedButton = galsatiaDatabase.documentDao.getById(response.id)

        var currentAsset = storedButton?.assetId?.let { galsatiaDatabase.assetDao.findAssetById(it) }
        val currentUrl = response.node?.file?.url

        // Stays null when the response carries no file URL, so the document row is then written
        // without an asset.
        var assetId: Long? = null
        if (currentUrl == null) {
            // With no URL in the response, any existing asset is deleted and the document loses
            // its link to it.
            currentAsset?.let { assetsUtils.deleteAsset(it) }
        } else {
            if (currentAsset != null) {
                // The old file is removed only when there is no stored button or the node id
                // differs. Its path is then cleared and its name is reset from the new URL.
                if (currentAsset.localPath?.isNotEmpty() == true && (storedButton == null || response.node?.effectiveId != storedButton.lastUpdate)) {
                    FileUtils.deleteFile(currentAsset.localPath!!)
                    currentAsset.localPath = null
                    currentAsset.fileName = FileUtils.sanitizeFileName(currentUrl)
                }
            } else {
                // TRAVEL gets a travel-document asset and any other category a
                // destination-document asset, owned by placeId.
                val assetType = if (category === DocumentCategory.TRAVEL) Asset.AssetType.TRAVEL_DOCUMENT else Asset.AssetType.DESTINATION_DOCUMENT
                currentAsset = Asset(itineraryId = placeId, fileName = FileUtils.sanitizeFileName(currentUrl), type = assetType)
                AppLogger.debug(InspirationRepository.TAG, "Created overlay image asset: $currentAsset")
            }
            // The URL is written even when the old local file was kept, and upsertAsset returns
            // the id used as the document's asset link.
            currentAsset.url = currentUrl
            assetId = galsatiaDatabase.assetDao.upsertAsset(currentAsset)
        }

        // The document is built only after the asset is saved, so it carries the new assetId.
        val documentButton = response.toDocumentModel(placeId, category, assetId)
        galsatiaDatabase.documentDao.upsert(documentButton)
        return documentButton
    }

    fun fetchDocuments(
            placeId: Long,
            jsonDocuments: List<DocumentResponse>,
            category: DocumentCategory
    ): Single<List<DbDocument>> =

            Single.fromCallable {
                // Deletion runs before the upserts, so the returned list holds only documents
                // present in jsonDocuments, in their order.
                galsatiaDatabase.documentDao.getByItineraryAndCategory(placeId, category)
                        .run { excludeRemoved(this, jsonDocuments) }
                        .forEach { deleteDocument(it) }
                jsonDocuments.map { upsertDocument(placeId, it, category) }
            }.doOnSuccess { startTaskIfNotRunningAt(placeId, category) }
}
