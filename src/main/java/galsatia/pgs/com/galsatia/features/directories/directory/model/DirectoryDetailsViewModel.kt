/*
 * Loads one directory, voucher or daily-activity item from the itinerary repository and exposes
 * it, its attachment buttons, background path, video source, errors and UI flags as LiveData for a
 * details screen. The screen calls loadItem or selectItem first, because startItemService,
 * loadItemChildren, loadBackgroundImage, loadVideo and loadParent all read the item held in
 * currentItem and do nothing (or log) without it. Each Rx query runs on the IO scheduler and posts
 * results on the main scheduler. Each query kind keeps its own Disposable, which is replaced on
 * reload and disposed in onCleared.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.button.ButtonItem
import buttons.ButtonModel
import buttons.ButtonState
import buttons.ButtonType
import app.basedocument.DirectoryItem
import app.basedocument.DocumentItem
import app.basedocument.VoucherItem
import app.itinerary.DirectoryType
import app.itinerary.ItineraryContent
import io.reactivex.disposables.Disposable
import app.db.Itinerary
import logging.LogUtilsProvider
import app.res.ResourceIdsPrimary
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.itinerary.task.ItineraryTaskManager
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler

class DirectoryDetailsViewModel(private val schedulersProvider: SchedulerProvider,
                                private val directoriesRepository: ItineraryContent,
                                private val serviceStarter: ItineraryWorkScheduler,
                                private val localBroadcastManager: LocalBroadcastManager,
                                private val logUtilsProvider: LogUtilsProvider)
    : ViewModel() {

    /**
     * One Disposable per query kind, so starting a new query of that kind cancels only the
     * previous one of the same kind.
     */
    private var itemSubscription: Disposable? = null
    private var childrenSubscription: Disposable? = null
    private var backgroundSubscription: Disposable? = null
    private var videoSubscription: Disposable? = null

    /**
     * Remembered by loadItem only when a flag is passed, so loadParent can later tell whether it
     * has returned to that flagged item.
     */
    private var selectedFlag: Boolean? = null
    private var selectedId: Long? = null

    private val currentItem = MutableLiveData<DocumentItem>()
    val currentItemData: LiveData<DocumentItem> get() = currentItem

    private val title = MutableLiveData<String?>()
    val titleData: LiveData<String?> get() = title

    private val videoSource = MutableLiveData<Pair<String?, Boolean>>()
    val videoSourceData: LiveData<Pair<String?, Boolean>> get() = videoSource

    private val attachments = MutableLiveData<List<ButtonModel.BottomMenuButton>>()
    val attachmentsData: LiveData<List<ButtonModel.BottomMenuButton>> get() = attachments

    private val openItemEvent = MutableLiveData<Event<ButtonItem>>()
    val openItemData: LiveData<Event<ButtonItem>> get() = openItemEvent

    private val errors = MutableLiveData<Event<Pair<Int, Throwable?>>>()
    val errorsData: LiveData<Event<Pair<Int, Throwable?>>> get() = errors

    private val loadingState = MutableLiveData<Event<Boolean>>()
    val loadingStateData: LiveData<Event<Boolean>> get() = loadingState
    private val refreshing = MutableLiveData<Event<Boolean>>()
    val refreshingData: LiveData<Event<Boolean>> get() = refreshing

    private val loadingMore = MutableLiveData<Event<Boolean>>()
    val loadingMoreData: LiveData<Event<Boolean>> get() = loadingMore


    private val itemResult = MutableLiveData<Event<DocumentItem>>()
    val itemResultData: LiveData<Event<DocumentItem>> get() = itemResult

    /**
     * Starts true before any item loads; after a load it is recomputed by loadItem or loadParent.
     */
    private val flagState = MutableLiveData<Boolean>(true)
    val flagStateData: LiveData<Boolean> get() = flagState

    /**
     * Yields the value of title, which loadBackgroundImage fills with a local file path, and only
     * when the current item has an image.
     */
    val itemTitle: String? get() = if (isItemExpandable) titleData.value else null
    /**
     * Returns -1 while no item has loaded yet.
     */
    val currentItemId: Long get() = currentItem.value?.id ?: -1L
    val currentTitle get() = currentItem.value?.title.orEmpty()
    /**
     * Counts as editable until an item has loaded.
     */
    val isEditable get() = currentItem.value?.isDetail ?: true
    val isItemExpandable get() = currentItem.value?.hasImage ?: false

    /**
     * Queues a download of the current item's assets using its itinerary id and item id; without a
     * loaded item nothing is queued.
     */
    fun startItemService() {
        currentItem.value?.let {
            serviceStarter.enqueueDirectoryAssetsDownload(it.itineraryId, it.id)
        }
    }

    /**
     * Maps the item's runtime class to the type argument loadButtonsAsync needs, with any class
     * other than directory or voucher treated as a daily activity.
     */
    private fun resolveItemType(item: DocumentItem): DirectoryType {
        return when (item) {
            is DirectoryItem -> DirectoryType.TYPE_DIRECTORY
            is VoucherItem -> DirectoryType.TYPE_VOUCHER
            else -> DirectoryType.TYPE_DAILY_ACTIVITY
        }
    }

    fun loadItemChildren() {
        currentItem.value?.let {
            childrenSubscription?.dispose()
            // Each loaded button becomes an enabled bottom-menu attachment whose click publishes
            // the original button as a one-shot open event.
            childrenSubscription = directoriesRepository.loadButtonsAsync(it.id, resolveItemType(it), it.itineraryId)
                    .map { items ->
                        val attachments = items.map { model ->
                            ButtonModel.BottomMenuButton(ButtonType.DIRECTORY_ATTACHMENT, model.label, model.iconPath, ButtonState.Enabled) {
                                openItemEvent.setValue(Event(model))
                            }
                        }
                        attachments
                    }
                    .subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({
                        this.attachments.setValue(it)
                    }, {
                        errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to it))
                    })
        }
    }

    fun loadItem(item: DocumentItem?, flag: Boolean? = null) {
        if (item == null) return
        if (flag != null) {
            selectedId = item.id
            selectedFlag = flag

        }
        itemSubscription?.dispose()
        // Directory items use the repository stream directly, while vouchers and other items come
        // from single results converted with toFlowable, so all three branches share one subscribe
        // chain.
        itemSubscription = when (item) {
            is DirectoryItem -> directoriesRepository.observeDirectoryItem(item.id)
            is VoucherItem -> directoriesRepository.getVoucherItemAsync(item.id).toFlowable()
            else -> directoriesRepository.getItemSummaryAsync(item.id).toFlowable()
        }.subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ result ->
                    currentItem.setValue(result)
                    // Example: a flagged load (flag true) always yields false; an unflagged
                    // DirectoryItem with a parent yields true; any voucher or summary item yields
                    // false.
                    flagState.setValue(if (flag == true) {
                        false
                    } else {
                        result is DirectoryItem && result.hasParent()
                    })
                }, {
                    // A NoSuchElementException reports the requested item back through itemResult
                    // instead of showing an error; any other failure becomes the generic error,
                    // without its throwable.
                    if (it is NoSuchElementException) {
                        itemResult.setValue(Event(item))
                    } else {
                        errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to null))
                    }
                })
    }

    /**
     * Disposes any earlier background query even when no item is loaded, then looks up the item's
     * BACKGROUND_IMAGE asset.
     */
    fun loadBackgroundImage() {
        backgroundSubscription?.dispose()
        currentItem.value?.let {
            backgroundSubscription = directoriesRepository.getFileAssetAsync(it.id, "BACKGROUND_IMAGE")
                    .subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({
                        // A null asset publishes a null path.
                        title.setValue(it?.getLocalPath())
                    }, {
                        errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to it))
                    })
        }
    }

    override fun onCleared() {
        itemSubscription?.dispose()
        childrenSubscription?.dispose()
        backgroundSubscription?.dispose()
        videoSubscription?.dispose()
        super.onCleared()
    }

    fun loadParent() {
        // Uses let without a safe call, so a null item also fails the type check below and is
        // logged rather than loaded.
        currentItem.value.let {
            if (it !is DirectoryItem || it.parentId == null) {
                logUtilsProvider.logException(Exception("Should be ${DirectoryItem::class.java.simpleName} with parent, but was $it"))
                return
            }
            // Reuses the item subscription, so loading the parent cancels any pending loadItem
            // query and the reverse.
            itemSubscription?.dispose()
            itemSubscription = directoriesRepository.getItemDetailsAsync(it.parentId)
                    .subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({
                        currentItem.setValue(it)
                        // Example: if loadItem ran with flag true for id 7, reaching id 7 again
                        // through the parent chain gives false; any other item gives true only if
                        // it is a DirectoryItem with a parent.
                        flagState.setValue(if (selectedFlag == true && it.id == selectedId) {
                            false
                        } else {
                            it is DirectoryItem && it.hasParent()
                        })
                    }, {
                        errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to null))
                    })
        }

    }

    /**
     * The caller's local flag travels unchanged beside the VIDEO asset path, so observers receive
     * both together.
     */
    fun loadVideo(local: Boolean = false) {
        videoSubscription?.dispose()
        currentItem.value?.let {
            videoSubscription = directoriesRepository.getFileAssetAsync(it.id, "VIDEO")
                    .subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({
                        videoSource.setValue(it?.getLocalPath() to local)
                    }, {
                        errors.setValue(Event(ResourceIdsPrimary.GENERIC_ERROR to it))
                    })
        }
    }

    fun setLoadingMore(loading: Boolean) {
        loadingMore.setValue(Event(loading))
    }

    /**
     * Loads without a flag, which leaves any earlier selectedId and selectedFlag in place.
     */
    fun selectItem(item: DocumentItem) {
        loadItem(item)
    }

    /**
     * Registration and unregistration go through the same LocalBroadcastManager, so the screen
     * must pass the same receiver object to both calls.
     */
    fun registerProgressReceiver(progressChangeReceiver: ItineraryTaskManager.TaskProgressReceiver) {
        localBroadcastManager.registerReceiver(progressChangeReceiver, ItineraryTaskManager.progressFilter)
    }

    /**
     * Forwards all arguments unchanged to the repository's trackLabel; the default label lambda
     * returns null for any itinerary.
     */
    fun loadLabel(primary: Int, secondary: Int,
                  label: (Itinerary) -> String? = { null },
                  itemId: Long? = null) {
        directoriesRepository.trackLabel(primary, secondary, label, itemId)
    }

    /**
     * Loading, refreshing and loading-more states are wrapped in Event so each change is seen as a
     * single event.
     */
    fun setLoadingState(loading: Boolean) {
        loadingState.setValue(Event(loading))
    }

    fun setRefreshing(isRefreshing: Boolean) {
        refreshing.setValue(Event(isRefreshing))
    }

    fun unregisterProgressReceiver(progressChangeReceiver: ItineraryTaskManager.TaskProgressReceiver) {
        localBroadcastManager.unregisterReceiver(progressChangeReceiver)
    }
}
