/*
 * Restores the saved itinerary on viewModelScope and turns the outcome into one-shot Event values
 * that StartActivity reads through EventObserver. An inspiration-type itinerary becomes
 * InspirationEvent with its refNumber, any other itinerary becomes ItineraryEvent, a stay missing
 * mandatory fields becomes LoginFormEvent with its time zone, and NotFound becomes LoginEvent. A
 * failed Result is sent on errorEvents instead. Broadcast receiver registration is forwarded to
 * the restorer unchanged.
 */
package galsatia.pgs.com.galsatia.features.start

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.Disposable
import app.utils.Event
import kotlinx.coroutines.launch
import app.db.Itinerary
import app.itinerary.ItineraryRestorer

class StartViewModel(private val startRepository: ItineraryRestorer) : ViewModel() {
    private val _navigationEvents = MutableLiveData<Event<NavigationEvent>>()
    val navigationEvents: LiveData<Event<NavigationEvent>> = _navigationEvents
    private val _errorEvents = MutableLiveData<Event<Throwable>>()
    val errorEvents: LiveData<Event<Throwable>> = _errorEvents
    private var subscription: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }

    fun checkStartState() {
        viewModelScope.launch {
            // restoreItinerary returns a Result, so exactly one of the success mapping and the
            // error branch below fires.
            val result = startRepository.restoreItinerary()
            result.onSuccess { event ->
                when (event) {
                    is ItineraryRestorer.LoadResult.ItineraryResult -> {
                        if (event.itinerary.type == Itinerary.ItineraryType.INSPIRATION) {
                            // Setting value directly is valid because viewModelScope runs on the
                            // main dispatcher.
                            _navigationEvents.value =
                                Event(NavigationEvent.InspirationEvent(event.itinerary.refNumber))
                        } else {
                            _navigationEvents.value =
                                Event(NavigationEvent.ItineraryEvent(event.autoOpeningRefCode))
                        }
                    }

                    is ItineraryRestorer.LoadResult.StayWithoutMandatoryFieldsResult -> _navigationEvents.value =
                        Event(NavigationEvent.LoginFormEvent(event.itinerary.timeZone))

                    is ItineraryRestorer.LoadResult.NotFound -> _navigationEvents.value =
                        Event(NavigationEvent.LoginEvent)
                }
            }
            // Non-null only for a failed Result.
            result.exceptionOrNull()?.let { exception ->
                _errorEvents.value = Event(exception)
            }
        }
    }

    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        // The spread operator passes the caller's pairs through as the restorer's own vararg.
        startRepository.registerReceivers(*receivers)
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        startRepository.unregisterReceivers(*receivers)
    }

    /**
     * Sealed, so the when in StartActivity must cover all four cases.
     */
    sealed class NavigationEvent {
        data class ItineraryEvent(val autoOpeningRefCode: String?) : NavigationEvent() {
            override fun toString() = "Itinerary(autoOpeningRefCode=$autoOpeningRefCode)"
        }

        data class InspirationEvent(val refCode: String) : NavigationEvent() {
            override fun toString() = "Inspiration(refCode=$refCode)"
        }

        data class LoginFormEvent(val timeZone: String?) : NavigationEvent() {
            override fun toString() = "LoginForm(timeZone=$timeZone)"
        }

        /**
         * equals matches any LoginEvent by type, and hashCode is a fixed constant to stay
         * consistent with it.
         */
        object LoginEvent : NavigationEvent() {
            override fun equals(other: Any?): Boolean = other is LoginEvent

            override fun hashCode() = 2129127644

            override fun toString() = "Login"
        }
    }
}
