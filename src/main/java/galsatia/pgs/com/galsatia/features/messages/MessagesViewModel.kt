/*
 * Backs a messaging screen. Most public methods start one repository call on the io scheduler and
 * post its result or error into a LiveData on the main thread. Each operation has its own
 * Disposable field, which is disposed before the call starts again, so repeating a method replaces
 * its earlier subscription instead of adding one; onCleared disposes them all. Input state moves
 * between Gone, Disabled, Enabled and InProgress: observeItineraryData sets the starting state,
 * updateInputState follows typed text, and sendMessage holds InProgress until postMessage ends.
 * Failures land in errorData as an optional string resource id paired with an optional throwable.
 */
package galsatia.pgs.com.galsatia.features.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pm.AutoOpeningResult
import app.documents.Clock
import app.documents.isButtonVisible
import app.db.Itinerary
import app.hotel.Message
import app.hotel.MessagingThread
import app.itinerary.ItineraryRepository as GalsatiaRepository
import app.itinerary2.ItineraryRepository
import app.login.NetworkMonitor as NetworkUtils
import app.res.ResourceIdsPrimary
import screens.ScreenType
import app.utils.Event
import app.utils.SchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import galsatia.pgs.com.galsatia.utils.TimeMath
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import galsatia.pgs.com.galsatia.features.messages.MessagingItem as MessageItem

/**
 * Work runs on Schedulers.io() and results switch to AndroidSchedulers.mainThread() before any
 * LiveData.value is set, because setValue must be called on the main thread.
 */
class MessagesViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository,
    private val mainRepository: ItineraryRepository,
    private val networkUtils: NetworkUtils,
    private val timeProvider: Clock
) : ViewModel() {

    /**
     * One Disposable per operation; a null field means that operation was never started.
     */
    private var screenSubscription: Disposable? = null
    private var itinerarySubscription: Disposable? = null
    private var settingsSubscription: Disposable? = null
    private var dataSubscription: Disposable? = null
    private var sendSubscription: Disposable? = null
    private var messagesSubscription: Disposable? = null
    private var readSubscription: Disposable? = null
    private var deleteSubscription: Disposable? = null
    private var editSubscription: Disposable? = null
    private var routesSubscription: Disposable? = null
    private var countSubscription: Disposable? = null
    private var loggedInSubscription: Disposable? = null
    private var eventSubscription: Disposable? = null

    val titleData = MutableLiveData<String>()
    /**
     * First is the message list with date separators from insertDateHeaders; second is the Long
     * passed through unchanged from observeCurrentMessages, which may be null.
     */
    val itineraryItemsData = MutableLiveData<Pair<List<MessageItem>, Long?>>()
    val inputStateData = MutableLiveData<MessagesInputState>()
    val inputTextData = MutableLiveData<String>()
    val messagesData = MutableLiveData<List<MessagingThread>>()
    val itineraryMatchData = MutableLiveData<Event<Long>>()
    /**
     * Carries the requested id and name when loadHolderFlow reports a different holder id;
     * itineraryMatchData gets only the id.
     */
    val itineraryMismatchData = MutableLiveData<Event<Pair<Long, String>>>()
    val dateData = MutableLiveData<Event<Long>>()
    val unreadCountData = MutableLiveData<Int>()
    val loggedInData = MutableLiveData<Boolean>()
    /**
     * First is a string resource id to show, or null; second is the cause, which is null for the
     * offline case in sendMessage.
     */
    val errorData = MutableLiveData<Event<Pair<Int?, Throwable?>>>()


    /**
     * Starts the two long-lived observers; calling it again restarts both rather than duplicating
     * them.
     */
    fun observeScreen() {
        observeLoggedIn()
        observeUnreadCount()
    }

    fun loadAll() {
        // Fetching new messages is skipped offline, but the local message list and input state
        // still load.
        if (networkUtils.hasInternetAccess()) {
            loadSettings()
        }
        loadItinerary()
        observeItineraryData()
    }

    fun observeItineraryData() {
        dataSubscription?.dispose()
        // Zip waits for both sources. A failure loading the unsent message is replaced by an empty
        // AutoOpeningResult so it cannot fail the zip, while a failure on the itinerary side
        // reaches errorData. The itinerary value is paired with the messaging button found for its
        // id, so it.second is (button, details).
        dataSubscription = Singles.zip(
            galsatiaRepository.loadUnsentMessage()
                .onErrorReturnItem(AutoOpeningResult(null)),
            io.reactivex.Single.fromPublisher(mainRepository.observeItineraryDetails().toFlowable()).map {
                galsatiaRepository.findMessagingButton(it.itinerary.id) to it
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Messaging input is only shown while the button is visible for this itinerary
                val isSupported = it.second.first?.let { button ->
                    isButtonVisible(button,
                        it.second.second,
                        timeProvider.now()
                    )
                } ?: false
                // A missing button makes isSupported false, so the input is hidden whatever the
                // draft holds.
                if (!isSupported) {
                    inputStateData.value = MessagesInputState.Gone
                } else {
                    // With a visible button the draft decides: null or blank gives Disabled and
                    // other text gives Enabled, the same rule updateInputState uses.
                    inputStateData.value =
                        if (it.first.value.isNullOrBlank()) MessagesInputState.Disabled else MessagesInputState.Enabled
                }

                // The saved draft is copied into the input only when the input is shown and the
                // draft is not blank, so a hidden input never receives text.
                it.first.value?.let { text ->
                    if (isSupported && text.isNotBlank()) {
                        inputTextData.value = text
                    }
                }
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun loadItinerary() {
        itinerarySubscription?.dispose()
        // Each emission rebuilds the whole item list; the second element of the pair is carried
        // through untouched.
        itinerarySubscription = galsatiaRepository.observeCurrentMessages()
            .map {
                insertDateHeaders(it.first) to it.second
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                itineraryItemsData.value = it
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun loadMessages() {
        messagesSubscription?.dispose()
        messagesSubscription = galsatiaRepository.loadMessageThreads()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                messagesData.value = it
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun setCurrentScreen(screen: ScreenType) {
        screenSubscription?.dispose()
        screenSubscription = galsatiaRepository.loadScreenItinerary(screen)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null value leaves the previous title in place instead of clearing it.
                it.value?.let { itinerary ->
                    titleData.value = itinerary
                }
            }, {
                errorData.value = Event(null to it)
            })
    }

    /**
     * An empty list returns no items at all, not even a separator. Otherwise the list always opens
     * with a separator keyed to the start of day of the first (oldest) message.
     */
    fun insertDateHeaders(messages: List<Message>): MutableList<MessageItem> {
        val list = mutableListOf<MessageItem>()
        if (messages.isEmpty()) return list
        val first = messages.first()
        val key = TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(first.timestamp))
        // Starting currentDate at the first key stops the loop from adding a second separator
        // before the first message.
        var currentDate: String? = key
        list.add(MessageItem.Separator(key))
        // A separator is added whenever the day of the message changes
        messages.forEach {
            // Keys are ISO strings of the start of day, so messages at 09:00 and 23:59 on the same
            // day give equal keys.
            val timestamp = TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(it.timestamp))
            // Only neighbouring messages are compared, so input must already be grouped by day:
            // days A, A, B give Sep(A), m1, m2, Sep(B), m3, while A, B, A give three separators.
            if (timestamp != currentDate) {
                currentDate = timestamp
                list.add(MessageItem.Separator(timestamp))
            }
            list.add(it.toMessageItem())
        }
        return list
    }

    fun clearMessages() {
        eventSubscription?.dispose()
        // Success needs no UI update; only a failure is reported.
        eventSubscription = galsatiaRepository.markCurrentThreadRead()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun updateInputState(text: CharSequence?) {
        // While a send is in flight the state set by sendMessage is kept, so typing cannot switch
        // it back before postMessage finishes.
        if (inputStateData.value == MessagesInputState.InProgress) return
        inputStateData.value = if (text.isNullOrBlank()) {
            MessagesInputState.Disabled
        } else {
            MessagesInputState.Enabled
        }
    }

    fun navigateWithDefaultLabel(id: Int, offset: Int, label: ((Itinerary) -> String?) = { null }) {
        // Runs synchronously on the caller's thread, unlike the other repository calls here; the
        // default label returns null for every itinerary.
        galsatiaRepository.logLabelEvent(id, offset, label)
    }

    fun sendMessage(text: String) {
        // The offline check comes first, so even blank text reports error_offline when there is no
        // connection.
        if (!networkUtils.hasInternetAccess()) {
            errorData.value = Event(ResourceIdsPrimary.error_offline to null)
            return
        }

        // Blank text returns without touching the input state or errorData.
        if (text.isBlank()) return

        // Set before subscribing so updateInputState ignores typing for the whole request.
        inputStateData.value = MessagesInputState.InProgress

        sendSubscription?.dispose()
        sendSubscription = galsatiaRepository.postMessage(text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The cleared text is blank, so Disabled matches what updateInputState would pick
                // for it.
                inputStateData.value = MessagesInputState.Disabled
                inputTextData.value = ""
            }, {
                // The typed text is not cleared on failure, so the state returns to Enabled for a
                // retry.
                inputStateData.value = MessagesInputState.Enabled
                errorData.value = Event(ResourceIdsPrimary.error_messaging to it)
            })
    }

    fun markRead(id: Long) {
        // markRead and markNotificationMessagesRead use separate fields, so both can run at once;
        // a second call of the same method cancels the first.
        readSubscription?.dispose()
        readSubscription = galsatiaRepository.markThreadRead(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun markNotificationMessagesRead(id: Long) {
        deleteSubscription?.dispose()
        deleteSubscription = galsatiaRepository.markNotificationMessagesRead(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun observeLoggedIn() {

        loggedInSubscription?.dispose()
        // Stays subscribed and updates loggedInData on every emission until disposed.
        loggedInSubscription = galsatiaRepository.observeOtherItinerariesHaveMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loggedInData.value = it
            }, {
                errorData.value = Event(null to it)
            })
    }

    fun editMessage(id: Long) {
        editSubscription?.dispose()
        editSubscription = galsatiaRepository.switchToItinerary(id, null, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The Long returned by switchToItinerary is wrapped in an Event for dateData;
                // failures carry error_itinerary.
                dateData.value = Event(it)
            }, {
                errorData.value = Event(ResourceIdsPrimary.error_itinerary to it)
            })
    }

    fun observeItinerary(id: Long, itineraryName: String) {
        routesSubscription?.dispose()
        // Each holder emitted by loadHolderFlow is checked against id, so one subscription can
        // post several match or mismatch events.
        routesSubscription = galsatiaRepository.loadHolderFlow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ holder ->
                if (id == holder.id) {
                    itineraryMatchData.value = Event(id)
                } else {
                    itineraryMismatchData.value = Event(id to itineraryName)
                }
            }, {
                errorData.value = Event(ResourceIdsPrimary.error_itinerary to it)
            })
    }

    fun loadSettings() {
        settingsSubscription?.dispose()
        // The success result is ignored; only failures reach errorData.
        settingsSubscription = galsatiaRepository.fetchNewMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                errorData.value = Event(null to it)
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing every field stops callbacks from writing to LiveData after the ViewModel is
        // cleared.
        screenSubscription?.dispose()
        itinerarySubscription?.dispose()
        dataSubscription?.dispose()
        loggedInSubscription?.dispose()
        sendSubscription?.dispose()
        messagesSubscription?.dispose()
        routesSubscription?.dispose()
        editSubscription?.dispose()
        deleteSubscription?.dispose()
        readSubscription?.dispose()
        countSubscription?.dispose()
        settingsSubscription?.dispose()
        eventSubscription?.dispose()
    }

    fun observeUnreadCount() {
        countSubscription?.dispose()
        // Each new count replaces unreadCountData; observeScreen starts this subscription.
        countSubscription = galsatiaRepository.observeUnreadCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                unreadCountData.value = it
            }, {
                errorData.value = Event(null to it)
            })
    }
}
