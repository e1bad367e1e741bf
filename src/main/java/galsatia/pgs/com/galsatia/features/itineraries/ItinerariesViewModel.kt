/*
 * Holds the itinerary list screen's state. Two repository streams (a StateFlow from profile
 * changes and a LiveData from settings changes) feed ItinerariesState to the UI, and every
 * emission passes through handleItineraries so a pending selection can be resolved. Clicks and
 * delete requests become Actions kept in Compose state, which the UI reads and clears with
 * dismissAction. Switching saves the chosen itinerary in a coroutine and publishes SwitchData or
 * an error wrapped in Event. Deletion runs as an RxJava Single, and its loading feedback flows
 * through eventLiveData.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import android.app.ActivityOptions
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.itinerary.AuthRepository
import app.itinerary.ItineraryRepository
import app.itinerary.observeProfileChanges
import app.itinerary.observeSettingsChanges
import app.db.Itinerary
import app.itinerary4.ItineraryRemover
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import resources.R
import app.itinerary.task.ItineraryTaskManager
import app.utils.Event
import app.utils.SchedulerProvider
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Itinerary data, work scheduling, task state, removal and login calls are all delegated to the
 * injected collaborators; this class keeps only UI state and the removal Disposable.
 */
class ItinerariesViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val serviceStarter: ItineraryWorkScheduler,
    private val downloadTaskManager: ItineraryTaskManager,
    private val itineraryDeletionManager: ItineraryRemover,
    private val authManager: AuthRepository,
) : ViewModel() {

    private val eventLiveData = MutableLiveData<ViewEvent>()
    /**
     * Holds the id of a clicked shared itinerary until handleItineraries resolves it on a later
     * list emission and clears it.
     */
    private val selectedItineraryIdLiveData = MutableLiveData<Long?>()
    private val switchLiveData = MutableLiveData<Event<SwitchData>>()
    private val refCodeLiveData = MutableLiveData<Event<Unit>>()
    private val errorLiveData = MutableLiveData<Event<Pair<Int, Throwable>>>()
    /**
     * Compose state, so a composable that reads getActionState recomposes when setAction replaces
     * the value; Dismiss is the starting value and the one dismissAction restores.
     */
    private val actionState = mutableStateOf<Action>(Action.Dismiss)
    /**
     * The pending removal from deleteItinerary; it is replaced on each new deletion and disposed
     * in onCleared.
     */
    var subscription: Disposable? = null

    sealed class ViewEvent {
        data class Show(@StringRes val stringRes: Int) : ViewEvent()
        data object Hide : ViewEvent()
    }

    /**
     * Upstream is collected only while someone collects, and for 5 s after the last collector
     * leaves. An error posts one event and ends the flow, leaving the last state in place. Until
     * the first emission, the value is the initial state with both flags false.
     */
    private val stateFlow = galsatiaRepository
        .observeProfileChanges()
        .catch { ex -> errorLiveData.value = Event(R.string.errorFetchingData to ex) }
        .onEach { handleItineraries(it.itineraries) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ItinerariesState(emptyList(), false, false)
        )

    /**
     * The map runs on the main thread for each value delivered while the LiveData is observed, and
     * it calls handleItineraries before observers see the state.
     */
    private val itinerariesLiveData = galsatiaRepository
        .observeSettingsChanges()
        .catch { ex -> errorLiveData.value = Event(R.string.errorFetchingData to ex) }
        .asLiveData()
        .map { state ->
            state.also { handleItineraries(it.itineraries) }
        }

    fun getActionState() = actionState.value

    /**
     * Exposed as the read-only LiveData type, so only this class changes the selection.
     */
    val selectedItineraryIdState
        get() = selectedItineraryIdLiveData as LiveData<Long?>

    fun getErrorLiveData(): LiveData<Event<Pair<Int, Throwable>>> = errorLiveData

    fun getItinerariesLiveData(): LiveData<ItinerariesState> = itinerariesLiveData
    fun getStateFlow(): StateFlow<ItinerariesState> = stateFlow
    fun getRefCodeLiveData(): LiveData<Event<Unit>> = refCodeLiveData

    fun getEventLiveData(): LiveData<ViewEvent> = eventLiveData

    fun getSwitchLiveData(): LiveData<Event<SwitchData>> = switchLiveData

    fun dismissAction() {
        setAction(Action.Dismiss)
    }

    /**
     * Picks the delete prompt from the current stateFlow value. If the user is not authenticated,
     * an owned itinerary gives Delete. If authenticated but unable to manage itineraries, it gives
     * RemoveOnlyFromThisDevice, and with both flags true it gives AllOptions. Since the initial
     * state has both flags false, an Owned item yields Delete before the first emission.
     */
    fun onItineraryDelete(itinerary: ItineraryModel) {
        val action = when (itinerary) {
            is ItineraryModel.Owned -> stateFlow.value.run {
                when {
                    !userIsAuthenticated -> Action.ItineraryAction.DeleteAction.Delete(itinerary)
                    !userCanManageItineraries -> Action.ItineraryAction.RemoveOptions.RemoveOnlyFromThisDevice(itinerary)
                    else -> Action.ItineraryAction.RemoveOptions.AllOptions(itinerary)
                }
            }

            is ItineraryModel.Shared -> Action.ItineraryAction.RemoveOptions.RemoveFromAllDevices(itinerary)
        }
        setAction(action)
    }

    /**
     * Owned itineraries switch at once using their remote id. A shared one is only marked selected
     * and its directory work is enqueued, and handleItineraries switches once an emission shows it
     * ready.
     */
    fun onItineraryClick(itineraryModel: ItineraryModel) {
        when (itineraryModel) {
            is ItineraryModel.Owned -> switchItinerary(
                newRefCode = itineraryModel.refCode,
                itineraryId = itineraryModel.remoteItineraryId
            )

            is ItineraryModel.Shared -> {
                selectedItineraryIdLiveData.value = itineraryModel.itineraryId
                serviceStarter.enqueueDirectory(itineraryModel.refCode)
            }
        }
    }

    /**
     * Dismisses the current action and shows the loading message, then awaits removeLogin with the
     * model's prefix and suffix. Success needs no further step and failure posts an error; Hide is
     * set after either result.
     */
    fun claimItinerary(itineraryModel: ItineraryModel) {
        viewModelScope.launch {
            dismissAction()
            eventLiveData.value = ViewEvent.Show(R.string.loading_stuff)
            authManager.removeLogin(
                operatorCode = itineraryModel.referencePrefix,
                referenceCode = itineraryModel.referenceSuffix
            ).run {
                onSuccess {  }
                onFailure {
                    errorLiveData.value = Event(R.string.errorFetchingData to it)
                }
            }
            eventLiveData.value = ViewEvent.Hide
        }
    }

    /**
     * Passes the message id, button id and a per-itinerary label function to the repository; the
     * default label returns null for every itinerary.
     */
    fun showMessage(
        @StringRes messageRes: Int,
        buttonRes: Int,
        label: (Itinerary) -> String? = { null }
    ) {
        galsatiaRepository.logLabelEvent(messageRes, buttonRes, label)
    }

    fun setAction(action: Action) {
        actionState.value = action
    }

    /**
     * Saves the ref code and id in viewModelScope, then publishes SwitchData with the optional
     * ActivityOptions. A successful save that returns null is reported with
     * error_switching_itinerary, the same id a failed save gets.
     */
    fun switchItinerary(
        newRefCode: String,
        itineraryId: Long?,
        options: ActivityOptions? = null
    ) {
        viewModelScope.launch {
            galsatiaRepository.saveItinerarySuspend(newRefCode, itineraryId).run {
                onSuccess {
                    if (it != null) {
                        switchLiveData.value = Event(SwitchData(it, options))
                    } else errorLiveData.value =
                        Event(R.string.error_switching_itinerary to Exception("Itinerary is null"))
                }
                onFailure {
                    errorLiveData.value = Event(R.string.error_switching_itinerary to it)
                }
            }
        }
    }

    /**
     * Called for each emission from both state sources. Example: the selected id is 7 and the list
     * holds a Shared item 7 with isReady false, so the method returns and 7 stays selected. A
     * later emission with the item ready switches with a null itinerary id and clears the
     * selection.
     */
    fun handleItineraries(itineraries: List<ItineraryModel>) {
        val currentSelectedItineraryId = selectedItineraryIdState.value

        val newSelectedItinerary =
            itineraries.firstOrNull { it -> it.itineraryId == currentSelectedItineraryId }

        // Only a shared itinerary that is not yet ready returns early and keeps the current
        // selection. Every other outcome (owned or ready shared after switching, or no match)
        // falls through to the reset below.
        when (newSelectedItinerary) {
            is ItineraryModel.Owned ->
                switchItinerary(
                    newRefCode = newSelectedItinerary.refCode,
                    itineraryId = newSelectedItinerary.remoteItineraryId
                )

            is ItineraryModel.Shared -> {
                if (!newSelectedItinerary.isReady) {
                    return
                }
                switchItinerary(newRefCode = newSelectedItinerary.refCode, itineraryId = null)
            }

            null -> {
            }
        }

        selectedItineraryIdLiveData.value = null
    }

    /**
     * The constructor types pin the model subtype: Delete, AllOptions and RemoveOnlyFromThisDevice
     * carry only an Owned itinerary, and RemoveFromAllDevices carries only a Shared one.
     */
    sealed class Action {
        data object Dismiss : Action()

        sealed class ItineraryAction(open val model: ItineraryModel) : Action() {
            sealed class DeleteAction(override val model: ItineraryModel.Owned) : ItineraryAction(model) {
                data class Delete(override val model: ItineraryModel.Owned) : DeleteAction(model)
            }
            sealed class RemoveOptions(override val model: ItineraryModel) : ItineraryAction(model) {
                data class AllOptions(override val model: ItineraryModel.Owned) : RemoveOptions(model)
                data class RemoveOnlyFromThisDevice(override val model: ItineraryModel.Owned) : RemoveOptions(model)
                data class RemoveFromAllDevices(override val model: ItineraryModel.Shared) : RemoveOptions(model)
            }
        }
    }

    /**
     * Snapshot emitted by both repository streams; the two flags decide the prompt chosen in
     * onItineraryDelete.
     */
    data class ItinerariesState(
        val itineraries: List<ItineraryModel>,
        val userCanManageItineraries: Boolean,
        val userIsAuthenticated: Boolean,
    )

    /**
     * Payload of a successful switch: the saved Itinerary plus the ActivityOptions passed to
     * switchItinerary, which is null by default.
     */
    data class SwitchData(
        val itinerary: Itinerary,
        val activityOptions: ActivityOptions?,
    )

    /**
     * Disposes an unfinished removal; coroutines in viewModelScope are cancelled with the
     * ViewModel itself.
     */
    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }

    /**
     * Disposing the previous subscription first means only the latest removal's result is
     * observed.
     */
    fun deleteItinerary(itineraryModel: ItineraryModel.Owned) {
        dismissAction()
        subscription?.dispose()
        // Work runs on the io scheduler and results arrive on the main thread, where LiveData
        // values may be set. doOnSubscribe fires on the calling thread when subscribe is called,
        // so this method must run on the main thread. doOnTerminate sets Hide before the success
        // or error handler runs.
        subscription = itineraryDeletionManager.buildRemovalSingle(itineraryModel.itineraryId, itineraryModel.refCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventLiveData.value = ViewEvent.Show(R.string.loading_stuff) }
            .doOnTerminate { eventLiveData.value = ViewEvent.Hide }
            .subscribe({
                // A ready itinerary gets ok_got_it as its button and one not ready gets
                // submit_tick_uploaded_files; the label function returns the deleted ref code for
                // every itinerary.
                showMessage(
                    messageRes = R.string.tick_uploaded_files_message,
                    buttonRes = if (itineraryModel.isReady) R.string.ok_got_it else R.string.submit_tick_uploaded_files
                ) { itineraryModel.refCode }
                // Offline map work for an itinerary that is not ready is cancelled, and its task
                // is marked failed under the mapOffline key.
                if (!itineraryModel.isReady) {
                    serviceStarter.cancelOfflineMapsDownload(itineraryModel.itineraryId)
                    downloadTaskManager.failTask(itineraryModel.itineraryId, "mapOffline")
                }
                // If the deleted itinerary was selected, the view moves to the ref code returned
                // by the deletion (looked up by that code: the deleted itinerary's id is gone). An
                // empty ref code emits a refCodeLiveData event instead of switching.
                if (itineraryModel.isSelected) {
                    val refCode = it.refCode
                    if (refCode.isEmpty()) {
                        // Nothing is left: the saved last reference is cleared, so the next start goes to login too.
                        itineraryDeletionManager.resolveLastLogged(it)
                        refCodeLiveData.value = Event(Unit)
                    } else {
                        switchItinerary(refCode, null)
                    }
                }
            }) {
                // Any removal error becomes an errorFetchingData event; Hide was already set by
                // doOnTerminate.
                errorLiveData.value = Event(R.string.errorFetchingData to it)
            }
    }

    /** The message of the work in progress (a download, a removal), null when there is none. */
    val refreshingLiveData: LiveData<Int?> = eventLiveData.map { (it as? ViewEvent.Show)?.stringRes }
}
