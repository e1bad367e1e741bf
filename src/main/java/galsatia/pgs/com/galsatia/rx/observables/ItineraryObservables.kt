/*
 * Turns an itinerary response from the server into database rows, assets and queued background
 * work, and reads back what an itinerary needs to open an inspiration by itself. Each public entry
 * point wraps the private saveResponse in an Rx fromCallable. Nothing runs until subscription, and
 * then every DAO and sync call blocks the subscribing thread in turn. Whether a row with the
 * response's id already exists decides, step by step, between first-time save calls and merge or
 * update calls, and it is reported back as the first-login flag. Locations pass through
 * locationsUpdater, whose two change flags decide whether the "mapAssets" and "mapOffline" tasks
 * restart.
 */
package galsatia.pgs.com.galsatia.rx.observables

import io.reactivex.Observable
import io.reactivex.Single
import app.api.contract.Asset
import app.itinerary.ItineraryLookupResult
import app.itinerary.task.ItineraryTaskManager
import app.itinerary3.AutoOpeningData
import kotlin.jvm.internal.Ref
import pm.AutoOpeningResult
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import app.db.DbDocument.DocumentCategory
import app.itinerary.ItineraryContent
import app.itinerary4.AssetFileManager
import app.itinerary4.DocumentSync
import app.itinerary4.ItineraryClientSync
import app.itinerary4.ItineraryRefreshScheduler
import app.itinerary4.ItinerarySyncer
import app.itinerary4.NotificationSync
import app.itinerary4.DailyRepository
import app.itinerary4.itineraryToEntity
import app.itinerary4.locationToEntity
import app.itinerary4.nestedItineraryToEntity
import app.itinerary4.screenLabelToEntity
import app.itinerary4.InspirationRepository
import app.itinerary4.toMapOverlay
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker
import notifications.AlarmScheduler
import app.itinerary4.toItinerary
import app.db.Itinerary
import app.db.ItineraryType
import app.db.Location2 as Location
import app.db.Notification2 as Notification
import app.db.StayData
import app.login.LoginFormService
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadDestinationDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker
import galsatia.pgs.com.galsatia.features.daily.service.DownloadDailyAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker
import galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker
import logging.AppLogger

/**
 * The itinerary download/store pipeline: an itinerary response is written to the database with its
 * locations and their guides, nested itineraries, screen labels, dailies, documents, menu, directories,
 * vouchers, daily activities, POIs, clients, notifications (their alarms set) and images, its linked
 * inspiration, operator info, features and map overlays; its download task is set up and, when its
 * documents are to be downloaded, its asset, inspiration and weather downloads are enqueued as the
 * itinerary's work chain.
 */
class ItineraryObservables(
    private val galsatiaDatabase : GalsatiaDatabase,
    private val itineraryHolder : ItineraryHolder,
    private val downloadTaskManager : ItineraryTaskManager,
    private val loginNetwork: LoginFormService,
    private val dailyRepository: DailyRepository,
    private val assetsUtils: AssetFileManager,
    private val documentSync: DocumentSync,
    private val itineraryContent: ItineraryContent,
    private val itinerarySyncer: ItinerarySyncer,
    private val notificationSync: NotificationSync,
    private val refreshScheduler: ItineraryRefreshScheduler,
    private val clientSync: ItineraryClientSync,
    private val inspirationRepository: InspirationRepository,
    private val alarmScheduler: AlarmScheduler)
{
    /**
     * Raised inside saveItinerary's callable, so it reaches the subscriber as onError before any
     * row is written.
     */
    class PasscodeAlreadyLoggedException : Exception("Passcode already logged")

    /** Stores a downloaded itinerary; emits it with whether it was logged for the first time. */
    fun storeItinerary(response: ItineraryResponse, parentId: Long?, storeDocuments: Boolean, forceCheck: Boolean):
            io.reactivex.rxjava3.core.Observable<ItineraryLookupResult.ItineraryResult> =
        io.reactivex.rxjava3.core.Observable.fromCallable { saveResponse(response, parentId, storeDocuments, forceCheck) }

    /**
     * Downloads the itinerary of the reference again and stores it over the stored one. The asset
     * (the refresh service's SingleAsset) is not looked at: the whole itinerary is stored. With a
     * passcode, the itinerary of "<operator>-<passcode>" is downloaded and stored under that reference.
     */
    fun refreshItinerary(refCode: String, passcode: String? = null, asset: Any? = null,
                         autoRefresh: Boolean = false): Observable<Pair<Itinerary, InspirationResponse?>> =
        Observable.fromCallable { loginNetwork.fetchFormDetails(passcode?.let { "${refCode.substringBefore("-")}-$it" } ?: refCode).blockingFirst() }.map { response ->
            val parentId = galsatiaDatabase.itineraryDao.getItineraryByReference(refCode)?.currentNestingConfiguration
            // The parent id comes from the itinerary stored under refCode, not under the passcode
            // reference. For example, refCode "ABC-12" with passcode "77" fetches "ABC-77"; a
            // refCode without a dash is kept whole as the prefix. An automatic refresh passes
            // forceCheck false, so changed location files do not count as asset changes.
            saveResponse(response, parentId, true, !autoRefresh).itinerary to response.inspirationResponse
        }

    /** Stores the itinerary another passcode opened; one already stored is refused. */
    fun saveItinerary(response: ItineraryResponse, current: Itinerary): Observable<Pair<ItineraryLookupResult.ItineraryResult, Boolean>> =
        Observable.fromCallable {
            // The check is by itinerary id, so even a response for the current itinerary itself is
            // refused.
            if (galsatiaDatabase.itineraryDao.getItinerary(response.id) != null) throw PasscodeAlreadyLoggedException()
            // The new itinerary takes current's nesting configuration as its parent, with
            // documents stored and locations force-checked; the Boolean of the pair is always
            // true.
            saveResponse(response, current.currentNestingConfiguration, true, true) to true
        }

    /** The stored itinerary of a reference code, or NotFound. */
    suspend fun getItineraryDownloadState(refCode: String): ItineraryLookupResult =
        galsatiaDatabase.itineraryDao.getItineraryByReference(refCode)
            ?.let { ItineraryLookupResult.ItineraryResult(it, false) }
            ?: ItineraryLookupResult.NotFound(refCode)

    /** The inspiration the itinerary opens by itself, when it has an auto-opening notification. */
    fun loadAutoOpeningItinerary(itinerary: Itinerary): io.reactivex.rxjava3.core.Single<AutoOpeningResult<AutoOpeningData>> =
        io.reactivex.rxjava3.core.Single.fromCallable {
            // Null when the itinerary has no inspiration id or no trip is stored for it; otherwise
            // the trip's reference code.
            val refCode = AutoOpeningResult(itinerary.inspiration?.let { galsatiaDatabase.tripDao.findTrip(it)?.referenceCode })
            // The itinerary's trigger record of type AUTOOPENING, or null when it has none.
            val notification = AutoOpeningResult(galsatiaDatabase.notificationDao.findTriggerRecord(itinerary.id, ItineraryType.AUTOOPENING))
            // The builder unwraps the three values, in this order, into one AutoOpeningData
            // together with the itinerary.
            val data = autoOpeningDataBuilder(itinerary)(refCode, notification, AutoOpeningResult(galsatiaDatabase.stayDao.getStay(itinerary.id)))
            // Data lacking either a reference code or a notification is dropped, so the Single
            // emits an AutoOpeningResult with a null value instead of failing; a missing stay
            // alone does not drop it.
            AutoOpeningResult(data.takeIf { it.inspirationRefCode != null && it.notification != null })
        }

    // One asset download worker per task type of the itinerary's files
    private val assetWorkers = listOf(DownloadTravelDocumentsWorker::class.java, DownloadDestinationDocumentsWorker::class.java,
        DownloadDailyAssetsWorker::class.java, DownloadMapAssetsWorker::class.java, DownloadDirectoryAssetsWorker::class.java,
        DownloadVoucherAssetsWorker::class.java, DownloadDailyActivityAssetsWorker::class.java,
        DownloadInspirationAssetsWorker::class.java, WeatherWorker::class.java)

    /**
     * Runs every write on the calling thread, blocking on each Rx call, and returns the row as
     * read back after all writes.
     */
    private fun saveResponse(response: ItineraryResponse, parentId: Long?, storeDocuments: Boolean, forceCheck: Boolean): ItineraryLookupResult.ItineraryResult {
        // Null means the itinerary is logged for the first time; this one lookup chooses save over
        // merge in every later step and becomes the result's first-login flag.
        val stored = galsatiaDatabase.itineraryDao.getItinerary(response.id)
        // A stored row is combined with the response by itineraryToEntity, which is also told
        // whether a parent id was given; only a new row gets loginTime set to now.
        val itinerary = stored?.let { itineraryToEntity(it, response, response.id, parentId, parentId != null, null) }
            ?: response.toItinerary(response.id, parentId, null).copy(loginTime = System.currentTimeMillis())
        // Written before the child rows below, each of which is keyed by itinerary.id.
        galsatiaDatabase.itineraryDao.insertOrUpdate(itinerary)
        // The download task is only set up on first store; later stores rely on findTask finding
        // that task further down.
        if (stored == null) downloadTaskManager.updateFromResponse(response)
        // The linked inspiration is stored with its first download; the refresh service updates it after that.
        response.inspirationResponse?.takeIf { galsatiaDatabase.tripDao.findTrip(it.id) == null }
            ?.let { inspirationRepository.createInspiration(itinerary, it) }
        galsatiaDatabase.operatorInfoDao.upsertOperatorInfo(response.operatorInfo, itinerary.id)
        galsatiaDatabase.featureDao.replaceFeatures(itinerary.id, response.features).blockingFirst()
        saveMapOverlays(itinerary.id, response.mapOverlays)

        // Stored locations are read once before any change; this snapshot is both the source for
        // deletion and the base for change detection.
        val dbLocations = galsatiaDatabase.locationDao.getLocationsByItinerary(itinerary.id)
        // Locations missing from the response are deleted; those still present are updated in
        // place below.
        dbLocations.filter(removedLocationFilter(response.locationsResponse)).forEach { galsatiaDatabase.locationDao.delete(it) }
        // On first store forceCheck is forced true so file changes count. The lambda's list
        // argument is ignored, and blockingGet waits for all location writes and task restarts.
        locationsUpdater(response.locationsResponse, dbLocations, forceCheck || stored == null, itinerary)(emptyList()).blockingGet()
        // Nested itineraries are replaced wholesale: every stored one is deleted, then one is
        // inserted for each response location that carries a nested itinerary.
        galsatiaDatabase.nestedItineraryDao.getNestedItinerariesByItinerary(itinerary.id).forEach { galsatiaDatabase.nestedItineraryDao.delete(it) }
        response.locationsResponse.forEach { location ->
            location.nestedItinerary?.let { galsatiaDatabase.nestedItineraryDao.insertRow(nestedItineraryToEntity(it, itinerary.id, location)) }
        }
        // Screen labels are likewise cleared and written anew.
        galsatiaDatabase.screenLabelDao.deleteScreenLabels(itinerary.id)
        galsatiaDatabase.screenLabelDao.saveScreenLabelsObservable(screenLabelToEntity(response, itinerary.id)).blockingGet()

        // A first store saves dailies outright; later stores merge them into the stored ones.
        if (stored == null) dailyRepository.saveDailies(itinerary.id, response.dailies).blockingGet()
        else dailyRepository.mergeDailies(itinerary.id, response.dailies, false).blockingGet()
        // Background and logo assets are only created when documents are stored, so a call with
        // storeDocuments false leaves them as they were.
        if (storeDocuments) {
            assetsUtils.createAssetSingle(response.photoNode?.file?.url, itinerary.id, Asset.AssetType.BACKGROUND_IMAGE).blockingGet()
            assetsUtils.createAssetSingle(response.logoNode?.file?.url, itinerary.id, Asset.AssetType.LOGO_IMAGE).blockingGet()
        }
        // Travel and destination documents are fetched whatever storeDocuments is.
        documentSync.fetchDocuments(itinerary.id, response.travelDocuments, DocumentCategory.TRAVEL).blockingGet()
        documentSync.fetchDocuments(itinerary.id, response.destinationDocuments, DocumentCategory.DESTINATION).blockingGet()
        galsatiaDatabase.menuDao.replaceMenuAsync(itinerary.id, response.menu).blockingGet()
        // the entity types ItineraryContent and the directory workers read them back under
        listOf("directory" to response.directories, "voucher" to response.vouchers, "dailyactivity" to response.dailyActivities)
            .forEach { (type, entries) ->
                if (stored == null) itineraryContent.saveEntriesAsync(entries, type, itinerary.id).blockingFirst()
                else itineraryContent.loadEntriesAsync(entries, itinerary.id, type, false).blockingFirst()
            }
        // Clients and the remaining itinerary content are synced only after the rows above exist;
        // each call blocks until it is done.
        clientSync.fetchClientsAsync(response.clients, itinerary).blockingGet()
        itinerarySyncer.syncItinerary(itinerary.id, response, response.operatorCode, false).blockingFirst()
        // GPS notifications whose last day has passed are left out
        response.notifications?.filterNotifications(itinerary.id, System.currentTimeMillis())?.let { notifications ->
            (stored?.let { notificationSync.updateNotifications(notifications, it, itinerary, false) }
                ?: notificationSync.buildNotifications(notifications, itinerary)).blockingGet()
        }
        // Alarms are scheduled silently after the notifications are written, on every store,
        // including when the response has no notifications.
        alarmScheduler.scheduleNotifications(itinerary, showAlert = false)
        // An automatic refresh (no forced check) does not reset the scheduler's auto-refresh count.
        if (storeDocuments) downloadTaskManager.findTask(itinerary.id)?.let { task ->
            refreshScheduler.enqueueItineraryWork(task, assetWorkers.map { worker ->
                OneTimeWorkRequest.Builder(worker).setInputData(workDataOf("ITINERARY_ID" to itinerary.id)).build()
            }, !forceCheck)
        }
        // Read back so that the result and the holder see the row as stored; if the read returns
        // null, the in-memory entity is used instead.
        val saved = galsatiaDatabase.itineraryDao.getItinerary(itinerary.id) ?: itinerary
        // The holder is only refreshed when it currently holds this itinerary.
        if (itineraryHolder.getItineraryId() == saved.id) itineraryHolder.setItinerary(saved)
        // For example, a first login gives ItineraryResult(saved, true), and a refresh of a stored
        // itinerary gives false.
        return ItineraryLookupResult.ItineraryResult(saved, stored == null)
    }

    // A location is changed in its assets when its file changed, and in its coordinates when it moved.
    private fun checkLocationChanges(updatedLocation: Location, dbLocation: Location, response: LocationResponse, forceCheck: Boolean) =
        Observable.fromCallable {
            // The stored row is updated before the comparison, and the pair reports what this
            // update changed. Assets count only under forceCheck, when the PDF URL or its
            // last-update value differs. Coordinates count whenever latitude or longitude differs,
            // for example 45.0 becoming 45.1.
            galsatiaDatabase.locationDao.update(updatedLocation)
            (forceCheck && (updatedLocation.pdfUrl != dbLocation.pdfUrl || updatedLocation.pdfUrlLastUpdate != dbLocation.pdfUrlLastUpdate)) to
                (updatedLocation.latitude != dbLocation.latitude || updatedLocation.longitude != dbLocation.longitude)
        }

    /**
     * A new location has no stored asset, so guideAsset gets null and inserts a guide asset when
     * the response has a file URL; the nested part of the pair is always null.
     */
    private fun insertLocation(dbItinerary: Itinerary, response: LocationResponse, forceCheck: Boolean) =
        Observable.fromCallable {
            val location = locationToEntity(response, dbItinerary.id, guideAsset(response, dbItinerary.id, null))
            galsatiaDatabase.locationDao.insertRow(location)
            location to null
        }

    // The location's guide as a LOCATION_DOCS asset, which the map assets worker downloads; a new URL is downloaded again.
    private fun guideAsset(response: LocationResponse, itineraryId: Long, assetId: Long?): Long? {
        // Without a file URL the location keeps whatever asset id it had, which may be null.
        val url = response.node?.file?.url ?: return assetId
        // With no asset id, or an id that is no longer found, a new LOCATION_DOCS asset is
        // inserted and its id returned.
        val asset = assetId?.let { galsatiaDatabase.assetDao.findAssetById(it) } ?: return assetsUtils.insertAsset(url, itineraryId, Asset.AssetType.LOCATION_DOCS)
        // The same asset row is kept and pointed at the new URL, so the location's asset id does
        // not change.
        if (asset.url != url) assetsUtils.updateAssetUrl(asset, url)
        return asset.id
    }

    // The map's overlays, each image a MAP_OVERLAY asset for the map assets worker; a newer file is downloaded again.
    private fun saveMapOverlays(itineraryId: Long, responses: List<MapOverlayResponse>) {
        // Stored overlays are read once with their assets, before any change.
        val stored = galsatiaDatabase.mapOverlayDao.getOverlaysByItinerary(itineraryId)
        // Overlays whose uuid is gone from the response are deleted together with their asset.
        stored.filter { overlay -> responses.none { it.uuid == overlay.mapOverlay.uuid } }
            .forEach { galsatiaDatabase.mapOverlayDao.delete(it.mapOverlay); assetsUtils.deleteAsset(it.asset) }
        // Responses without a file URL are skipped, neither inserted nor updated.
        responses.forEach { response ->
            val url = response.fileNode.file?.url ?: return@forEach
            // An overlay that is already stored reuses its asset. When the file timestamp differs,
            // that asset gets the new URL and is flagged to download a fresh file; equal
            // timestamps leave the asset untouched even if the URL differs.
            val asset = stored.firstOrNull { it.mapOverlay.uuid == response.uuid }?.let { (overlay, asset) ->
                if (overlay.fileTimestampInSeconds != response.fileNode.file?.timestampInSeconds)
                    galsatiaDatabase.assetDao.update(asset.apply { this.url = url; shouldDownloadFreshFile = true })
                asset.id
            }
            // Reused and new overlays are both written with insert; only a new overlay gets a new
            // MAP_OVERLAY asset.
            galsatiaDatabase.mapOverlayDao.insert(response.toMapOverlay(itineraryId, asset ?: assetsUtils.insertAsset(url, itineraryId, Asset.AssetType.MAP_OVERLAY)))
        }
    }

    // Combines the refreshed itinerary with its locations and the nested itineraries collected so far
    private fun locationsResult(dbItinerary: Itinerary, response: ItineraryResponse, nestedResponses: Ref.ObjectRef<List<NestedItineraryResponse>>) = { _: Array<Any> ->
        Triple(dbItinerary, response.locationsResponse, nestedResponses.element)
    }

    /**
     * Replaces the shared ref's list with the nested responses of the given pairs, dropping pairs
     * that have none.
     */
    private fun nestedResponsesCollector(nestedResponses: Ref.ObjectRef<List<NestedItineraryResponse>>) = { locations: List<Pair<Location, NestedItineraryResponse?>> ->
        nestedResponses.element = locations.mapNotNull { it.second }
    }

    /**
     * Reads both flags at the moment it is called and pairs them with the location's nested
     * response.
     */
    private fun changesResult(assetsChanged: Ref.BooleanRef, coordinatesChanged: Ref.BooleanRef) = { location: Pair<Location, NestedItineraryResponse?> ->
        Triple(assetsChanged.element, coordinatesChanged.element, location.second)
    }

    private fun withoutNestedItinerary() = { location: Location ->
        location to null
    }

    // True when the stored location is no longer part of the response
    private fun removedLocationFilter(responseLocations: List<LocationResponse>) = { location: Location ->
        responseLocations.none { it.id == location.id }
    }

    private fun locationSelector() = { it: Pair<Location, NestedItineraryResponse?> ->
        it.first
    }

    /**
     * Keeps the nested response only when hasNested is true.
     */
    private fun nestedItinerarySelector(location: Location, nestedResponse: NestedItineraryResponse) = { hasNested: Boolean ->
        location to (if (hasNested) nestedResponse else null)
    }

    // Updates or inserts every location of the response and restarts the downloads affected by the changes
    private fun locationsUpdater(responseLocations: List<LocationResponse>, dbLocations: List<Location>, forceCheck: Boolean, dbItinerary: Itinerary) = { _: List<Any?> ->
        Observable.fromIterable(responseLocations).toList().flatMap { locations: List<LocationResponse> ->
            var assetsChanged = false
            // Both flags are captured and set inside the flatMap below. The inner observables are
            // fromCallable without a scheduler, so they run during subscription and the flags are
            // final before toList emits.
            var coordinatesChanged = false
            // Each response location is matched by id against the snapshot taken before deletion.
            Observable.fromIterable(locations).flatMap { response: LocationResponse ->
                val dbLocation = dbLocations.firstOrNull { it.id == response.id }
                if (dbLocation != null) {
                    // The guide asset is resolved against the stored asset id before the entity is
                    // built, and the stored itineraryId is kept.
                    val updatedLocation = locationToEntity(response, dbLocation.itineraryId, guideAsset(response, dbLocation.itineraryId, dbLocation.assetId))
                    checkLocationChanges(updatedLocation, dbLocation, response, forceCheck).map { (locationAssetsChanged: Boolean, locationCoordinatesChanged: Boolean) ->
                        if (locationAssetsChanged) {
                            assetsChanged = true
                        }
                        if (locationCoordinatesChanged) {
                            coordinatesChanged = true
                        }
                        updatedLocation to null
                    }
                } else {
                    // A new location counts as both kinds of change, so adding any location
                    // restarts both downloads.
                    assetsChanged = true
                    coordinatesChanged = true
                    insertLocation(dbItinerary, response, forceCheck)
                }
            }.toList().map { updatedLocations: List<Any?> ->
                if (assetsChanged) {
                    downloadTaskManager.startTask(dbItinerary.id, "mapAssets")
                    AppLogger.info(ItineraryObservables::class.java, "Changes in assets, restarting map assets download.")
                }
                // For example, one location that moved while its PDF stayed the same sets only
                // coordinatesChanged, so only "mapOffline" restarts.
                if (coordinatesChanged) {
                    downloadTaskManager.startTask(dbItinerary.id, "mapOffline")
                    AppLogger.info(ItineraryObservables::class.java, "Changes in coordinates, restarting offline maps download.")
                }
                // Returns the (Location, null) pairs; saveResponse only waits for them.
                updatedLocations
            }
        }
    }

    // A 304 means the icons did not change, any other error is logged; both continue
    private fun poiIconsErrorHandler() = { throwable: Throwable ->
        if (throwable is GalsatiaApiException && throwable.statusCode == 304) {
            // A 304 is logged as info, not as an error.
            AppLogger.info(ItineraryObservables::class.java, "POI Icons up to date")
            Single.just(Unit)
        } else {
            AppLogger.logError(throwable)
            // Both branches give Single.just(Unit), so any error handed here is swallowed and the
            // chain goes on.
            Single.just(Unit)
        }
    }

    /**
     * The casts expect a reference code String, a Notification and a StayData, each of which may
     * be null.
     */
    private fun autoOpeningDataBuilder(dbItinerary: Itinerary) = { refCode: AutoOpeningResult<*>, notification: AutoOpeningResult<*>, dbStayData: AutoOpeningResult<*> ->
        AutoOpeningData(dbItinerary, refCode.value as String?, notification.value as Notification?, dbStayData.value as StayData?)
    }

}
