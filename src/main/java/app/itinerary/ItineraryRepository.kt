package app.itinerary

import api.MessagingApi
import api.TripApi
import androidx.annotation.StringRes
import app.api.contract.Asset
import app.db.Itinerary
import app.dnd.DndItem
import app.documents.Clock
import app.hotel.MessagingThread
import app.itinerary.daily.ItineraryDay
import app.poi.loadPoiFeatures
import app.poi.toLocationData
import app.prefs.PreferenceStore
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.toMessageEntity
import galsatia.pgs.com.galsatia.components.services.ResponseChecker
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import injection.AnalyticsLogger
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.network.model.messaging.toMessageEntity
import pm.AutoOpeningResult
import screens.ScreenType

class ItineraryRepository(
    val database: GalsatiaDatabase,
    val dndApi: TripApi,
    val messagingApi: MessagingApi,
    val timeProvider: Clock,
    val settingsPrefManager: PreferenceStore,
    val itineraryHolder: ItineraryHolder,
    val analyticsLogger: AnalyticsLogger,
    val itineraryObservables: galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables,
    val itinerarySync: ItinerarySync,
    val lastLoggedHolder: app.background.ReferenceCodeStore,
    val referenceHistoryService: galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService,
    val downloadTaskManager: app.itinerary.task.ItineraryTaskManager,
) {
    /** Downloads the reference's itinerary again and stores it; blocks until it is stored. */
    fun saveItineraryByRef(refNumber: String, passcode: String?, autoRefresh: Boolean) {
        itineraryObservables.refreshItinerary(refNumber, passcode, autoRefresh = autoRefresh).blockingFirst()
    }

    /**
     * Logs the event with the label the function gives for the current itinerary; without one,
     * with no label.
     */
    fun logLabelEvent(@StringRes category: Int, @StringRes action: Int, label: (Itinerary) -> String? = { null }, itemId: Long? = null) {
        loadHolderFlow().subscribe(
            { analyticsLogger.logEvent(category, action, label(it), itemId) },
            { analyticsLogger.logEvent(category, action, null, itemId) })
    }

    fun loadHolderFlow(): Single<Itinerary> = itineraryHolder.getOrLoadItinerary()

    /** The current itinerary's days in order, each with its photo, and whether the itinerary hides its day numbers. */
    fun summaryDays(): Single<Pair<List<ItineraryDay>, Boolean>> = loadHolderFlow().map { itinerary ->
        database.dailyDao.listByItinerary(itinerary.id).map { daily ->
            ItineraryDay(itinerary, daily, null, null, emptyList(), emptyList()).apply {
                photo = daily.assetId?.let { database.assetDao.findAssetById(it) }
                thumbnail = photo
            }
        } to itinerary.isHideDays
    }

    /** The itinerary's POIs, tracks and routes, with the POIs along each track. */
    fun loadPoiEntries(itineraryId: Long): Single<List<Feature2>> = database.loadPoiFeatures(itineraryId)

    /**
     * The current itinerary's own title for the screen, no value when it names none.
     */
    fun loadScreenItinerary(screen: ScreenType): Single<AutoOpeningResult<String>> =
        loadHolderFlow().map { AutoOpeningResult(database.screenLabelDao.getScreenLabel(it.id, screen.key)) }

    /** The current itinerary's gallery: the pictures of its inspiration's rows that are on disk, in order, under their descriptions. */
    fun loadGalleryPictures(): Single<List<app.gallery.model.GalleryPicture>> = loadHolderFlow().map { itinerary ->
        itinerary.inspiration?.let { database.overlayRowDao.getAllByItinerary(it) }.orEmpty()
            .flatMap { row -> database.imageDao.findImagesByItinerary(row.id) }
            .mapNotNull { image ->
                image.assetId?.let { database.assetDao.findAssetById(it) }?.localPath?.let { app.gallery.model.GalleryPicture(image.description, it) }
            }
    }

    fun loadLogoImage(itineraryId: Long): Single<AutoOpeningResult<Asset>> =
        database.assetDao.getAssetSingleByType(itineraryId, Asset.AssetType.LOGO_IMAGE)

    /** Marks the thread of the itinerary read. */
    fun markThreadRead(itineraryId: Long): Completable = database.messageDao.markThreadRead(itineraryId)

    /** Marks the messages that came with the notification read. */
    fun markNotificationMessagesRead(notificationId: Long): Completable = database.messageDao.markNotificationMessagesRead(notificationId)

    /** The number of unread messages, again on every change. */
    fun observeUnreadCount(): Flowable<Int> = database.messageDao.observeUnreadCount()

    private fun stayData(itinerary: Itinerary) =
        Single.fromCallable { AutoOpeningResult(database.stayDao.getStay(itinerary.id)) }

    /**
     * Sends a do-not-disturb request for the current itinerary and stores what was sent.
     */
    fun sendDndRequest(time: Long, nights: Long, info: String): Single<DndItem> =
        itineraryHolder.getOrLoadItinerary()
            .flatMap { itinerary -> stayData(itinerary).flatMap(DndRequestMapper(itinerary, time, nights, info, this)) }
            .flatMap(DndResultMapper(this))

    /**
     * The stored request of the current itinerary while it lasts; an expired one is deleted and
     * nothing is emitted.
     */
    fun loadDndStatus(time: Long): Maybe<DndItem> =
        itineraryHolder.getOrLoadItinerary().flatMapMaybe { itinerary ->
            database.doNotDisturbDao.findPoint(itinerary.id).firstElement()
                .flatMap { row -> Maybe.fromCallable { ItemFilterMapper(time, this, itinerary)(row) } }
        }

    /**
     * Cancels the current itinerary's do-not-disturb request, then drops its stored rows.
     */
    fun cancelDndRequest(time: Long): Completable =
        itineraryHolder.getOrLoadItinerary().flatMapCompletable { itinerary ->
            stayData(itinerary).flatMapCompletable(CancelDndRequest(itinerary, time, this))
        }

    fun saveDndItem(item: DndItem): Single<DndItem> =
        Single.fromCallable { database.doNotDisturbDao.insertPoint(item); item }

    /**
     * Adds one POI object to the current itinerary's selection (kept once).
     */
    fun addSelectedPoiObject(itemId: Long): Completable =
        settingsPrefManager.getSelectedPoiObjectIds(itineraryHolder.getItineraryId())
            .flatMapCompletable(ItemListUpdater(itemId, this))

    /** The current itinerary's chosen POI categories (icon ids) and tracks/routes (feature ids). */
    fun loadLastItineraryStates(): Single<Pair<AutoOpeningResult<List<Int>>, AutoOpeningResult<List<Long>>>> =
        itineraryHolder.getItineraryId().let { id ->
            settingsPrefManager.getSelectedPoiIds(id).zipWith(settingsPrefManager.getSelectedPoiObjectIds(id)) { a, b -> a to b }
        }

    /** The POI list's state: the itinerary's POIs and locations with the stored selections and distance unit. */
    fun loadPoiListData(itineraryId: Long): Single<app.poi.PoiListData> = Single.zip(
        loadPoiEntries(itineraryId), database.locationDao.observeLocations(itineraryId),
        settingsPrefManager.getSelectedPoiIds(itineraryId), settingsPrefManager.getSelectedPoiObjectIds(itineraryId),
        settingsPrefManager.getSelectedLocationId(itineraryId), settingsPrefManager.observeDistanceUnit(itineraryId)
    ) { pois, locations, poiIds, objectIds, locationId, unit ->
        // -1: no location chosen yet
        app.poi.PoiListData(pois, locations.map { it.toLocationData() }, null, poiIds.value, objectIds.value, locationId.takeIf { it != -1L }, unit)
    }

    fun updateSortLocation(itineraryId: Long, latLng: AutoOpeningResult<app.documents.LatLng>): Completable =
        settingsPrefManager.setSortLocation(itineraryId, latLng)

    fun updateSelectedLocation(itineraryId: Long, locationId: Long): Completable =
        settingsPrefManager.setSelectedLocationId(itineraryId, locationId)

    fun updateSelectedIds(featureIds: List<Long>): Completable =
        settingsPrefManager.setSelectedPoiObjectIds(itineraryHolder.getItineraryId(), featureIds)

    fun updateEnabledPois(itineraryId: Long, iconIds: List<Int>): Completable =
        settingsPrefManager.setSelectedPoiIds(itineraryId, iconIds)

    fun updateItineraryUnit(itineraryId: Long, unit: app.documents.DistanceUnit): Completable =
        settingsPrefManager.setDistanceUnit(itineraryId, unit)

    /**
     * Stores the messages of the itinerary's conversation that the messages fetch brought and that
     * aren't stored yet (notifications among them are left out); an unsuccessful response fails.
     */
    fun storeFetchedMessages(response: retrofit2.Response<MessagesResponse>, itineraryId: Long): Completable =
        Completable.fromAction { ResponseChecker(response) }
            .andThen(Single.defer {
                database.messageDao.insertNewMessages(itineraryId, response.body()?.messages.orEmpty().map { it.toMessageEntity(itineraryId) })
            }).ignoreElement()

    /**
     * This is false for zero and for negative counts.
     */
    object PositiveCheck : (Int) -> Boolean {
        override fun invoke(count: Int): Boolean = count > 0
    }

    class ListToPairMapper(
        private val itinerary: Itinerary
    ) : (List<MessagingThread>) -> Pair<List<MessagingThread>, Map<String, String>> {
        // The itinerary's thread title, keyed and worded as ItineraryDao.getItineraryMapSingle does.
        override fun invoke(threads: List<MessagingThread>) =
            threads to mapOf(itinerary.id.toString() to "${itinerary.destination} ${itinerary.refNumber}")
    }

    class MapToPairMapper(
        private val threads: List<MessagingThread>
    ) : (Map<String, String>) -> Pair<List<MessagingThread>, Map<String, String>> {
        override fun invoke(titles: Map<String, String>) = threads to titles
    }

    /**
     * Threads are changed in place and the same instances are returned. A thread whose itineraryId
     * has no title gets an empty string, never null.
     */
    object NamedItemsMapper : (Pair<List<MessagingThread>, Map<String, String>>) -> List<MessagingThread> {
        override fun invoke(mappedItems: Pair<List<MessagingThread>, Map<String, String>>) =
            mappedItems.first.map { thread ->
                thread.apply { title = mappedItems.second[thread.itineraryId.toString()].orEmpty() }
            }
    }

    val defaultPrefsManager: PreferenceStore get() = settingsPrefManager

    /** The nested itinerary's features in sections by their group, in the order they are stored. */
    fun loadFeatureSections(itineraryId: Long): Single<List<FeaturesSection<model.FeatureEntity>>> = Single.fromCallable {
        database.featureDao.getFeaturesByItinerary(itineraryId).groupBy { it.groupName }.map { (group, features) -> FeaturesSection(group, features) }
    }

    /** The current itinerary's message that could not be sent, to fill the input again. */
    fun loadUnsentMessage(): Single<AutoOpeningResult<String>> =
        loadHolderFlow().map { AutoOpeningResult(settingsPrefManager.getFailedMessage(it.id)) }

    /** The itinerary's messaging button; none when its menu has no messaging. */
    fun findMessagingButton(itineraryId: Long): app.db.MenuButton? =
        database.menuDao.findButton(itineraryId, buttons.ButtonType.MESSAGING.key)

    /**
     * The current itinerary's messages, oldest first, again on every change; with the id of its
     * flights button (none when it has no flights screen).
     */
    fun observeCurrentMessages(): Flowable<Pair<List<app.hotel.Message>, Long?>> = loadHolderFlow().flatMapPublisher { itinerary ->
        database.messageDao.observeItineraryMessages(itinerary.id)
            .map { it to database.menuDao.findButton(itinerary.id, buttons.ButtonType.FLIGHTS.key)?.id }
    }

    /** The message threads of all itineraries, each under its itinerary's title. */
    fun loadMessageThreads(): Single<List<MessagingThread>> = database.messageDao.observeThreads().firstOrError()
        .map { threads ->
            MapToPairMapper(threads)(database.itineraryDao.getItineraryMapSingle(threads.map { it.itineraryId }).blockingGet().orEmpty().mapKeys { it.key.toString() })
        }
        .map(NamedItemsMapper)

    /** Marks the current itinerary's thread read. */
    fun markCurrentThreadRead(): Completable = loadHolderFlow().flatMapCompletable { database.messageDao.markThreadRead(it.id) }

    /** Whether other itineraries have messages too (their threads can then be opened), again on every change. */
    fun observeOtherItinerariesHaveMessages(): Flowable<Boolean> =
        loadHolderFlow().flatMapPublisher { database.messageDao.observeOtherItinerariesMessageCount(it.id) }.map(PositiveCheck)

    /** Makes the itinerary the current one; emits its id. */
    fun switchToItinerary(itineraryId: Long, passcode: String?, autoRefresh: Boolean): Single<Long> =
        itineraryHolder.switchItinerary(itineraryId).map { it.id }

    // The messaging API's thread of an itinerary: its operator code, its reference code, this app, its login
    private val messagingAppId = "android"

    /**
     * Sends the text to the current itinerary's thread and stores it as sent; a failed send keeps
     * the text for the next try.
     */
    fun postMessage(text: String): Completable = loadHolderFlow().flatMapCompletable { itinerary ->
        messagingApi.postMessage(
            itinerary.refNumber.substringBefore("-"), itinerary.refNumber.substringAfter("-"), messagingAppId, itinerary.loginId,
            galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData(
                galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessage(
                    text, galsatia.pgs.com.galsatia.utils.TimeMath.timestampToISOString(timeProvider.now())),
                galsatia.pgs.com.galsatia.components.network.model.messaging.createProfile(
                    database.stayDao.getStay(itinerary.id), messagingAppId, itinerary)))
            .flatMapCompletable { response ->
                response.body()?.takeIf { response.isSuccessful }
                    ?.let { database.messageDao.insertSentMessage(text, itinerary.id, it.id, it.timestamp) }
                    ?: Completable.error(galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException(response.message(), response.code()))
            }
            .doOnComplete { settingsPrefManager.saveFailedMessage(itinerary.id, "") }
            .doOnError(MessageErrorLogger(this, itinerary, text))
    }

    /** Fetches the current itinerary's messages newer than the stored ones and stores those not stored yet. */
    fun fetchNewMessages(): Completable = loadHolderFlow().flatMapCompletable { itinerary ->
        messagingApi.getMessages(
            itinerary.refNumber.substringBefore("-"), itinerary.refNumber.substringAfter("-"), messagingAppId, itinerary.loginId,
            database.messageDao.getMessageListForItinerary(itinerary.id).maxOfOrNull { it.timestamp })
            .flatMap { response ->
                response.body()?.takeIf { response.isSuccessful }
                    ?.let { body -> database.messageDao.insertNewMessages(itinerary.id, body.messages.map { it.toMessageEntity(itinerary.id) }) }
                    ?: Single.error(galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException(response.message(), response.code()))
            }
            .ignoreElement()
    }

    /**
     * A stored itinerary as a list item, titled by its login's label or its destination and holiday
     * type; [date] (the departure) is shown in the itinerary's zone. Its progress is the offline
     * map download's while that runs.
     */
    fun toItineraryListItem(data: app.asset.CurrentItineraryData, isCurrent: Boolean = false, date: Long? = null): galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel {
        val itinerary = data.itinerary
        val title = data.authData?.label
            ?: listOfNotNull(itinerary.destination, itinerary.holidayType).joinToString(" ").ifBlank { itinerary.refNumber }
        val dateText = date?.let {
            java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM).format(
                java.time.Instant.ofEpochMilli(galsatia.pgs.com.galsatia.utils.TimeMath.convertToMillis(it))
                    .atZone(galsatia.pgs.com.galsatia.utils.TimeMath.timeZoneId(itinerary))
            )
        }
        val progress = downloadTaskManager.findTask(itinerary.id)?.tasks
            ?.firstOrNull { it.type == "mapOffline" && it.isRunning }?.progress
        return galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel.Owned(
            itinerary.id, itinerary.refNumber, dateText, title,
            itinerary.type == Itinerary.ItineraryType.INSPIRATION, isCurrent, itinerary.currentNestingConfiguration, progress
        )
    }

    /**
     * Makes the stored itinerary current (by [itineraryId] when given, else by [refCode]) and the
     * last logged reference; the result holds null when no such itinerary is stored.
     */
    suspend fun saveItinerarySuspend(refCode: String, itineraryId: Long?): Result<Itinerary?> =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching {
                val itinerary = if (itineraryId != null) database.itineraryDao.getItinerary(itineraryId)
                else database.itineraryDao.getItineraryByReference(refCode)
                itinerary?.also {
                    val isInspiration = it.type == Itinerary.ItineraryType.INSPIRATION
                    lastLoggedHolder.saveLastLoggedRefCode(it.refNumber, isInspiration)
                    referenceHistoryService.moveToLastRecent(it.refNumber, isInspiration)
                    itineraryHolder.setItinerary(it)
                }
            }
        }
    /**
     * The current itinerary's hotel: its logo, the first location (where its map opens), the
     * operator's details and the itinerary's features (icons through [iconPath], by icon id).
     */
    fun loadCurrentHotelInfo(iconPath: (Long) -> String = { "" }): Single<hotelinfo.HotelInfo> = loadHolderFlow().flatMap { itinerary ->
        Single.zip(
            loadLogoImage(itinerary.id),
            Single.fromCallable { AutoOpeningResult(database.locationDao.getLocationsByItinerary(itinerary.id).firstOrNull()) },
            database.operatorInfoDao.findOperatorInfoSingle(itinerary.id),
            Single.fromCallable<List<Any>> {
                database.featureDao.getFeaturesByItinerary(itinerary.id).map { app.itinerary.items.Feature2(iconPath(it.iconId), it.name, it.isFeatured) }
            },
            BookingCombiner(itinerary))
    }
}
