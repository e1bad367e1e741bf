package galsatia.pgs.com.galsatia.features.inspirations

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.InspirationUpdateEvent
import app.itinerary.AuthRepository
import app.itinerary.InspirationRepoData
import app.itinerary.PairToItineraryMapper
import app.itinerary4.AppDataResetter
import app.itinerary4.InspirationRepository
import app.model.AuthState
import app.utils.Event
import app.utils.SchedulerProvider
import database2.DbInspiration
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import injection.AnalyticsLogger
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import logging.AppLogger
import pm.AutoOpeningResult

/**
 * The inspiration screen's data: the stored inspiration of the reference code with its overlays
 * (one per picture, grouped by row), the contact options, refresh, logout and account removal.
 */
class InspirationsViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val inspirationRepository: InspirationRepository,
    private val serviceStarter: ItineraryWorkScheduler,
    private val authRepository: AuthRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val appDataCleaner: AppDataResetter
) : ViewModel() {

    enum class ContactType { EMAIL, PHONE }

    data class Args(val isChild: Boolean, val newlyLogged: Boolean, val refCode: String)

    data class InspirationState(val data: InspirationRepoData, val isLoading: Boolean)

    private val _inspirationState = MutableLiveData<InspirationState>()
    private val _loading = MutableLiveData<Boolean>()
    private val _inspiration = MutableLiveData<Event<DbInspiration>>()
    private val _contact = MutableLiveData<Event<Pair<String, ContactType>>>()
    private val _auth = MutableLiveData<Event<AuthState>>()
    private val disposables = CompositeDisposable()
    private var args: Args? = null

    val inspirationState: LiveData<InspirationState> get() = _inspirationState
    val loadingLiveData: LiveData<Boolean> get() = _loading
    val inspirationLiveData: LiveData<Event<DbInspiration>> get() = _inspiration
    val contactLiveData: LiveData<Event<Pair<String, ContactType>>> get() = _contact
    val authLiveData: LiveData<Event<AuthState>> get() = _auth

    /**
     * Reads the inspiration; a newly logged one also has this device's push token registered for
     * it when Play Services can deliver pushes.
     */
    fun load(args: Args, isGooglePlayAvailable: Boolean, isAddTracking: Boolean) {
        this.args = args
        if (isAddTracking) analyticsLogger.logReferenceOpened(args.refCode)
        loadInspiration(args.refCode, isGooglePlayAvailable && args.newlyLogged)
    }

    /** An update of this inspiration (or of an unnamed one) ends the refresh and reads it again. */
    fun onUpdate(event: InspirationUpdateEvent, isGooglePlayAvailable: Boolean) {
        val refCode = args?.refCode ?: return
        if (event.refCode != null && event.refCode != refCode) return
        _loading.value = false
        loadInspiration(refCode, isGooglePlayAvailable && event.updated)
    }

    private fun loadInspiration(refCode: String, registerForPushes: Boolean) {
        val previous = _inspirationState.value?.data ?: InspirationRepoData(null, emptyList(), null)
        _inspirationState.value = InspirationState(previous, true)
        disposables.add(Single.fromCallable {
            val itinerary = galsatiaDatabase.itineraryDao.getItineraryByReference(refCode)
            if (registerForPushes && itinerary != null) serviceStarter.enqueueTokenUpdate(itinerary.id)
            val inspiration = galsatiaDatabase.tripDao.findByName(refCode)
                ?: itinerary?.inspiration?.let { galsatiaDatabase.tripDao.findTrip(it) }
            PairToItineraryMapper(
                AutoOpeningResult(inspiration?.let { it to inspirationRepository.buildDayItems(it) }) to
                        AutoOpeningResult(itinerary?.inspirationsLabel ?: inspiration?.label)
            )
        }
            .subscribeOn(schedulersProvider.getIoScheduler())
            .observeOn(schedulersProvider.getMainScheduler())
            .subscribe({ _inspirationState.value = InspirationState(it, false) }, {
                AppLogger.logError(it)
                _inspirationState.value = InspirationState(previous, false)
            }))
    }

    /**
     * With a SIM and both an email address and a phone number the user picks one; otherwise the
     * email address is used, or the phone number when there is a SIM.
     */
    fun contactUs(isSimAbsent: Boolean) {
        val inspiration = _inspirationState.value?.data?.dbInspiration ?: return
        val email = inspiration.contactEmail
        val phone = inspiration.contactPhoneNumber
        when {
            !isSimAbsent && email != null && phone != null -> _inspiration.value = Event(inspiration)
            email != null -> contactAction(ContactType.EMAIL, email)
            !isSimAbsent && phone != null -> contactAction(ContactType.PHONE, phone)
        }
    }

    fun contactAction(type: ContactType, value: String) {
        _contact.value = Event(value to type)
    }

    /** Ends the session (the account stays) and clears the app's data as the login's logout does; then login. */
    fun logout() {
        viewModelScope.launch {
            _loading.value = true
            appDataCleaner.resetSession()
            _loading.value = false
            _auth.value = Event(AuthState.Login)
        }
    }

    /** Removes the user's account and clears the app's data; the screen then goes to login. */
    fun deleteAccount() {
        viewModelScope.launch {
            _loading.value = true
            authRepository.removeUser()
                .onSuccess { _auth.value = Event(AuthState.Login) }
                .onFailure { AppLogger.logError(it) }
            _loading.value = false
        }
    }

    /** With [refresh], downloads the inspiration again; the loading shows until its update event. */
    fun dismissAction(refresh: Boolean) {
        val refCode = args?.refCode
        if (refresh && refCode != null) {
            _loading.value = true
            serviceStarter.enqueueItineraryRefresh("ITINERARY_REF_NUMBER_KEY" to refCode)
        } else {
            _loading.value = false
        }
    }

    fun trackEvent(@StringRes category: Int, @StringRes action: Int) {
        analyticsLogger.logEvent(category, action, args?.refCode)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
