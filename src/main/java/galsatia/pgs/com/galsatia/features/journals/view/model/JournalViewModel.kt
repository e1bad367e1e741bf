/*
 * Drives a journal screen that shows an itinerary's notes and photos split into one page per day.
 * loadItinerary must run first: it sets itineraryId, builds the pages into dayItemsByIndex, gives
 * each page an empty LiveData in dayJournalsByIndex, and then calls loadJournalsForDay, which
 * fills each page through applyJournalsToDays. Later actions such as saving, editing, deleting,
 * moving and photo handling call the repositories on the IO scheduler. They post their results on
 * the main scheduler to LiveData, and their failures go to errorMessage. Each kind of request
 * keeps one Disposable, which is disposed when the request restarts and again in onCleared.
 */
package galsatia.pgs.com.galsatia.features.journals.view.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.storage.FileUtils
import app.storage.PhotobookAssets
import app.itinerary.daily.ItineraryDay
import app.db.Itinerary
import app.db.Journal
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import app.journal.model.DayItem
import app.journal.model.JournalItem
import app.login.NetworkMonitor
import app.itinerary4.DailyRepository
import app.itinerary4.ItineraryClientSync
import repository.JournalSyncRepository
import resources.R
import app.utils.Event
import app.utils.SchedulerProvider
import validation.LengthValidator
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.io.File

/**
 * Every reactive chain here subscribes on the provider's IO scheduler and observes on its main
 * scheduler, so LiveData values are set on the main thread.
 */
class JournalViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val journalObservables: JournalSyncRepository,
    private val itineraryHolder: ItineraryHolder,
    private val dailyObservables: DailyRepository,
    private val clientObservables: ItineraryClientSync,
    private val serviceStarter: ItineraryWorkScheduler,
    private val networkUtils: NetworkMonitor,
    private val androidAssetsUtils: PhotobookAssets
) : ViewModel() {
    /**
     * There is one slot per kind of request, and a new request disposes the pending one of the
     * same kind; likeSubscription is the slot that deleteJournal uses.
     */
    private var uploadSubscription: Disposable? = null
    private var dayLoadSubscription: Disposable? = null
    private var likeSubscription: Disposable? = null
    private var noteSubscription: Disposable? = null
    private var itinerarySubscription: Disposable? = null
    private var journalsSubscription: Disposable? = null
    private var journalUuidSubscription: Disposable? = null
    private var addSubscription: Disposable? = null
    private var photoSubscription: Disposable? = null

    /**
     * These mutable holders are exposed below only as read-only LiveData getters. errorMessage
     * pairs an optional text with an optional throwable, and either or both may be null.
     */
    private val photoUploadResult = MutableLiveData<Event<String>>()
    private val addNoteVisibility = MutableLiveData<Event<Boolean>>()
    private val photoBtnMode = MutableLiveData<Event<AddNoteView.PhotoBtnMode>>()
    private val titles = MutableLiveData<Event<Pair<String?, String?>>>()
    private val journalDeleted = MutableLiveData<Event<Int>>()
    private val createdJournal = MutableLiveData<Event<JournalItem>>()
    private val addJournalResult = MutableLiveData<Event<Journal>>()
    private val itemMovedEvent = MutableLiveData<Event<Pair<Int, JournalItem>>>()
    private val errorMessage = MutableLiveData<Event<Pair<String?, Throwable?>>>()
    private val daysData = MutableLiveData<DaysData>()
    private val loadedJournal = MutableLiveData<Pair<Journal, String?>>()
    private val photoPathLive = MutableLiveData<Event<String>>()
    private val isLoading = MutableLiveData<Boolean>()
    private val daysLoaded = MutableLiveData<Event<Unit>>()
    private val dayMoveOptions = MutableLiveData<List<JournalMove>>()

    /**
     * Keys are page positions, not day numbers: when a leading day-0 page exists, position 0 holds
     * day 0 and position 1 holds day 1. dayJournalsByIndex uses the same keys and holds the
     * journals shown on each page.
     */
    val dayItemsByIndex = HashMap<Int, DayItem>()
    val dayJournalsByIndex = HashMap<Int, MutableLiveData<List<JournalItem>>>()

    /**
     * This stays 0 until loadItinerary's chain assigns the loaded itinerary's id.
     */
    var itineraryId: Long = 0
        private set
    var currentJournalUuid: String? = null
    var lastSearchText: String? = null
    var photoPath: String? = null
    var noteText: String? = null
    /**
     * Passed to loadJournalItems and createJournalItem. It changes only through
     * setHasParticipants; the participants flag loaded in loadItinerary goes into DaysData and
     * does not update it.
     */
    private var hasParticipants = true

    val isLoadingLive: LiveData<Boolean>
        get() = isLoading

    val daysLoadedLive: LiveData<Event<Unit>>
        get() = daysLoaded

    val addJournalResultLive: LiveData<Event<Journal>>
        get() = addJournalResult

    val journalDeletedLive: LiveData<Event<Int>>
        get() = journalDeleted

    val createdJournalLive: LiveData<Event<JournalItem>>
        get() = createdJournal

    val photoPathLiveData: LiveData<Event<String>>
        get() = photoPathLive

    val titleUpdates: LiveData<Event<Pair<String?, String?>>>
        get() = titles

    val dayMoveOptionsLive: LiveData<List<JournalMove>>
        get() = dayMoveOptions

    val photoBtnModeLive: LiveData<Event<AddNoteView.PhotoBtnMode>>
        get() = photoBtnMode

    val photoUploadResultLive: LiveData<Event<String>>
        get() = photoUploadResult

    val addNoteVisibilityLive: LiveData<Event<Boolean>>
        get() = addNoteVisibility

    val daysDataLive: LiveData<DaysData>
        get() = daysData

    val loadedJournalLive: LiveData<Pair<Journal, String?>>
        get() = loadedJournal

    val itemMovedLive: LiveData<Event<Pair<Int, JournalItem>>>
        get() = itemMovedEvent

    val errorMessageLive: LiveData<Event<Pair<String?, Throwable?>>>
        get() = errorMessage

    /**
     * Replaces any pending lookup and publishes the repository's journal and optional string pair;
     * a failure posts an error with neither text nor throwable.
     */
    fun loadJournal(journalUUID: String) {
        val subscription = journalUuidSubscription
        subscription?.dispose()
        journalUuidSubscription = journalObservables.loadJournalWithLocationName(journalUUID)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ journal ->
                    loadedJournal.value = journal
                }) { errorMessage.value = Event(Pair(null, null)) }
    }

    /**
     * The zip waits for all three sources and fails if any one fails, and the empty error handler
     * means such a failure posts nothing. The bundle is only carried into DaysData.
     */
    fun loadItinerary(bundle: Bundle?) {
        val subscription = itinerarySubscription
        subscription?.dispose()
        itinerarySubscription = itineraryHolder.getOrLoadItinerary()
                .flatMap { itinerary ->
                    itineraryId = itinerary.id
                    // itineraryId is assigned just above, so the client and journal sources built
                    // here already receive the loaded id.
                    Single.zip(
                            dailyObservables.loadDailies(itinerary),
                            clientObservables.observeNonEmptyClients(itineraryId),
                            journalObservables.loadJournalsAsync(itineraryId),
                            Function3<List<ItineraryDay>, Boolean, List<Journal>, DaysWrapper> { days, participants, journals ->
                                DaysWrapper(days, itinerary, participants, journals)
                            })
                }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ (days, itinerary, participants, journals) ->
                    val dayList = buildDayList(itinerary, days, journals)
                    // Each page is stored under its list position, so pages [day0, day1, day2]
                    // become keys 0, 1 and 2.
                    dayItemsByIndex.putAll(dayList.mapIndexed { index, dayItem -> index to dayItem })
                    // Each page gets its arrow mode from indicatorFor, given the page count and
                    // the page's position.
                    dayItemsByIndex.values.forEachIndexed { index, dayItem ->
                        dayItem.arrowMode = DayIndicatorView.indicatorFor(dayItemsByIndex.size, index)
                    }
                    // Every page starts with an empty list, so the UI can observe it before any
                    // journals arrive.
                    dayJournalsByIndex.putAll(dayItemsByIndex.keys.associateWith {
                        MutableLiveData<List<JournalItem>>(ArrayList())
                    })
                    daysData.value = DaysData(dayItemsByIndex.values.toList(), itinerary, bundle, participants)
                    // The background sync is queued only when online; loadJournalsForDay then
                    // shows local data either way.
                    if (networkUtils.hasInternetAccess()) {
                        serviceStarter.enqueueJournalSync(itineraryHolder.getItineraryId(), null)
                    }
                    loadJournalsForDay()
                    daysLoaded.value = Event(Unit)
                }) { }
    }

    /**
     * When getDays is 1 there is a single day page. Otherwise the page count is the larger of
     * getDays and the highest daily dayNumber, falling back to 1. Example: getDays of 5 with
     * dailies up to day 7 gives days 1 to 7, and no days and no dailies gives max(0, 1) = 1.
     */
    fun buildDayList(itinerary: Itinerary, dailies: List<ItineraryDay>, journals: List<Journal>): List<DayItem> {
        val result = ArrayList<DayItem>()
        val total = if (TimeMath.getDays(itinerary) == 1L) {
            TimeMath.getDays(itinerary).toInt()
        } else {
            val zeroIndexInclusive = TimeMath.getDays(itinerary).toInt()
            Math.max(zeroIndexInclusive, dailies.maxOfOrNull { it.dayNumber } ?: 1)
        }
        // Journals placed before the first day get their own leading page
        if (journals.any { it.day < 1 }) {
            // Example: with total 3 and journals on days 0 and 5, the pages' day numbers become 0,
            // 1, 2, 3 and 4.
            result.add(DayItem(0, null, TimeMath.getDayForDaily(0, itinerary)))
        }
        // asset stays null when getPhotoCount returns null, so no default image is set. Otherwise
        // it starts at 0 and wraps around: with 3 photos, days 1 to 5 get assets 0, 1, 2, 0 and 1.
        val photoCount = androidAssetsUtils.getPhotoCount()
        var asset: Int? = photoCount?.let { 0 }
        for (dayIdx in 1..total) {
            // Dailies are matched by dayNumber, so a day without a daily gets a null photo but
            // still gets its day text and placeholder.
            val daily = dailies.firstOrNull { it.dayNumber == dayIdx }
            val photo = daily?.photo
            val dayText = TimeMath.getDayForDaily(dayIdx, itinerary)
            val defaultImage = asset?.let { androidAssetsUtils.getPhotoUri(it) }
            result.add(DayItem(dayIdx, photo, dayText, photobookImagePath = defaultImage))
            // Cycles through the bundled placeholder photos
            if (photoCount != null && asset != null) {
                asset = if (asset == photoCount - 1) 0 else asset + 1
            }
        }
        // Journals placed after the last day get their own trailing page
        if (journals.any { it.day > total }) {
            result.add(DayItem(total + 1, null, TimeMath.getDayForDaily(total + 1, itinerary)))
        }
        return result
    }

    /**
     * isLoading stays true until a loadJournalsForDay chain ends, because its doFinally is the
     * only place in this class that sets it to false.
     */
    fun showLoadingAndSync() {
        isLoading.value = true
        serviceStarter.enqueueJournalSync(itineraryId, null)
    }

    /**
     * On Android Q and later, the picture is copied into MediaStore and the empty success handler
     * emits nothing. On older versions the path is emitted straight to photoUploadResult without
     * copying. RELATIVE_PATH and IS_PENDING need Q or later.
     */
    fun uploadPhoto(path: String, contentResolver: ContentResolver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uploadSubscription?.dispose()
            uploadSubscription = savePhotoSingle(path, contentResolver)
                    .subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({ }) { e -> errorMessage.value = Event(Pair(null, e)) }
        } else
            photoUploadResult.value = Event(path)
    }

    /**
     * The Int? returned by saveImageToGallery is discarded, so callers see only completion or an
     * error.
     */
    fun savePhotoSingle(s1: String, contentResolver: ContentResolver): Completable {
        return Completable.fromCallable({
            saveImageToGallery(s1, contentResolver)
        })
    }

    /**
     * Inserts a pending MediaStore row under DCIM/traveljournal and writes the decoded file to it
     * as a JPEG at quality 100. It then clears the pending flag and returns the row count from
     * update, or null when insert returned no uri.
     */
    private fun saveImageToGallery(imagePath: String, contentResolver: ContentResolver): Int? {
        val file = File(imagePath)
        val filename = file.name
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/traveljournal")
        // While IS_PENDING is 1, the new item stays hidden from other apps until its bytes are
        // written.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)

        val uri = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues)
        var result: Int? = uri?.let {
            val outputStream = contentResolver.openOutputStream(uri)
            val bitmap = BitmapFactory.decodeFile(imagePath)
            outputStream?.let {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
                it.close()
            }
            // Clearing first makes the update change only IS_PENDING and not rewrite the name,
            // type or path.
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)
        }
        return result
    }

    /**
     * Builds the move choices for a journal on page i, in order: the previous day, the page's
     * journals relative to the selected one, and the next day. Example: on a page holding A, B and
     * C with neighbouring pages on both sides, selecting B gives [DayStep.Previous,
     * JournalStep.Previous(A, 1), JournalToMove(B), JournalStep.Next(C, 1), DayStep.Next]. It
     * returns null when the page or the journal is missing.
     */
    fun findPreviousNextMove(journalItem: JournalItem, i: Int): Unit? {
        val dayJournals = dayJournalsByIndex[i]?.value ?: return null

        // Journals marked POST_ADD are left out both as the selected entry and as neighbours.
        val journalsList = dayJournals.filter { journal -> journal.syncAction != Journal.SyncAction.POST_ADD }

        val entry = journalsList.firstOrNull { it.uuid == journalItem.uuid && it.uuid != null }
                ?: return null
        val movesList = mutableListOf<JournalMove>()
        dayItemsByIndex[i - 1]?.let {
            movesList.add(JournalMove.DayMove.DayStep.Previous(it.dayNumber))
        }
        // The entry above is found by uuid, while this index comes from equality with the passed
        // item; every offset below is measured from this index.
        val index = journalsList.indexOf(journalItem)
        for ((offset, value) in journalsList.withIndex()) {
            value.uuid?.let { uuid ->
                when {
                    value.uuid == entry.uuid -> {
                        movesList.add(JournalMove.JournalToMove(uuid))
                    }
                    offset < index -> {
                        movesList.add(JournalMove.DayMove.JournalStep.Previous(uuid, index - offset))
                    }
                    offset > index -> {
                        movesList.add(JournalMove.DayMove.JournalStep.Next(uuid, offset - index))
                    }
                }

            }
        }
        dayItemsByIndex[i + 1]?.let {
            movesList.add(JournalMove.DayMove.DayStep.Next(it.dayNumber))
        }

        // JournalToMove is always in the list once the entry is found, so a size of 1 means there
        // is nowhere to move and nothing is published.
        if (movesList.size > 1) {
            dayMoveOptions.value = movesList
        }
        return Unit
    }

    fun setAddNoteVisible(isVisible: Boolean) {
        addNoteVisibility.value = Event(isVisible)
    }

    /**
     * Only DayMove choices act. The journal to move is the JournalToMove in the current
     * dayMoveOptions, so findPreviousNextMove must have published options first. After the move,
     * all pages are refilled from a fresh load, and refreshOrLoad then syncs only when online.
     */
    fun moveItem(item: JournalMove) {
        if (item is JournalMove.DayMove) {
            dayMoveOptions.value?.filterIsInstance<JournalMove.JournalToMove>()?.firstOrNull()?.let {
                journalObservables.moveJournal(item, it.uuid)
                        .toSingleDefault(Unit)
                        .flatMap { journalObservables.loadJournalItems(itineraryId, hasParticipants) }
                        .subscribeOn(schedulersProvider.getIoScheduler())
                        .observeOn(schedulersProvider.getMainScheduler())
                        .subscribe({ journals ->
                            applyJournalsToDays(journals = journals)
                            refreshOrLoad(forceRefresh = false)
                        }) { throwable -> errorMessage.value = Event(Pair(null, throwable)) }
            }
        }
    }

    /**
     * w is a page position, turned into a day number for the repository. The created journal is
     * converted by createJournalItem on the IO thread, then emitted with the page's dayNumber, or
     * 0 when the page is absent.
     */
    fun saveNote(w: Int, p1: String?, p2: String?) {
        noteSubscription?.dispose()
        noteSubscription = journalObservables.createJournalWithItinerary(itineraryId, p1, p2, getDayNumberForIndex(w))
                .map { (journal, imagePath) ->
                    journalObservables.createJournalItem(journal, System.currentTimeMillis(), hasParticipants, imagePath)
                }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ journal ->
                    createdJournal.value = Event(JournalItem(
                            journal.uuid,
                            dayItemsByIndex[w]?.dayNumber ?: 0,
                            journal.syncAction,
                            journal.dateText,
                            journal.noteText,
                            journal.imagePath
                    ))
                },
                        { errorMessage.value = Event(Pair(null, null)) })
    }

    /**
     * When online, this shows loading and queues a sync. When offline, it reloads local journals
     * for loadedPosition (-1 means all pages), but only if forceRefresh is set.
     */
    fun refreshOrLoad(loadedPosition: Int = -1, forceRefresh: Boolean = true) {
        if (networkUtils.hasInternetAccess()) {
            showLoadingAndSync()
        } else {
            if (forceRefresh) {
                loadJournalsForDay(loadedPosition)
            } else return
        }
    }

    override fun onCleared() {
        uploadSubscription?.dispose()
        dayLoadSubscription?.dispose()
        likeSubscription?.dispose()
        noteSubscription?.dispose()
        itinerarySubscription?.dispose()
        journalsSubscription?.dispose()
        journalUuidSubscription?.dispose()
        addSubscription?.dispose()
        photoSubscription?.dispose()
        super.onCleared()
    }

    fun setTitle(s1: String?, s2: String?) {
        titles.value = Event(Pair(s1, s2))
    }

    /**
     * Items without a uuid are ignored. w is echoed through journalDeleted only when the
     * repository reports true; false or an error posts nothing.
     */
    fun deleteJournal(w: Int, item: JournalItem) {
        item.uuid?.let { itemUUid ->
            likeSubscription?.dispose()
            likeSubscription = journalObservables.deleteJournalByUuid(itemUUid)
                    .subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({ success ->
                        if (success) {
                            journalDeleted.value = Event(w)
                        }
                    }, { })
        }
    }

    /**
     * i is a page position, or -1 for every page. Each page takes journals whose dayNumber equals
     * its own, and the first page also takes those below 1. The last page also takes those beyond
     * its day. Example: for pages of days 1, 2 and 3, a day-0 journal lands on page 0 and a day-5
     * journal on page 2.
     */
    fun applyJournalsToDays(i: Int = -1, journals: List<JournalItem>) {
        val itemsByIndex = dayItemsByIndex

        if (itemsByIndex.size > 0) {
            for ((itemsIndex, entry) in itemsByIndex.entries.withIndex()) {
                // itemsIndex counts the map's entries in iteration order and is also used as the
                // key into dayJournalsByIndex.
                if ((i != -1 && i == itemsIndex) || i == -1) {
                    // Journals before day 1 belong to the first page, those after the last day to the last page
                    dayJournalsByIndex[itemsIndex]?.value = (journals.filter {
                        it.dayNumber == entry.value.dayNumber ||
                                (it.dayNumber < 1 && itemsIndex == 0) ||
                                (itemsIndex == itemsByIndex.size - 1 &&
                                        it.dayNumber > entry.value.dayNumber)
                    }.map { journal ->
                        JournalItem(
                                journal.uuid,
                                journal.dayNumber,
                                journal.syncAction,
                                journal.dateText,
                                journal.noteText,
                                journal.imagePath
                        )
                    })
                }
            }
        } else {
            // With no pages built, all journals go to key 0 with dayNumber 0; the safe call does
            // nothing if that key has no LiveData.
            dayJournalsByIndex[0]?.value = journals.map { journal ->
                JournalItem(
                        journal.uuid,
                        0,
                        journal.syncAction,
                        journal.dateText,
                        journal.noteText,
                        journal.imagePath
                )
            }
        }
    }

    /**
     * Gives the UI the built pages, the itinerary, the bundle passed to loadItinerary unchanged,
     * and the loaded participants flag.
     */
    data class DaysData(val days: List<DayItem>, val itinerary: Itinerary, val bundle: Bundle?, val hasParticipants: Boolean)

    /**
     * Loads every journal item of the itinerary and applies it to page w, or to all pages when w
     * is -1. doFinally clears isLoading on success, error or disposal.
     */
    fun loadJournalsForDay(w: Int = -1) {
        dayLoadSubscription?.dispose()
        dayLoadSubscription = journalObservables.loadJournalItems(itineraryId, hasParticipants)
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .doFinally { isLoading.value = false }
                .subscribe({ journals ->
                    applyJournalsToDays(w, journals)
                }) { e -> errorMessage.value = Event(Pair(null, e)) }
    }

    /**
     * LengthValidator returns null when valid, or a message that is posted as the error text. When
     * currentJournalUuid is set, that journal's note is updated; otherwise a new journal is
     * created on page i1's day. A failure posts the localized save error.
     */
    fun addJournal(context: Context, i1: Int, title: String?, note: String?) {
        val validationResult = LengthValidator.validate(context, title, note)
        if (validationResult == null) {
            val addOrEditJournalObs: Single<Pair<Journal, String?>> =
                    currentJournalUuid?.let {
                        journalObservables.updateJournalNote(it, title, note)
                    }
                            ?: journalObservables.createJournalWithItinerary(itineraryId, title, note, getDayNumberForIndex(i1))

            addSubscription?.dispose()
            addSubscription = addOrEditJournalObs.subscribeOn(schedulersProvider.getIoScheduler())
                    .observeOn(schedulersProvider.getMainScheduler())
                    .subscribe({ result ->
                        addJournalResult.value = Event(result.first)
                    }) { errorMessage.value = Event(Pair(context.getString(R.string.journal_save_error), null)) }
        } else {
            errorMessage.value = Event(Pair(validationResult, null))
        }
    }

    /**
     * Turns a page position into its day number, or 0 when there is no such page.
     */
    fun getDayNumberForIndex(i: Int): Int {
        return dayItemsByIndex[i]?.dayNumber ?: 0
    }

    /**
     * Returns null when the page, its daily image or the url is missing, or when the url is blank.
     */
    fun getDayImageUrl(i: Int): String? {
        return dayItemsByIndex[i]?.dailyImage?.url?.takeIf { it.isNotBlank() }
    }

    fun setItemMoved(i1: Int, journalItem: JournalItem) {
        itemMovedEvent.value = Event(Pair(i1, journalItem))
    }

    fun hasParticipants(): Boolean {
        return hasParticipants
    }

    /**
     * The new value affects only later loads and creates; journals already shown keep their items.
     */
    fun setHasParticipants(w: Boolean) {
        hasParticipants = w
    }

    fun setPhotoBtnMode(photoBtnMode: AddNoteView.PhotoBtnMode) {
        this.photoBtnMode.value = Event(photoBtnMode)
    }

    data class DaysWrapper(val days: List<ItineraryDay>, val itinerary: Itinerary, val hasParticipants: Boolean, val journals: List<Journal>)

    /**
     * The resized copy is made on the IO scheduler. A null path and a thrown error both post the
     * same generic exception, and only a success updates photoPath and photoPathLive.
     */
    fun loadImagePath(applicationContext: Context, contentUri: Uri, displayMetrics: DisplayMetrics) {
        photoSubscription?.dispose()
        photoSubscription = Single.fromCallable { resolveImagePath(applicationContext, contentUri, displayMetrics) }
                .subscribeOn(schedulersProvider.getIoScheduler())
                .observeOn(schedulersProvider.getMainScheduler())
                .subscribe({ path ->
                    if (path == null) {
                        errorMessage.setValue(Event(Pair(null, Exception("Error getting image"))))
                    } else {
                        photoPath = path
                        photoPathLive.setValue(Event(path))
                    }
                }) { errorMessage.setValue(Event(Pair(null, Exception("Error getting image")))) }
    }

    private fun resolveImagePath(applicationContext: Context, contentUri: Uri, displayMetrics: DisplayMetrics): String? {
        return FileUtils.saveResizedImage(applicationContext, contentUri, displayMetrics)
    }

    /**
     * DayStep carries a target dayNumber. JournalStep carries a neighbour's uuid and its positive
     * distance from the selected journal, with the direction given by the subclass. JournalToMove
     * names the selected journal, and moveItem acts only on DayMove values.
     */
    sealed class JournalMove {
        sealed class DayMove : JournalMove() {
            sealed class DayStep(open val dayNumber: Int) : DayMove() {
                data class Next(override val dayNumber: Int) : DayStep(dayNumber)
                data class Previous(override val dayNumber: Int) : DayStep(dayNumber)
            }
            sealed class JournalStep(open val uuid: String, open val offset: Int) : DayMove() {
                data class Next(override val uuid: String, override val offset: Int) : JournalStep(uuid, offset)
                data class Previous(override val uuid: String, override val offset: Int) : JournalStep(uuid, offset)
            }
        }
        data class JournalToMove(val uuid: String) : JournalMove()
    }

}
