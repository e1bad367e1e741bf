/*
 * Keeps an itinerary's local dailies in step with server daily responses, together with their
 * menus, documents and image or PDF assets, and reads them back as ItineraryDay views. saveDailies
 * inserts a fresh set. mergeDailies first removes stale dailies, then creates or updates each
 * response by id and syncs that daily's menu and documents. Both finish by starting the
 * itinerary's "brief" download task. Asset rows are created, repointed or released through
 * AssetFileManager, so each branch decides whether an existing asset id can be kept.
 */
package app.itinerary4

import app.api.contract.Asset
import app.db.DbDaily
import app.db.DbDailyDocument
import app.db.Itinerary
import app.itinerary.daily.ItineraryDay
import app.itinerary.task.ItineraryTaskManager
import logging.AppLogger
import app.utils.ThreadLogger
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast

class DailyRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val downloadTaskManager: ItineraryTaskManager,
    private val gsonWithNulls: Gson,
    private val assetsUtils: AssetFileManager,
) {
    /**
     * Full view: forecasts and thumbnails are loaded and every daily is kept, not just one per
     * day.
     */
    fun loadDailies(itinerary: Itinerary): Single<List<ItineraryDay>> {
        return getItineraryDailyDetails(itinerary, skipDetails = false, groupByDay = false)
    }

    /**
     * Assembles one ItineraryDay from database lookups keyed by the daily's id and location id;
     * with no location id, the nested itinerary key and cached location are null and the forecast
     * and thumbnail steps are skipped.
     */
    private fun buildDailyDetail(
        itinerary: Itinerary,
        dbDaily: DbDaily,
        skipDetails: Boolean,
    ): ItineraryDay {
        val pointId = dbDaily.locationId
        val localPoint = pointId?.let { galsatiaDatabase.nestedItineraryDao.getNestedItineraryByLocationId(it) }
        val pointKey = localPoint?.nestedItineraryId
        val feeds = galsatiaDatabase.menuDao.getMenu(dbDaily.id)
        val documentSettings = galsatiaDatabase.dailyDocumentDao.listSegments(dbDaily.id)
        val cacheLocation = pointId?.let { galsatiaDatabase.locationDao.findById(it) }
        val dailyDetail =
            ItineraryDay(itinerary, dbDaily, cacheLocation, pointKey, feeds, documentSettings)
        cacheLocation?.let { location ->
            val stopFromDb = galsatiaDatabase.noteDao.findNote(location.id)
            // Forecast and thumbnail need both skipDetails false and a stored note for the
            // location; otherwise they are left unset.
            if (!skipDetails && stopFromDb != null) {
                val forecastStr = stopFromDb.json
                // An empty note json yields a null forecast without a parse attempt.
                val forecast = if (forecastStr.isNotEmpty()) {
                    gsonWithNulls.fromJson(forecastStr, WeatherForecast::class.java)
                } else null
                dailyDetail.forecast = forecast
                val imageId = location.assetId
                imageId?.let { assetId ->
                    val dbAsset = galsatiaDatabase.assetDao.findAssetById(assetId)
                    // Only a location asset with a non-empty url and type LOCATION_DOCS becomes
                    // the thumbnail.
                    if (dbAsset != null && dbAsset.url?.isNotEmpty() == true &&
                        dbAsset.type == Asset.AssetType.LOCATION_DOCS
                    ) {
                        dailyDetail.thumbnail = dbAsset
                    }
                }
            }
        }
        // The daily's own photo is loaded regardless of skipDetails.
        val photoId = dbDaily.assetId
        if (photoId != null) {
            dailyDetail.photo = galsatiaDatabase.assetDao.findAssetById(photoId)
        }
        return dailyDetail
    }

    /**
     * Looks up the asset row and hands it to assetsUtils.deleteAsset, returning that call's
     * result, or null when no row exists for the id; callers use it on assets a daily or document
     * no longer references.
     */
    fun getAssetSize(assetId: Long): Int? {
        return galsatiaDatabase.assetDao.findAssetById(assetId)?.let {
            assetsUtils.deleteAsset(it)
        }
    }

    fun refreshBrief(itineraryId: Long) {
        downloadTaskManager.startTask(itineraryId, "brief")
    }

    /**
     * Repoints an existing asset at remoteFile through updateAssetUrl and returns the id of the
     * asset it gives back; null when the id has no row or updateAssetUrl returns null, which
     * callers answer by inserting a new asset.
     */
    private fun findChildAssetId(assetId: Long, remoteFile: String): Long? {
        return galsatiaDatabase.assetDao.findAssetById(assetId)?.let {
            assetsUtils.updateAssetUrl(it, remoteFile)?.id
        }
    }

    /**
     * flatMap waits for deleteStaleDailies to emit, so stale dailies are gone before any response
     * is processed; with removeAll true every stored daily is deleted and createOrUpdateDaily then
     * creates each one anew. The response list order gives each daily its position index.
     */
    fun mergeDailies(
        itineraryId: Long,
        dailyResponse: List<DailyResponse>,
        removeAll: Boolean,
    ): Single<List<DbDaily>> {
        val observable = galsatiaDatabase.dailyDao.observeList(itineraryId)
            .flatMap { dbDailies -> deleteStaleDailies(dbDailies, dailyResponse, removeAll) }
            .map {
                dailyResponse.mapIndexed { index, response ->
                    val dbDaily = createOrUpdateDaily(index, response, itineraryId)
                    galsatiaDatabase.menuDao.replaceMenu(response.menu, dbDaily.id)
                    syncDocuments(response.documents, dbDaily, itineraryId)
                    dbDaily
                }
            }
        // The brief task starts only when the whole merge succeeds.
        return observable.doOnSuccess { refreshBrief(itineraryId) }
    }

    /**
     * Reached only from createOrUpdateDaily, after a row with the response id was found.
     */
    private fun updateDaily(
        index: Int,
        dbDaily: DbDaily,
        dailyResponse: DailyResponse,
        itineraryId: Long,
    ): DbDaily {
        // Decides which asset id the rebuilt daily points at; it stays null when the response has
        // no photo url.
        var photoAssetId: Long? = null
        val dbAsset = dbDaily.assetId?.let { galsatiaDatabase.assetDao.findAssetById(it) }
        val photoRemoteUrl = dailyResponse.photoNode?.file?.url
        if (photoRemoteUrl != null) {
            photoAssetId = if (dbAsset != null) {
                val assetId = dbAsset.id
                // Same photo node as stored: an asset that already has a url, or an empty remote
                // url, is kept as is; otherwise the asset is repointed. Example: lastUpdate 5,
                // node effectiveId 5, asset url empty, remote url non-empty, so findChildAssetId
                // runs.
                val childAssetId = if (dailyResponse.photoNode?.effectiveId == dbDaily.lastUpdate) {
                    if (dbAsset.url?.isNotEmpty() == true || photoRemoteUrl.isEmpty()) {
                        assetId
                    } else {
                        findChildAssetId(assetId, photoRemoteUrl)
                    }
                } else {
                    findChildAssetId(assetId, photoRemoteUrl)
                }
                // If repointing yielded nothing, a new DAILY_IMAGE asset is inserted for the
                // remote url.
                childAssetId ?: assetsUtils.insertAsset(
                    photoRemoteUrl,
                    itineraryId,
                    Asset.AssetType.DAILY_IMAGE
                )
            } else {
                assetsUtils.insertAsset(
                    photoRemoteUrl,
                    itineraryId,
                    Asset.AssetType.DAILY_IMAGE
                )
            }
        } else {
            // Photo gone from the response: the old asset is passed to getAssetSize and the daily
            // is rebuilt with no image asset.
            if (dbAsset != null) {
                getAssetSize(dbAsset.id)
            }
        }
        val newDaily =
            DailyFactory.buildDailyFromResponse(dailyResponse, index, photoAssetId, itineraryId)
        galsatiaDatabase.menuDao.replaceMenu(dailyResponse.menu, newDaily.id)
        galsatiaDatabase.dailyDao.update(newDaily)
        return newDaily
    }

    /**
     * Rebuilds a changed document row: an existing PDF asset is repointed at the new file url,
     * falling back to a fresh DAILY_DOC asset; a node without a file has its old asset passed to
     * getAssetSize and pdfAssetId cleared.
     */
    private fun updateDocument(
        dbDocument: DbDailyDocument,
        documentResponse: DocumentResponse,
        dbDaily: DbDaily,
        itineraryId: Long,
    ) {
        val fileUrl = documentResponse.node?.file?.url
        var pdfAssetId: Long? = null
        if (fileUrl != null) {
            pdfAssetId = dbDocument.pdfAssetId?.let {
                findChildAssetId(it, fileUrl)
            } ?: assetsUtils.insertAsset(fileUrl, itineraryId, Asset.AssetType.DAILY_DOC)
        } else {
            if (dbDocument.pdfAssetId != null) {
                getAssetSize(dbDocument.pdfAssetId)
            }
        }
        val newDocument = DbDailyDocument(
            documentResponse.id,
            documentResponse.node?.effectiveId ?: -1L,
            documentResponse.name,
            dbDaily.id,
            pdfAssetId,
            documentResponse.node?.remoteUrl,
        )
        galsatiaDatabase.dailyDocumentDao.update(newDocument)
    }

    /**
     * Brings one daily's document rows in line with the response list: rows that reorderSegments
     * returns are removed, then each response is either patched, rebuilt or inserted.
     */
    private fun syncDocuments(
        documentResponses: List<DocumentResponse>,
        dbDaily: DbDaily,
        itineraryId: Long,
    ) {
        val responseIds = documentResponses.map { it.id }
        val deletedItems =
            galsatiaDatabase.dailyDocumentDao.reorderSegments(responseIds, dbDaily.id)
        // Each removed row's PDF asset is handled before the row is deleted, while its asset id is
        // still readable.
        deletedItems.forEach {
            if (it.pdfAssetId != null) {
                getAssetSize(it.pdfAssetId)
            }
            galsatiaDatabase.dailyDocumentDao.delete(it)
        }
        documentResponses.forEach { itemResponse ->
            val dbDocument = galsatiaDatabase.dailyDocumentDao.findSegment(itemResponse.id)
            if (dbDocument != null) {
                // A matching effectiveId means the document is unchanged, so only the asset url
                // may be filled in; a differing one goes through updateDocument.
                if (itemResponse.node?.effectiveId == dbDocument.lastUpdate) {
                    // Unchanged document: only give a stored asset without a remote URL the current one
                    if (dbDocument.pdfAssetId != null) {
                        val dbAsset = galsatiaDatabase.assetDao.findAssetById(dbDocument.pdfAssetId)
                        // The != false check treats a null url the same as an empty one.
                        if (dbAsset != null && dbAsset.localPath?.isNotEmpty() == true &&
                            dbAsset.url?.isEmpty() != false
                        ) {
                            dbAsset.url = itemResponse.node?.file?.url
                            galsatiaDatabase.assetDao.update(dbAsset)
                        }
                    }
                } else {
                    updateDocument(dbDocument, itemResponse, dbDaily, itineraryId)
                }
            } else {
                // Unknown document id: a new row is inserted, with a DAILY_DOC asset only when the
                // node carries a file url.
                val pdfUrl = itemResponse.node?.file?.url
                val pdfAssetId = pdfUrl?.let {
                    assetsUtils.insertAsset(it, itineraryId, Asset.AssetType.DAILY_DOC)
                }
                val newDocument = DbDailyDocument(
                    itemResponse.id,
                    itemResponse.node?.effectiveId ?: -1L,
                    itemResponse.name,
                    dbDaily.id,
                    pdfAssetId,
                    itemResponse.node?.remoteUrl,
                )
                galsatiaDatabase.dailyDocumentDao.insertRow(newDocument)
            }
        }
    }

    /**
     * Looks the daily up by the response id; a hit is updated with the new position, a miss is
     * inserted as new.
     */
    fun createOrUpdateDaily(
        index: Int,
        dailyResponse: DailyResponse,
        itineraryId: Long,
    ): DbDaily {
        val dbDaily = galsatiaDatabase.dailyDao.getItineraryById(dailyResponse.id)
        return if (dbDaily != null) {
            updateDaily(index, dbDaily, dailyResponse, itineraryId)
        } else {
            createDaily(index, dailyResponse, itineraryId)
        }
    }

    /**
     * An empty list marks the brief task failed; saveDailies still goes on, completes with an
     * empty list, and so refreshBrief runs afterwards.
     */
    private fun markEmptyDailies(itineraryId: Long, dailyResponseList: List<DailyResponse>) {
        if (dailyResponseList.isEmpty()) {
            downloadTaskManager.failTask(itineraryId, "brief")
            AppLogger.log(DailyRepository::class.java, "Set DAILY as empty")
        }
    }

    fun saveDailies(
        itineraryId: Long,
        dailyResponseList: List<DailyResponse>,
    ): Single<List<DbDaily>> {
        ThreadLogger.logForClass(DailyRepository::class.java, "Creating dailies")
        markEmptyDailies(itineraryId, dailyResponseList)
        // Every response is inserted without checking for an existing row, with withIndex
        // supplying the position; menus go through insertMenuButtons here rather than replaceMenu.
        return Observable.fromIterable(dailyResponseList.withIndex())
            .map { (index, dailyResponse) ->
                val dailyEntity = createDaily(index, dailyResponse, itineraryId)
                galsatiaDatabase.menuDao.insertMenuButtons(dailyResponse.menu, dailyEntity.id)
                saveDocuments(dailyResponse.documents, itineraryId, dailyEntity)
                dailyEntity
            }
            .toList()
            .doOnSuccess { refreshBrief(itineraryId) }
    }

    /**
     * A DAILY_IMAGE asset is inserted only when the photo node has a file url, and the daily row
     * is then inserted pointing at it.
     */
    private fun createDaily(index: Int, dailyResponse: DailyResponse, itineraryId: Long): DbDaily {
        val photoUrl = dailyResponse.photoNode?.file?.url
        var imageAssetId: Long? = null
        if (photoUrl != null) {
            imageAssetId =
                assetsUtils.insertAsset(photoUrl, itineraryId, Asset.AssetType.DAILY_IMAGE)
        }
        val dailyEntity =
            DailyFactory.buildDailyFromResponse(dailyResponse, index, imageAssetId, itineraryId)
        galsatiaDatabase.dailyDao.insertRow(dailyEntity)
        return dailyEntity
    }

    /**
     * A null documents list inserts nothing; each document gets a DAILY_DOC asset only if its node
     * has a file url, and -1L in place of a missing node's effectiveId.
     */
    private fun saveDocuments(
        documents: List<DocumentResponse>?,
        itineraryId: Long,
        dailyEntity: DbDaily,
    ) {
        if (documents != null) {
            for (doc in documents) {
                val fileUrl = doc.node?.file?.url
                val fileAssetId: Long? = if (fileUrl != null) {
                    assetsUtils.insertAsset(fileUrl, itineraryId, Asset.AssetType.DAILY_DOC)
                } else {
                    null
                }
                val documentEntity = DbDailyDocument(
                    doc.id,
                    doc.node?.effectiveId ?: -1L,
                    doc.name,
                    dailyEntity.id,
                    fileAssetId,
                    doc.node?.remoteUrl,
                )
                galsatiaDatabase.dailyDocumentDao.insertRow(documentEntity)
            }
        }
    }

    private fun deleteStaleDailies(
        dailies: List<DbDaily>,
        dailyResponses: List<DailyResponse>,
        removeAll: Boolean,
    ): Single<List<DbDaily>> {
        // A daily is stale when removeAll is set or no response shares its id. Example: stored ids
        // 1, 2, 3 and responses 2, 3 with removeAll false delete only daily 1.
        return Observable.fromIterable(dailies)
            .filter { daily ->
                return@filter removeAll || dailyResponses.none { response -> response.id == daily.id }
            }
            .doOnNext { daily ->
                daily.assetId?.let { getAssetSize(it) }
                AppLogger.log(this.javaClass, "deleted asset for daily ${daily.id}")
                galsatiaDatabase.menuDao.deleteMenu(daily.id)
                AppLogger.log(this.javaClass, "deleted menu for daily ${daily.id}")
                // Document rows are listed and their assets handled before deleteAllForDaily
                // removes the rows, since the asset ids are lost afterwards.
                galsatiaDatabase.dailyDocumentDao.listSegments(daily.id).forEach { doc ->
                    doc.pdfAssetId?.let { getAssetSize(it) }
                    AppLogger.log(this.javaClass, "deleted asset for Daily document ${daily.id}")
                }
                galsatiaDatabase.dailyDocumentDao.deleteAllForDaily(daily.id)
                AppLogger.log(this.javaClass, "deleted documents for Daily ${daily.id}")
                // The daily row goes last, after its photo asset, menu and documents.
                galsatiaDatabase.dailyDao.delete(daily)
                AppLogger.log(this.javaClass, "deleted $daily")
            }
            .toList()
    }

    fun getItineraryDailyDetails(
        itinerary: Itinerary, skipDetails: Boolean, groupByDay: Boolean,
    ): Single<List<ItineraryDay>> {
        // The list is split into single dailies so each can be built into an ItineraryDay on its
        // own. With groupByDay, days keep the order of their first appearance. Example: day 1 at
        // positions 2 and 0 plus day 2 at position 1 yields day 1 position 0, then day 2 position
        // 1.
        return galsatiaDatabase.dailyDao.observeList(itinerary.id)
            .toObservable().flatMap { dailies ->
                val localDailies =
                    if (groupByDay) {
                        // Keep only the first daily of each day, ordered by position
                        dailies.groupBy { it.day }
                            .flatMap { it.value.sortedBy { daily -> daily.position }.take(1) }
                    } else {
                        dailies
                    }
                Observable.fromIterable(localDailies)
            }
            .map { daily -> buildDailyDetail(itinerary, daily, skipDetails) }.toList()
    }
}
