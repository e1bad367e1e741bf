/*
 * Keeps the local database in line with an itinerary downloaded from the API. POIs, tracks and
 * routes from the response are linked to the itinerary, inserted when new or compared against
 * stored rows when present. Nested child POIs are handled recursively through track-to-POI links.
 * syncItinerary first drops links the response no longer holds, then walks every entry and records
 * whether asset files or offline map data must be fetched, schedules that work, and finally
 * rewrites track and route order. Outside a full sync, a POI row and its asset are deleted only
 * after the remaining itinerary and parent links have been checked.
 */
package app.itinerary4

import app.api.contract.Asset
import app.api.contract.Asset.AssetType
import app.db2.DbPointOfInterest
import app.db2.PoiItinerary
import app.db2.PoiItinerary.PoiItineraryType
import app.db2.TrackPoi
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import app.storage.FileUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.POIResponse
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker

/**
 * Holds no mutable state: all data lives in galsatiaDatabase, asset files are removed through
 * assetsUtils, and the scheduler and task manager are used only by syncItinerary to start
 * downloads.
 */
class ItinerarySyncer(
    val serviceStarter: ItineraryWorkScheduler,
    val downloadTaskManager: ItineraryTaskManager,
    val galsatiaDatabase: GalsatiaDatabase,
    val assetsUtils: AssetFileManager
) {

    fun syncItinerary(
        itineraryId: Long,
        itineraryResponse: ItineraryResponse,
        operatorName: String,
        fullSync: Boolean
    ): Observable<Unit> {
        // Nothing runs until the Observable is subscribed, and any exception, such as the one
        // saveAssetForPoi throws, ends the stream with onError.
        return Observable.fromCallable {
            val allItineraryPois = mutableListOf<Pair<List<POIResponse>, PoiItineraryType>>()
            allItineraryPois.add(Pair(itineraryResponse.pointsOfInterests, PoiItineraryType.POI))
            allItineraryPois.add(Pair(itineraryResponse.tracks ?: emptyList(), PoiItineraryType.TRACK))
            allItineraryPois.add(Pair(itineraryResponse.routes ?: emptyList(), PoiItineraryType.ROUTE))

            // All three categories together form the keep-list for removePois, so an id still
            // present as a track is kept even if it left the POI list.
            val poisFromResponse = allItineraryPois.flatMap { it.first }
            removePois(fullSync, itineraryId, poisFromResponse)

            var shouldSyncAssets = false
            var shouldRestartOfflineMap = false

            // This is read after removePois, so entries whose links were just removed are not
            // found here. They go through savePoi, which inserts the link again and falls back to
            // syncPoi when the POI row still exists.
            val localPois = galsatiaDatabase.poiItineraryDao.findPoisByItineraryId(itineraryId)

            for (itineraryPois in allItineraryPois) {
                for (newPoi in itineraryPois.first) {

                    // Ids are matched only against POIs already linked to this itinerary, not the
                    // whole POI table, with a linear scan per entry.
                    val oldPoi = localPois.find { it.id == newPoi.id }

                    if (oldPoi != null) {
                        val syncPoi = syncPoi(newPoi, oldPoi, itineraryId)
                        if (syncPoi.first) {
                            shouldSyncAssets = true
                        }
                        if (syncPoi.second) {
                            shouldRestartOfflineMap = true
                        }
                    } else {
                        // A new link always marks both assets and the offline map as needing work,
                        // even when the POI has no file.
                        savePoi(itineraryId, newPoi, itineraryPois.second)
                        shouldSyncAssets = true
                        shouldRestartOfflineMap = true
                    }
                }
            }

            if (shouldSyncAssets) {
                // The task is registered before the worker is enqueued, and both are keyed by
                // itineraryId.
                downloadTaskManager.startTask(itineraryId, "mapAssets")
                serviceStarter.enqueueItineraryWorker(itineraryId, DownloadMapAssetsWorker::class.java)
            }

            if (shouldRestartOfflineMap) {
                serviceStarter.resumeOfflineMapDownload(itineraryId)
            }

            // Runs after every link has been inserted, since it only updates existing link rows.
            updatePoiOrder(itineraryResponse)
        }
    }

    /** Saves all POIs, tracks and routes of the itinerary and emits them once everything is stored. */
    fun syncItineraryPoisRx(itineraryId: Long, itineraryResponse: ItineraryResponse): Observable<List<POIResponse>> {
        // Unlike syncItinerary, this removes nothing and schedules no download work, while savePoi
        // still syncs POIs whose rows already exist. The single emitted list holds the response
        // objects, and an error from savePoi fails the stream before updatePoiOrder runs.
        val pois = itineraryResponse.pointsOfInterests.toObservable()
            .map { it to PoiItineraryType.POI }
        val tracks = (itineraryResponse.tracks ?: emptyList()).toObservable()
            .map { it to PoiItineraryType.TRACK }
        val routes = (itineraryResponse.routes ?: emptyList()).toObservable()
            .map { it to PoiItineraryType.ROUTE }

        return Observable.merge(pois, tracks, routes)
            .doOnNext { (poi, type) -> savePoi(itineraryId, poi, type) }
            .map { it.first }
            .toList()
            .doOnSuccess { updatePoiOrder(itineraryResponse) }
            .toObservable()
    }

    /**
     * Gives each track and route its index in the response as order, so tracks [A, B] get orders 0
     * and 1. Routes count from 0 on their own, and plain POIs are not touched. Rows are keyed by
     * the response's own id, not by a caller's itineraryId argument.
     */
    private fun updatePoiOrder(itineraryResponse: ItineraryResponse) {

        itineraryResponse.tracks?.forEachIndexed { index, trackResponse ->
            val tracks = PoiItinerary(
                itineraryResponse.id,
                trackResponse.id,
                PoiItineraryType.TRACK,
                index
            )
            galsatiaDatabase.poiItineraryDao.update(tracks)
        }

        itineraryResponse.routes?.forEachIndexed { index, routeResponse ->
            val tracks = PoiItinerary(
                itineraryResponse.id,
                routeResponse.id,
                PoiItineraryType.ROUTE,
                index
            )
            galsatiaDatabase.poiItineraryDao.update(tracks)
        }

    }

    /**
     * Compares one stored POI with its response and recurses into nested POIs. The returned pair
     * is (asset files must be downloaded, POI data or waypoints changed), with nested results ORed
     * in. The POI row is always rewritten at the end, even when nothing changed.
     */
    fun syncPoi(
        newPoi: POIResponse,
        oldPoi: DbPointOfInterest,
        itineraryId: Long
    ): Pair<Boolean, Boolean> {
        var assetSynced = false
        var poiSynced = false

        // A stored assetId whose asset row is missing is treated like a POI without an asset.
        var existingAsset: Asset? = oldPoi.assetId?.let { galsatiaDatabase.assetDao.findAssetById(it) }
        var assetUpdate = AssetUpdateAction.NO_CHANGES

        if (existingAsset != null) {
            assetUpdate = compareAsset(existingAsset, newPoi, oldPoi)
        } else {
            val urlExist = newPoi.node?.file?.url

            if (!urlExist.isNullOrEmpty()) {
                // a new asset has to be stored and its file downloaded
                existingAsset = Asset(type = AssetType.POI_IMAGE)
                assetSynced = true
            }
        }

        // For an existing asset that needs no model update this keeps the stored id; a newly
        // created Asset gets its id only from upsertAsset below.
        var assetId = existingAsset?.id

        if (existingAsset != null && (
                assetUpdate == AssetUpdateAction.UPDATE_MODEL ||
                assetUpdate == AssetUpdateAction.UPDATE_MODEL_AND_ASSETS_FILES ||
                assetSynced)
        ) {

            // url is set on the instance before copy, so the copy carries it. When
            // sanitizeFileName returns null, the old file name and type are kept.
            val url = newPoi.node?.file?.url
            existingAsset.url = url

            val fileName = FileUtils.sanitizeFileName(url)
            if (fileName != null) {
                existingAsset = existingAsset.copy(fileName = fileName, type = resolvePoiType(fileName))
            }

            assetId = galsatiaDatabase.assetDao.upsertAsset(existingAsset)
        }

        // These results mean the file must be fetched again, which is reported through the first
        // flag rather than stored here.
        if (assetUpdate == AssetUpdateAction.UPDATE_ASSETS_FILES ||
            assetUpdate == AssetUpdateAction.UPDATE_MODEL_AND_ASSETS_FILES
        ) {
            assetSynced = true
        }

        // lastUpdate is the only change signal for waypoints: any difference replaces the whole
        // waypoint set, and a response without waypoints clears it.
        if (oldPoi.lastUpdate != newPoi.lastUpdate) {
            val waypoints = newPoi.waypoints
                    ?.map {
                        it.toWaypointEntity(newPoi.id)
                    }
                    ?: emptyList()

            galsatiaDatabase.waypointDao.replaceWaypoints(newPoi.id, waypoints)

            poiSynced = true
        }


        // Runs before the nested loop, so children the response no longer lists are unlinked, and
        // possibly deleted, before the remaining ones are synced.
        removeStaleChildLinks(newPoi, itineraryId)


        // Nested POIs are looked up in the whole POI table, so a child shared with another track
        // is synced in place and only gains a link here.
        newPoi.pois?.forEach { nestedPoi ->
            val nestedOldPoi = galsatiaDatabase.pointOfInterestDao.findById(nestedPoi.id)

            if (nestedOldPoi != null) {
                val syncNested = syncPoi(nestedPoi, nestedOldPoi, itineraryId)
                if (syncNested.first) {
                    assetSynced = true
                }
                if (syncNested.second) {
                    poiSynced = true
                }

                val existTrackTOPoi = galsatiaDatabase.trackPoiDao.findByTrackAndPoi( newPoi.id, nestedPoi.id)
                if (existTrackTOPoi == null) {
                    galsatiaDatabase.trackPoiDao.insertRow(TrackPoi( newPoi.id, nestedPoi.id))
                }

            } else {
                // savePoi with NESTED_POI inserts no itinerary link, so the TrackPoi row inserted
                // next links the child to this parent. No pair check is made because the child row
                // was not found.
                savePoi(itineraryId, nestedPoi, PoiItineraryType.NESTED_POI)
                galsatiaDatabase.trackPoiDao.insertRow(TrackPoi(newPoi.id, nestedPoi.id))
                assetSynced = true
                poiSynced = true
            }
        }

        // assetId is null when no asset row was found and the response has no file URL, so the
        // updated row then has no asset.
        val poiEntity = newPoi.toPoiEntity(assetId)
        galsatiaDatabase.pointOfInterestDao.update(poiEntity)

        return Pair(assetSynced, poiSynced)
    }


    /**
     * Compares the children linked to the given POI with its response's pois list. A null list
     * counts as empty, so every child link is dropped. The unused check runs while the link to
     * this parent still exists, hence the parent id is excluded, and the link is deleted whether
     * or not the child row is.
     */
    fun removeStaleChildLinks( track: POIResponse, itineraryId: Long) {
        val removed = galsatiaDatabase.trackPoiDao.getPoisForTrack(track.id)
            .filter { poi -> track.pois.orEmpty().none { it.id == poi.id } }

        removed.forEach { poiToRemove ->
            //remove nested poi only, if is not part of any itinerary
            if (isPoiUnusedInItinerary(poiToRemove.id, track.id, itineraryId)) {
                deletePoi(poiToRemove)
            }
            galsatiaDatabase.trackPoiDao.deleteTrackPoi(track.id, poiToRemove.id)
        }
    }

    /**
     * Deletes the local file and clears localPath on the passed asset; only the UPDATE_MODEL
     * results make the caller store that change.
     */
    fun compareAsset(oldDbAsset: Asset, newPoi: POIResponse, oldPoi: DbPointOfInterest): AssetUpdateAction {

        if (oldDbAsset.localPath.isNullOrEmpty()) {

            val url = newPoi.node?.file?.url

            if (!url.isNullOrEmpty()) {
                return AssetUpdateAction.UPDATE_MODEL_AND_ASSETS_FILES
            }

            return AssetUpdateAction.NO_CHANGES

        } else {

            // POI has changed: the local file is stale
            if (newPoi.lastUpdate != oldPoi.lastUpdate) {
                oldDbAsset.localPath?.let { FileUtils.deleteFile(it) }
                oldDbAsset.localPath = null
                return AssetUpdateAction.UPDATE_MODEL_AND_ASSETS_FILES
            }

            val currentFileUrl = newPoi.node?.file?.url
            // POI has no file anymore: drop the local copy
            if (currentFileUrl.isNullOrEmpty() && !oldDbAsset.localPath.isNullOrEmpty()) {
                oldDbAsset.localPath?.let { FileUtils.deleteFile(it) }
                oldDbAsset.localPath = null
                return AssetUpdateAction.UPDATE_MODEL
            }

            return AssetUpdateAction.NO_CHANGES
        }

    }

    /**
     * Inserts the itinerary link first. A POI row that is already stored goes to syncPoi, whose
     * flags are dropped here. Otherwise the asset, POI row and waypoints are inserted and nested
     * POIs are saved recursively, each linked to its parent once.
     */
    fun savePoi(itineraryId: Long, newPoi: POIResponse, type: PoiItineraryType) {

        // nested POIs are linked to their parent, not to the itinerary
        if (type != PoiItineraryType.NESTED_POI) {
            val itineraryToPoi = PoiItinerary(itineraryId, newPoi.id, type)
            galsatiaDatabase.poiItineraryDao.insertAndReturnId(itineraryToPoi)
        }

        val existPoi = galsatiaDatabase.pointOfInterestDao.findById(newPoi.id)
        if (existPoi != null) {
            syncPoi(newPoi, existPoi, itineraryId)
            return
        }

        // The asset is inserted before the POI so its generated id can be stored on the row.
        val assetId = saveAssetForPoi(newPoi)
        val poiEntity = newPoi.toPoiEntity(assetId)
        galsatiaDatabase.pointOfInterestDao.insertRow(poiEntity)

        newPoi.waypoints?.let { waypointResponses ->
            val waypoints = waypointResponses.map { it.toWaypointEntity(newPoi.id) }
            galsatiaDatabase.waypointDao.insertAll(waypoints)
        }

        newPoi.pois?.let { nestedPois ->
            for (nestedPoi in nestedPois) {
                savePoi(itineraryId, nestedPoi, PoiItineraryType.NESTED_POI)
                val existTrackTOPoi = galsatiaDatabase.trackPoiDao.findByTrackAndPoi(newPoi.id, nestedPoi.id)
                if (existTrackTOPoi == null) {
                    galsatiaDatabase.trackPoiDao.insertRow(TrackPoi( newPoi.id, nestedPoi.id))
                }
            }
        }
    }

    /**
     * Returns null when the response has no file URL. A URL that gives no usable file name throws
     * IllegalStateException, which aborts the surrounding save.
     */
    private fun saveAssetForPoi(newPoi: POIResponse): Long? {
        val url = newPoi.node?.file?.url
        if (!url.isNullOrEmpty()) {

            val fileName = FileUtils.sanitizeFileName(url)

            val type: AssetType = if (fileName != null && !fileName.isNullOrEmpty()) {
                resolvePoiType(fileName)
            } else {
                throw IllegalStateException("no filename and cant detect type")
            }

            val asset = Asset(fileName = fileName, url = url, type = type)
            return galsatiaDatabase.assetDao.insert(asset)
        }
        return null
    }


    /**
     * The check is case-sensitive: "guide.pdf" gives POI_DOCS, while "guide.PDF" and any other
     * name give POI_IMAGE.
     */
    private fun resolvePoiType(fileName: String): AssetType {
        var type = AssetType.POI_IMAGE
        if (fileName.endsWith(".pdf")) {
            type = AssetType.POI_DOCS
        }
        return type
    }


    /**
     * Removes the POI, its asset files and its waypoints, then unlinks each child. fullSync forces
     * child deletion; otherwise a child stays while another itinerary or parent still uses it.
     * Children are removed with deletePoi, so their own waypoints and children are not walked.
     */
    fun deletePoiTree(poi: DbPointOfInterest, itineraryId: Long, fullSync: Boolean = false) {

        deletePoi(poi)

        // Passes the POI id, the same value toWaypointEntity stores as trackId.
        galsatiaDatabase.waypointDao.deleteByItineraryId(poi.id)

        val existJoins = galsatiaDatabase.trackPoiDao.getPoisForTrack(poi.id)

        for (existJoin in existJoins) {
            unlinkPoi(existJoin, poi, itineraryId, fullSync)
        }
    }

    /**
     * Asset files are removed through assetsUtils before the POI row is deleted, and are skipped
     * when the asset row is not found.
     */
    private fun deletePoi(poi: DbPointOfInterest) {

        poi.assetId?.let {
            val asset = galsatiaDatabase.assetDao.findAssetById(it)
            if (asset != null) {
                assetsUtils.deleteAsset(asset)
            }
        }
        galsatiaDatabase.pointOfInterestDao.delete(poi)
    }

    /**
     * The track-to-POI link is always removed, whether or not the child row is deleted.
     */
    private fun unlinkPoi(poi: DbPointOfInterest, track: DbPointOfInterest, itineraryId: Long, fullSync: Boolean) {
        if (fullSync || isPoiUnusedInItinerary(poi.id, track.id, itineraryId)) {
            deletePoi(poi)
        }

        galsatiaDatabase.trackPoiDao.deleteTrackPoi(track.id, poi.id)
    }

    /**
     * The link is deleted first, so isPoiUnlinked sees only other itineraries and parents.
     * deletePoiTree is called without fullSync, so in a full sync the POI itself is deleted while
     * its children are still checked for other uses.
     */
    fun removeItineraryPoi(poi: DbPointOfInterest, itineraryId: Long, fullSync: Boolean) {
        galsatiaDatabase.poiItineraryDao.deleteByPoiAndItinerary(poi.id, itineraryId)

        if (fullSync || isPoiUnlinked(poi.id, itineraryId)) {
            deletePoiTree(poi, itineraryId)
        }
    }


    /**
     * Example: stored {1, 2, 3} and response {2, 3, 4}. A normal sync removes only 1, while a full
     * sync removes all three links and syncItinerary then re-adds 2 and 3.
     */
    fun removePois(fullSync: Boolean, itineraryId: Long, jsonPoiList: List<POIResponse>) {

        val dbPoiList = if (fullSync) {
            galsatiaDatabase.poiItineraryDao.findPoisByItineraryId(itineraryId)
        } else {
            getPoisMissingFromResponse(itineraryId, jsonPoiList)
        }

        for (dbPoi in dbPoiList) {
            removeItineraryPoi(dbPoi, itineraryId, fullSync)
        }

    }

    /**
     * True only when no itinerary link and no parent track refer to the POI.
     */
    private fun isPoiUnlinked(poiId: Long, itineraryId: Long): Boolean {
        return !galsatiaDatabase.poiItineraryDao.existsByPoiId(poiId)
                && !galsatiaDatabase.trackPoiDao.hasTrackForPoi(poiId)
    }

    /**
     * All three checks must be false: no direct itinerary link, no parent track other than
     * parentId, and no use in another itinerary as reported for this parent and itineraryId.
     */
    private fun isPoiUnusedInItinerary(poiId: Long, parentId: Long, itineraryId: Long): Boolean {
        return !galsatiaDatabase.poiItineraryDao.existsByPoiId(poiId)
                && !galsatiaDatabase.trackPoiDao.existsOtherTrackForPoi(poiId, parentId)
                && !galsatiaDatabase.trackPoiDao.isPoiInOtherItinerary(poiId, parentId, itineraryId)
    }

    /**
     * Matches by id only, with a linear scan of the response for each stored POI. An empty
     * response list returns every stored POI.
     */
    fun getPoisMissingFromResponse(
        itineraryId: Long,
        poisFromResponse: List<POIResponse>
    ): List<DbPointOfInterest> {
        return galsatiaDatabase.poiItineraryDao.findPoisByItineraryId(itineraryId).filterNot { poi ->
            poisFromResponse.any { it.id == poi.id }
        }
    }
}
