/*
 * Loads and changes a room's do-not-disturb state through the itinerary repository and exposes the
 * results as LiveData. Each load or request first disposes the subscription it last started. Work
 * runs on the IO scheduler and results arrive on the main scheduler, which is where the LiveData
 * values are set. Failures from the room-number, request and cancel calls become one-shot Events
 * that pair a string resource with the throwable, while failures from the status and time-window
 * loads are dropped. onCleared disposes every held subscription.
 */
package galsatia.pgs.com.galsatia.features.dnd.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.Itinerary
import io.reactivex.disposables.Disposable
import app.itinerary.ItineraryRepository
import res.R
import screens.ScreenType
import app.dnd.DndItem
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.utils.TimeMath

class DoNotDisturbViewModel(private val schedulersProvider: SchedulerProvider, private val galsatiaRepository: ItineraryRepository) : ViewModel() {

    private var statusSubscription: Disposable? = null

    private var screenSubscription: Disposable? = null

    private var scheduleSubscription: Disposable? = null

    private var stateSubscription: Disposable?  = null

    private var toggleSubscription : Disposable? = null

    private var extraSubscription : Disposable? = null

    private var timeWindowSubscription : Disposable? = null

    private val roomNumberLive = MutableLiveData<String>()

    private val statusLive = MutableLiveData<DndItem>()

    var minutes = 0L

    /**
     * Together with minutes, this gives a cut-off of 11:00 (totalMinutes 660) until loadTimeWindow
     * replaces it.
     */
    var hours = 11L

    private val errorLive = MutableLiveData<Event<Pair<Int,Throwable>>>()

    val statusLiveData : LiveData<DndItem>
        get() = statusLive

    val errorLiveData : LiveData<Event<Pair<Int,Throwable>>>
        get() = errorLive

    val roomNumberLiveData : LiveData<String>
        get() = roomNumberLive

    /**
     * True after a status load or a successful request; false again after clearStatus or a
     * successful toggle.
     */
    val hasStatus : Boolean
        get() = statusLive.value != null

    /**
     * Example: hours 11 and minutes 30 give 11*60+30 = 690.
     */
    val totalMinutes : Long
        get() = hours*60+minutes

    fun loadTimeWindow() {
         timeWindowSubscription?.dispose()
         timeWindowSubscription = galsatiaRepository.loadHolderFlow()
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribeOn(schedulersProvider.getIoScheduler())
            .subscribe({ itinerary -> itinerary.dndCutOffTime?.let { stringValue ->
                // The time is stored as "hours:minutes"
                stringValue.split(":")?.let { values ->
                    hours = values[0].toLong()
                    // Example: "21:45" sets hours to 21 and minutes to 45; if the itinerary has no
                    // cut-off time, the previous values stay.
                    minutes = values[1].toLong()
                }
            } },
             { /* Errors are ignored */ }
          )
    }

    fun loadStatusForToday() {
        statusSubscription?.dispose()
        // The status is looked up for the date derived from the current clock time, so a call
        // after midnight queries the new day.
        statusSubscription = galsatiaRepository.loadDndStatus(TimeMath.convertFromMillis(System.currentTimeMillis()))
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribeOn(schedulersProvider.getIoScheduler())
            .subscribe(
                { status -> statusLive.setValue(status) },
                { /* Errors are ignored */ }
            )

    }

    /**
     * Only a non-null value from the result is published, so an empty result leaves the last room
     * number in place.
     */
    fun loadRoomNumber(screen: ScreenType) {
        screenSubscription?.dispose()
        screenSubscription = galsatiaRepository.loadScreenItinerary(screen)
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribeOn(schedulersProvider.getIoScheduler())
            .subscribe(
                { autoOpeningResult -> autoOpeningResult.value?.let { roomNumber -> roomNumberLive.setValue(roomNumber) } },
                { error -> errorLive.setValue(Event(R.string.errorRequestAutoOpeningGuide to error)) }
            )
    }

    /**
     * Forwards directly to the repository without a subscription, so nothing here tracks or
     * reports its outcome; by default label yields null for any itinerary.
     */
    fun setRoomLabel(ticketId: Int, screenId: Int, label: (Itinerary) -> String? = { null }, roomId: Long? = null) {
        galsatiaRepository.logLabelEvent(ticketId, screenId, label, roomId)
    }

    /**
     * Makes hasStatus false without contacting the repository.
     */
    fun clearStatus() {
        statusLive.setValue(null)
    }

    fun observeRoomDetails(setRoomNumberId: Long, unsetRoomNumberId:Long, roomNumber: String) {
        scheduleSubscription?.dispose()
        // A successful request replaces statusLive with the status the repository returns.
        scheduleSubscription = galsatiaRepository.sendDndRequest(setRoomNumberId, unsetRoomNumberId, roomNumber)
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribeOn(schedulersProvider.getIoScheduler())
            .subscribe(
                { status ->
                    statusLive.setValue(status)
                },
                { error -> errorLive.setValue(Event(R.string.errorRequestContent to error)) }
            )
    }

    override fun onCleared() {
        statusSubscription?.dispose()
        screenSubscription?.dispose()
        scheduleSubscription?.dispose()
        stateSubscription?.dispose()
        toggleSubscription?.dispose()
        extraSubscription?.dispose()
        timeWindowSubscription?.dispose()
        super.onCleared()
    }

    /**
     * Cancels by the current status's requestedAt when a status exists, otherwise by
     * setRoomNumberId; on success the status is cleared to null.
     */
    fun toggleDoNotDisturb(setRoomNumberId: Long) {
        toggleSubscription?.dispose()
        toggleSubscription = galsatiaRepository.cancelDndRequest(
            statusLive.value?.requestedAt ?: setRoomNumberId)
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribeOn(schedulersProvider.getIoScheduler())
            .subscribe(
                { statusLive.setValue(null) },
                { error -> errorLive.setValue(Event(R.string.errorToggleActivity to error)) }
            )
    }
}
