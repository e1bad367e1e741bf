package app.itinerary

import api.MessagingApi
import api.TripApi
import androidx.annotation.StringRes
import app.api.contract.Asset
import app.db.Itinerary
import app.dnd.DndItem
import app.documents.Clock
import app.hotel.MessagingThread
import app.prefs.PreferenceStore
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import injection.AnalyticsLogger
import io.reactivex.Single
import pm.AutoOpeningResult
import screens.ScreenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

class ItineraryRepository(
    val database: GalsatiaDatabase,
    val dndApi: TripApi,
    val messagingApi: MessagingApi,
    val timeProvider: Clock,
    val settingsPrefManager: PreferenceStore,
    val itineraryHolder: ItineraryHolder,
    val analyticsLogger: AnalyticsLogger,
) {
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

    /**
     * The current itinerary's own title for the screen, no value when it names none.
     */
    fun loadScreenItinerary(screen: ScreenType): Single<AutoOpeningResult<String>> =
        loadHolderFlow().map { AutoOpeningResult(database.routeStepDao.getScreenLabel(it.id, screen.key)) }

    /** The current itinerary's gallery: the pictures of its inspiration's rows that are on disk, in order, under their descriptions. */
    fun loadRecordsFlow(): Single<List<app.gallery.model.GalleryPicture>> = loadHolderFlow().map { itinerary ->
        itinerary.inspiration?.let { database.layerDao.getAllByItinerary(it) }.orEmpty()
            .flatMap { row -> database.photoDao.findImagesByItinerary(row.id) }
            .mapNotNull { image ->
                image.assetId?.let { database.cityDao.findAssetById(it) }?.localPath?.let { app.gallery.model.GalleryPicture(image.description, it) }
            }
    }

    fun loadLogoImage(itineraryId: Long): Single<AutoOpeningResult<Asset>> =
        database.cityDao.getAssetSingleByType(itineraryId, Asset.AssetType.LOGO_IMAGE)

    /** Marks the thread of the itinerary read. */
    fun deleteItineraryRecords(itineraryId: Long): Completable = database.mediaDao.markThreadRead(itineraryId)

    /** Marks the messages that came with the notification read. */
    fun deleteItineraryLocations(notificationId: Long): Completable = database.mediaDao.deleteMessage(notificationId)

    /** The number of unread messages, again on every change. */
    fun loadDepartureInfo(): Flowable<Int> = database.mediaDao.observeMessages()

    private fun stayData(itinerary: Itinerary) =
        Single.fromCallable { AutoOpeningResult(database.waypointDao.getStay(itinerary.id)) }

    /**
     * Sends a do-not-disturb request for the current itinerary and stores what was sent.
     */
    fun loadRoomDetails(time: Long, nights: Long, info: String): Single<DndItem> =
        itineraryHolder.getOrLoadItinerary()
            .flatMap { itinerary -> stayData(itinerary).flatMap(DndRequestMapper(itinerary, time, nights, info, this)) }
            .flatMap(DndResultMapper(this))

    /**
     * The stored request of the current itinerary while it lasts; an expired one is deleted and
     * nothing is emitted.
     */
    fun loadRoomStatus(time: Long): Maybe<DndItem> =
        itineraryHolder.getOrLoadItinerary().flatMapMaybe { itinerary ->
            database.routeDao.findPoint(itinerary.id).firstElement()
                .flatMap { row -> Maybe.fromCallable { ItemFilterMapper(time, this, itinerary)(row) } }
        }

    /**
     * Cancels the current itinerary's do-not-disturb request, then drops its stored rows.
     */
    fun deleteRecordsByItinerary(time: Long): Completable =
        itineraryHolder.getOrLoadItinerary().flatMapCompletable { itinerary ->
            stayData(itinerary).flatMapCompletable(CancelDndRequest(itinerary, time, this))
        }

    fun saveDndItem(item: DndItem): Single<DndItem> =
        Single.fromCallable { database.routeDao.insertPoint(item); item }

    /**
     * Adds one POI object to the current itinerary's selection (kept once).
     */
    fun deleteItinerary(itemId: Long): Completable =
        settingsPrefManager.getSelectedPoiObjectIds(itineraryHolder.getItineraryId())
            .flatMapCompletable(ItemListUpdater(itemId, this))

    class ItineraryFlowMapper(
        private val upstream: Flow<ItinerariesData>,
        private val repository: ItineraryRepository
    ) : Flow<ItinerariesViewModel.ItinerariesState> {
        override suspend fun collect(collector: FlowCollector<ItinerariesViewModel.ItinerariesState>) {
            upstream.collect(
                ItineraryCollector(
                    collector,
                    repository
                )
            )
        }
    }

    class ItineraryCollector(
        private val collector: FlowCollector<ItinerariesViewModel.ItinerariesState>,
        private val repository: ItineraryRepository
    ) : FlowCollector<ItinerariesData> {
        override suspend fun emit(value: ItinerariesData) {
            // Only the first current itinerary is built with the flag set to true; the rest get
            // false.
            val list = value.itineraries.currentItineraries.mapIndexed { index, t ->
                repository.toItineraryListItem(
                    t,
                    index == 0
                )
            }
            // Auth itineraries always follow the current ones, and the device id is read again for
            // each item.
            val otherItineraries =
                value.itineraries.authItineraries.map { it.toItineraryItem(repository.getDeviceId()) }
            collector.emit(
                ItinerariesViewModel.ItinerariesState(
                    list + otherItineraries,
                    value.userCanManageItineraries,
                    value.userIsAuthenticated
                )
            )
        }
    }


    class SegmentFlowMapper(
        private val upstream: Flow<ItinerariesData>,
        private val repository: ItineraryRepository
    ) : Flow<ItinerariesViewModel.ItinerariesState> {
        override suspend fun collect(collector: FlowCollector<ItinerariesViewModel.ItinerariesState>) {
            upstream.collect(
                SegmentCollector(
                    collector,
                    repository
                )
            )
        }
    }

    class SegmentCollector(
        private val collector: FlowCollector<ItinerariesViewModel.ItinerariesState>,
        private val repository: ItineraryRepository
    ) : FlowCollector<ItinerariesData> {
        override suspend fun emit(value: ItinerariesData) {
            val list = value.itineraries.currentItineraries.mapIndexed { index, t ->
                if (index == 0) {
                    // The leading item is kept only when it is not the one named by
                    // currentItineraryRefCode. It is then followed by the dated other itineraries,
                    // with that ref code filtered out.
                    if (value.currentItineraryRefCode != t.itinerary.refNumber) {
                        val currentItem = repository.toItineraryListItem(t)
                        val scheduledItems = value.itineraries.otherItineraries.filter {
                            it.itinerary.refNumber != value.currentItineraryRefCode
                        }.map { m ->
                            repository.toItineraryListItem(
                                m,
                                date = m.itinerary.date
                            )
                        }
                        listOf(
                            currentItem
                        ) + scheduledItems
                    } else {
                        // Otherwise the leading item is not added itself. It is replaced by every
                        // other itinerary, each carrying its date.
                        value.itineraries.otherItineraries.map { m ->
                            repository.toItineraryListItem(
                                m,
                                date = m.itinerary.date
                            )
                        }
                    }
                } else {
                    listOf(repository.toItineraryListItem(t))
                }
            }.flatten().toMutableList()
            // Auth itineraries are added after the flattened list, so they are the first to be cut
            // by take(8).
            list.addAll(value.itineraries.authItineraries.map { it.toItineraryItem(repository.getDeviceId()) })
            collector.emit(
                ItinerariesViewModel.ItinerariesState(
                    list.take(8),
                    value.userCanManageItineraries,
                    value.userIsAuthenticated
                )
            )
        }
    }

    /**
     * This is false for zero and for negative counts.
     */
    object PositiveCheck : (Int) -> Boolean {
        override fun invoke(count: Int): Boolean = count > 0
    }

    class ListToPairMapper(
        private val itinerary: Itinerary
    ) : (List<MessagingThread>) -> Pair<List<MessagingThread>, Map<String, String>> {
        override fun invoke(threads: List<MessagingThread>) = threads to itinerary.messageTitles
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


}
