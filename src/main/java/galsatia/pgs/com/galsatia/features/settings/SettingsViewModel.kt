/*
 * Backs the settings screen by turning the repository's current-itinerary flow into a `UiState`
 * and running account actions: renaming a trip, removing the user and toggling updates. Progress
 * is reported through `loading`, and one-shot navigation and error messages go out as `Event`
 * wrappers on `loginState` and `messages`. Each error message pairs a string resource with its
 * throwable.
 */
package galsatia.pgs.com.galsatia.features.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.asset.CurrentItineraryData
import app.db.Itinerary
import app.itinerary2.ItineraryRepository
import app.utils.Event
import app.utils.SchedulerProvider

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.repository.CannotRemoveUserException

class SettingsViewModel(
  private val schedulersProvider: SchedulerProvider,
  private val mainRepository: ItineraryRepository
) : ViewModel() {
  /**
   * Holds only the latest rename subscription; it is disposed before a new rename starts and when
   * the ViewModel is cleared.
   */
  private var disposable: Disposable? = null
  private val _loading = MutableLiveData<Boolean>()
  private val _loginState = MutableLiveData<Event<SettingsEvent>>()
  private val _messages = MutableLiveData<Event<Pair<Int, Throwable?>>>()

  val messages: LiveData<Event<Pair<Int, Throwable?>>>
    get() = _messages

  val loading: LiveData<Boolean>
    get() = _loading

  val loginState: LiveData<Event<SettingsEvent>>
    get() = _loginState

  sealed class SettingsEvent {
    data object Login : SettingsEvent()
  }

  sealed class UiState {
    data object InProgress : UiState()
    data class DataLoaded(
      val itineraryData: CurrentItineraryData,
      val showStayCards: Boolean,
      val name: String?,
      val areNotificationsEnabled: Boolean,
      val email: String?
    ) : UiState()
  }

  /**
   * Starts as `InProgress` and keeps the upstream alive for 5 s after the last collector leaves,
   * so a quick resubscribe does not restart it. After `catch` handles an error the flow completes,
   * and `state` keeps its last value.
   */
  val state = mainRepository.observeCurrentItineraryData()
    .map { state ->
      val itineraryData = state.itinerary
      val itinerary = itineraryData.itinerary
      // Stay cards need all three conditions: a STAY itinerary, stay data present, and personal
      // details required.
      val showStayCards =
        itinerary.type == Itinerary.ItineraryType.STAY && itineraryData.stayData != null && itinerary.isRequirePersonalDetails
      var name: String? = itinerary.clientName
      // Example: `clientName` "Ana Diaz" matching a client whose `friendlyName` is "Ana" gives
      // "Ana"; with no match, "Ana Diaz" is kept.
      val client = itineraryData.clients.firstOrNull { client -> client.fullName == name }
      // The matching client's friendly name replaces the owner's name only when it is set.
      val friendlyName = client?.friendlyName
      if (friendlyName != null) {
        name = friendlyName
      }
      // If no name was found, a TRIP with auth data falls back to the auth user name, or "" when
      // that is null; other types keep null.
      if (name == null) {
        val lastAuthData = itineraryData.authData
        if (itinerary.type == Itinerary.ItineraryType.TRIP && lastAuthData != null) {
          name = lastAuthData.authUserName ?: ""
        }
      }
      UiState.DataLoaded(
        itineraryData,
        showStayCards,
        name,
        state.areNotificationsEnabled,
        state.authEmail
      ) as UiState
    }
    .catch { error -> _messages.value = Event(R.string.common_err to error) }
    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UiState.InProgress)

  fun saveItinerary(itinerary: Itinerary, friendlyName: String) {
    disposable?.dispose()
    // The work runs on the IO scheduler and results arrive on the main thread, where the LiveData
    // `value` setter is allowed. `doFinally` clears `loading` after success, error or disposal.
    disposable = mainRepository.updateFriendlyName(itinerary, friendlyName)
      .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
      .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
      .doOnSubscribe { _loading.value = true }
      .doFinally { _loading.value = false }
      .subscribe(
        { mainRepository.logTextEvent(R.string.notification_title, R.string.set_trip_success, friendlyName) },
        { _messages.value = Event(R.string.edit_stay_bind_failed to it) })
  }

  override fun onCleared() {
    super.onCleared()
    disposable?.dispose()
  }

  fun removeUser() {
    viewModelScope.launch {
      _loading.value = true
      // `removeUser` returns a `Result`. On success it emits `Login`; a
      // `CannotRemoveUserException` gets its own message text.
      mainRepository.removeUser()
        .onSuccess { _loginState.value = Event(SettingsEvent.Login) }
        .onFailure { _messages.value = Event((if (it is CannotRemoveUserException) R.string.common_err_cant_delete_user else R.string.common_err) to it) }
      _loading.value = false
    }
  }

  fun removeUserSafely() {
    // Unlike `removeUser`, this emits `Login` in `finally`, so navigation happens even after a
    // failure has been reported.
    viewModelScope.launch {
      _loading.value = true
      try {
        mainRepository.removeUserSafely()
      } catch (error: Exception) {
        _messages.value = Event(R.string.common_err to error)
      } finally {
        _loading.value = false
        _loginState.value = Event(SettingsEvent.Login)
      }
    }
  }

  fun enableUpdates(enable: Boolean) {
    // The setting is stored first, then a confirmation event is logged with no label.
    mainRepository.updateSetting(enable)
    mainRepository.logTextEvent(
      R.string.notification_title,
      if (enable) R.string.successfully_enabled_updates else R.string.successfully_disable_updates,
      null
    )
  }

  /**
   * By default, `label` yields null for every itinerary.
   */
  fun notifyUser(title: Int, message: Int, label: (Itinerary) -> String? = { null }) {
    mainRepository.logEvent(title, message, label)
  }
}
