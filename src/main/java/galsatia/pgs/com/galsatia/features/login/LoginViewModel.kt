/*
 * Runs the login flow and holds its state. An operator code is looked up, a passcode or default
 * reference becomes a reference code, and the loaded itinerary goes to ItineraryHolder before a
 * navigation event is sent. Web sign-in builds an auth URL with a random state value and checks
 * that value on the redirect. It then logs in through AuthRepository and tries the account's
 * itineraries, default ones first. The form path combines formMode, formData and the stay from
 * loadStay or handleItineraryResult to submit name, e-mail and dates. Rx work shares one
 * CompositeDisposable cleared in onCleared, while coroutine work runs in viewModelScope.
 */
package galsatia.pgs.com.galsatia.features.login

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.DbAuthItinerary
import app.db.Itinerary
import app.documents.LatLng
import app.hotel.Hotel
import app.hotel.HotelGroup
import app.hotel.NearestStay
import app.hotel.toHotelGroup
import app.itinerary.AuthRepository
import app.itinerary.AuthToken
import app.itinerary.ItineraryLookupResult
import app.itinerary.ReferenceRepository
import app.localjson.LocalJsonProvider
import app.login.AuthUrlParser
import app.login2.FormData
import app.login2.FormMode
import app.login2.HotelType
import app.login2.OperatorData
import app.utils.Event
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirst
import logging.LogUtilsProvider
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID

/**
 * The login screens' state: the operator code and passcode path, the sign-in methods, the form
 * (name, e-mail, dates), the hotel group and the nearest stays. Shared by LoginActivity and its
 * fragments.
 */
class LoginViewModel(
    val referenceRepository: ReferenceRepository,
    private val authRepository: AuthRepository,
    private val itineraryHolder: ItineraryHolder,
    private val localJsonProvider: LocalJsonProvider,
    val errorLogger: LogUtilsProvider,
    private val contactAddress: String,
) : ViewModel() {

    /**
     * Loading carries no data and is dropped by withoutLoading; Ready holds the typed operator
     * code, optional header and description string ids, and whether the default-itinerary login
     * failed.
     */
    sealed class LoginState {
        data object Loading : LoginState()

        data class Ready(
            val userId: String = "",
            @StringRes val header: Int? = null,
            @StringRes val description: Int? = null,
            val defaultItineraryFailed: Boolean = false,
        ) : LoginState()
    }

    /**
     * Visible is used while a signed-in user exists; Hidden carries the sign-in methods to offer
     * otherwise.
     */
    sealed class LogoutState {
        sealed class Loaded : LogoutState() {
            data object Visible : Loaded()
            data class Hidden(val options: List<AuthMethod>) : Loaded()
        }
    }

    /**
     * Each navigation is wrapped in a new Event and exposed read-only through navigation.
     */
    private val navigationData = MutableLiveData<Event<LoginEvent.LoginNavigation>>()
    val navigation: LiveData<Event<LoginEvent.LoginNavigation>> = navigationData
    /**
     * Left public and mutable so showProgressOnSubscribe can post to it from outside the class.
     */
    val progressState = MutableLiveData<ProgressState>()
    val progress: LiveData<ProgressState> = progressState
    private val errorsData = MutableLiveData<Event<LoginEvent.LoginError>>()
    val errors: LiveData<Event<LoginEvent.LoginError>> = errorsData
    val background = MutableLiveData<Background?>()
    val locationRequest = MutableLiveData<Event<Unit>>()
    val operators = MutableLiveData<List<NearestStay>>()
    /**
     * Starts as Ready rather than Loading, so the copy calls in refresh, updateUserId and
     * updateState normally find a Ready to extend.
     */
    private val state = MutableStateFlow<LoginState>(LoginState.Ready())
    val uiState: StateFlow<LoginState> = state

    /** The sign-in methods the app ships (assets/auth_methods.json). */
    val documentGroup: List<AuthMethod> by lazy {
        // Every group in the asset's auth map is flattened into one list; entries whose
        // toAuthMethod gives null are dropped. Being lazy, it is built once, on first read.
        localJsonProvider.getAuthMethods().auth.values.flatten().mapNotNull { it.toAuthMethod(errorLogger) }
    }

    /**
     * The cast lets the auth state be mapped whatever type observeAuthState declares; any value
     * that is not AuthData, or is AuthData with a null authUser, maps to Hidden.
     */
    @Suppress("UNCHECKED_CAST")
    val logoutState: Flow<LogoutState> = (authRepository.observeAuthState() as Flow<Any?>).map { data ->
        if ((data as? app.itinerary.AuthData)?.authUser != null) LogoutState.Loaded.Visible
        else LogoutState.Loaded.Hidden(documentGroup)
    }

    /**
     * Set by continueLogin, selectOperator or restore; its code prefixes the passcode in login and
     * names the operator in submitForm.
     */
    var operatorData: OperatorData? = null
    var passcode: String? = null
    /**
     * Set to true by login and reset by onResume and the restore overloads; setLoadingMessage and
     * isAwaitingHotel read it.
     */
    var loginStarted: Boolean = false
    var formData: Pair<String, String>? = null
    private var formMode: FormMode? = null
    private var timeZoneId: String? = null
    /**
     * Set by handleItineraryResult; openItinerary chooses its navigation on whether it is null,
     * and getTimeZoneId and getItinerary read it first.
     */
    private var loaded: ItineraryLookupResult.ItineraryResult? = null
    private var pendingHotel: Hotel? = null
    /**
     * pendingMethod and authState are set together by authenticateWithWebService and checked by
     * onDeepLink; a redirect arriving before any web sign-in is ignored.
     */
    private var pendingMethod: AuthMethod? = null
    private var authState: String? = null
    private val selectedDates = MutableLiveData<Pair<ZonedDateTime, ZonedDateTime>?>()
    private val imageUrl = MutableLiveData<String>()
    private val names = MutableLiveData<String?>()
    private val stay = MutableLiveData<Triple<Itinerary, String?, app.db.StayData>>()
    private val hotels = MutableLiveData<HotelGroup>()
    private val urls = MutableLiveData<Event<String>>()
    /**
     * Every Rx subscription in this class is added here so onCleared can stop them all at once.
     */
    private val disposables = CompositeDisposable()
    private val parser = AuthUrlParser()

    override fun onCleared() {
        // Disposing stops running lookups, so their callbacks no longer write to LiveData once the
        // view model is gone.
        disposables.dispose()
    }

    private fun navigate(event: LoginEvent.LoginNavigation) {
        navigationData.value = Event(event)
    }

    private fun fail(error: LoginEvent.LoginError) {
        // Progress is hidden before the error is published, so no spinner stays over the error.
        progressState.value = ProgressState.HideProgress
        errorsData.value = Event(error)
    }

    /** A fresh start: nothing is logging in yet. */
    fun restore(isPlayFlavour: Boolean) {
        loginStarted = false
    }

    /**
     * Puts back the login progress kept across a recreated screen; isPlayFlavour is not read.
     */
    fun restore(operatorData: OperatorData?, passcode: String?, loginStarted: Boolean, isPlayFlavour: Boolean) {
        this.operatorData = operatorData
        this.passcode = passcode
        this.loginStarted = loginStarted
    }

    /** The form alone (from the start screen or the settings): the current itinerary's stay. */
    fun restoreForm(formMode: FormMode, formData: Pair<String, String>?, timeZoneId: String?) {
        this.formMode = formMode
        this.formData = formData
        this.timeZoneId = timeZoneId
        // timeZoneId is assigned before loadStay starts, so zoned() converts the loaded stay dates
        // in that zone.
        loadStay()
    }

    fun refresh(@StringRes header: Int, @StringRes description: Int) {
        // When the state is Loading a fresh Ready is used, so only header and description end up
        // set.
        val current = state.value as? LoginState.Ready ?: LoginState.Ready()
        state.value = current.copy(header = header, description = description)
    }

    fun onResume() {
        loginStarted = false
    }

    fun updateUserId(userId: String) {
        val current = state.value as? LoginState.Ready ?: LoginState.Ready()
        state.value = current.copy(userId = userId)
    }

    /**
     * Looks the operator up: one with a default reference logs in with it when it logs in by
     * itself (or [continueDefault] says so); otherwise the passcode is asked for.
     */
    fun continueLogin(continueDefault: Boolean) {
        // The code is trimmed; an empty or blank code returns at once with no progress and no
        // error.
        val code = (state.value as? LoginState.Ready)?.userId?.trim().orEmpty()
        if (code.isEmpty()) return
        progressState.value = ProgressState.ShowProgress()
        disposables.add(
            referenceRepository.loadOperator(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val data = response.toOperatorCodeInfo(code)
                    operatorData = data
                    val defaultPasscode = data.defaultPasscode
                    // With a default passcode and autoLogin, login starts straight away. With a
                    // default but neither autoLogin nor continueDefault, and with no default at
                    // all, the passcode screen opens.
                    if (defaultPasscode != null && (data.autoLogin || continueDefault)) {
                        // Progress is left on because login's lookup keeps it until
                        // handleItineraryResult or fail.
                        login(defaultPasscode)
                    } else {
                        progressState.value = ProgressState.HideProgress
                        navigate(LoginEvent.LoginNavigation.Passcode)
                    }
                }, { fail(LoginEvent.LoginError.Other(it, code)) })
        )
    }

    /** A null passcode skips it: the operator's default one is used. */
    fun submitPasscode(passcode: String?) {
        // The elvis return means nothing happens when neither a passcode nor a default one exists.
        login(passcode ?: operatorData?.defaultPasscode ?: return)
    }

    fun loginWith(passcode: String) = submitPasscode(passcode)

    private fun login(passcode: String) {
        this.passcode = passcode
        loginStarted = true
        val code = operatorData?.code
        // For operator code ABC and passcode 1234 the lookup key is ABC-1234; without operator
        // data it is just 1234.
        val referenceCode = if (code != null) "$code-$passcode" else passcode
        // firstOrError uses only the first emission; an empty stream or an error ends in
        // UnsuccessfulLogin carrying the passcode.
        disposables.add(
            referenceRepository.loadReferenceDetails(referenceCode)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showProgressOnSubscribe(true, this)::invoke)
                .subscribe({ handleItineraryResult(it, null) }, { fail(LoginEvent.LoginError.UnsuccessfulLogin(it, passcode)) })
        )
    }

    /**
     * A logged-in itinerary becomes the current one; a stay that needs the traveller's details
     * goes through the form first.
     */
    fun handleItineraryResult(result: ItineraryLookupResult.ItineraryResult, pair: Pair<*, *>?) {
        // The holder is given the itinerary before any navigation, so the next screen already
        // finds it.
        progressState.value = ProgressState.HideProgress
        itineraryHolder.setItinerary(result.itinerary)
        loaded = result
        val stayData = result.stayData
        when {
            // Inspiration itineraries go to their own screen without the personal-details check.
            result.itinerary.type == Itinerary.ItineraryType.INSPIRATION ->
                navigate(LoginEvent.LoginNavigation.Inspiration(result.itinerary.refNumber, result.newlyLogged))

            // For example, a stay named Ann with a blank e-mail goes to the form. With no stay
            // data both checks are true, so the form opens but stay stays unset.
            result.itinerary.isRequirePersonalDetails && (stayData?.name.isNullOrBlank() || stayData?.email.isNullOrBlank()) -> {
                stayData?.let { stay.value = Triple(result.itinerary, null, it) }
                navigate(LoginEvent.LoginNavigation.FormName)
            }

            else -> openItinerary()
        }
    }

    /** The login is done: the home screen takes over (it opens the itinerary's auto-opening guide itself). */
    private fun openItinerary() {
        // loaded is null only when handleItineraryResult has not run, as with the form opened by
        // restoreForm; then DefaultNavigation is sent, otherwise FinishAndOpenMain.
        navigate(if (loaded == null) LoginEvent.LoginNavigation.DefaultNavigation else LoginEvent.LoginNavigation.FinishAndOpenMain)
    }

    // region sign-in methods
    fun authenticateWithWebService(method: AuthMethod.Other) {
        // A fresh random UUID per attempt; onDeepLink compares the redirect's state with it.
        val stateValue = UUID.randomUUID().toString()
        pendingMethod = method
        authState = stateValue
        // The method's URL template gets its client id, redirect URI and the new state value
        // filled in.
        val url = parser.replacePlaceholders(
            method.authUrl,
            mapOf(
                AuthUrlPlaceholder.CLIENT_ID to method.clientId,
                AuthUrlPlaceholder.REDIRECT_URI to method.redirectUri,
                AuthUrlPlaceholder.STATE to stateValue,
            )
        )
        navigate(LoginEvent.LoginNavigation.AuthWithWebService(url))
    }

    /** The sign-in page's redirect: its tokens log the user in. */
    fun onDeepLink(url: String) {
        val method = pendingMethod ?: return
        val returnedState = parser.extractParam(url, AuthUrlParam.STATE)
        // A redirect without a state is accepted; one whose state differs is dropped silently,
        // with no error shown.
        if (returnedState != null && returnedState != authState) return
        // The nonce is the state from the redirect, or the stored one when the redirect has none.
        authenticateToGalsatia(
            AuthToken(
                code = parser.extractParam(url, AuthUrlParam.CODE),
                idToken = parser.extractParam(url, AuthUrlParam.ID_TOKEN),
                nonce = parser.extractParam(url, AuthUrlParam.STATE) ?: authState,
                accessToken = parser.extractParam(url, AuthUrlParam.ACCESS_TOKEN),
            ),
            method
        )
    }

    /** Logs in to the app's account with a sign-in token, then opens the account's itinerary. */
    fun authenticateToGalsatia(authToken: AuthToken, method: AuthMethod) {
        progressState.value = ProgressState.ShowProgress()
        viewModelScope.launch {
            // loginWithGalsatia returns a Result; on success the account's logins are tried
            // through loginDefaultItinerary.
            authRepository.loginWithGalsatia(authToken, method)
                .onSuccess { loginDefaultItinerary(it.logins) }
                .onFailure { fail(LoginEvent.LoginError.AuthError(it)) }
        }
    }

    fun tryAgainToLoginDefaultItinerary() {
        progressState.value = ProgressState.ShowProgress()
        viewModelScope.launch {
            // Fetches the account's itineraries again without a new sign-in, for retrying after a
            // failed default-itinerary login.
            authRepository.fetchLogins()
                .onSuccess { loginDefaultItinerary(it) }
                .onFailure { fail(LoginEvent.LoginError.AuthError(it)) }
        }
    }

    private suspend fun loginDefaultItinerary(accounts: List<DbAuthItinerary>) {
        // The view model is passed so checkAccounts can use its referenceRepository and
        // errorLogger.
        checkAccounts(accounts, this)
            .onSuccess { result ->
                updateState(false)
                // Any other result, which checkAccounts gives only for an empty account list, just
                // hides progress with no navigation.
                if (result is ItineraryLookupResult.ItineraryResult) {
                    handleItineraryResult(result, null)
                } else {
                    progressState.value = ProgressState.HideProgress
                }
            }
            .onFailure {
                // Ready.defaultItineraryFailed records the failure before the error event is sent.
                updateState(true)
                fail(LoginEvent.LoginError.Other(it, null))
            }
    }

    private fun updateState(defaultItineraryFailed: Boolean) {
        val current = state.value as? LoginState.Ready ?: LoginState.Ready()
        state.value = current.copy(defaultItineraryFailed = defaultItineraryFailed)
    }

    fun onGoogleSignInException(exception: Exception) {
        fail(LoginEvent.LoginError.GoogleSignInError(exception))
    }

    fun logout() {
        viewModelScope.launch {
            // clearAppData suspends, so Restart is sent only after the data is cleared.
            referenceRepository.clearAppData()
            navigate(LoginEvent.LoginNavigation.Restart)
        }
    }

    fun deleteAccount() {
        progressState.value = ProgressState.ShowProgress()
        viewModelScope.launch {
            // Restart is sent only after removeUser succeeds; a failure keeps the screen and shows
            // the error.
            authRepository.removeUser()
                .onSuccess {
                    progressState.value = ProgressState.HideProgress
                    navigate(LoginEvent.LoginNavigation.Restart)
                }
                .onFailure { fail(LoginEvent.LoginError.Other(it, null)) }
        }
    }

    fun openContact() {
        // The contact address goes out as a mailto URL through the same navigation event used for
        // web sign-in.
        navigate(LoginEvent.LoginNavigation.AuthWithWebService("mailto:$contactAddress"))
    }
    // endregion

    // region nearest stays and hotel group
    fun onSearchNearestStaysClicked() {
        // Asks the screen for the user's location; the result comes back through setLocation.
        locationRequest.value = Event(Unit)
    }

    fun setLocation(latLng: LatLng) {
        progressState.value = ProgressState.ShowProgress()
        disposables.add(
            referenceRepository.loadNearestStays(latLng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stays ->
                    progressState.value = ProgressState.HideProgress
                    // An empty list is reported as NoNearestStaysFound with an exception naming
                    // the location, just like a failed request.
                    if (stays.isEmpty()) {
                        fail(LoginEvent.LoginError.NoNearestStaysFound(Exception("No stays near $latLng")))
                    } else {
                        operators.value = stays
                    }
                }, { fail(LoginEvent.LoginError.NoNearestStaysFound(it)) })
        )
    }

    fun selectOperator(operatorCode: String, referenceCode: String, type: HotelType) {
        // The stay's reference code is passed as the passcode, so login looks up the operator
        // code, a hyphen, then the reference code.
        operatorData = OperatorData(operatorCode, type, referenceCode)
        login(referenceCode)
    }

    fun selectHotel(operatorCode: String, referenceCode: String, type: HotelType) {
        // Null when no hotel group is loaded or none matches both codes; isAwaitingHotel then
        // stays false.
        pendingHotel = hotels.value?.hotels?.firstOrNull { it.operatorCode == operatorCode && it.referenceCode == referenceCode }
        selectOperator(operatorCode, referenceCode, type)
    }

    fun selectHotelGroup(operatorCode: String, referenceCode: String, operatorType: HotelType) =
        selectHotel(operatorCode, referenceCode, operatorType)

    fun hotelGroups(): LiveData<HotelGroup> = hotels

    fun errorUrl(): LiveData<Event<String>> = urls

    fun loadHotelGroups() {
        disposables.add(
            referenceRepository.loadHotelGroups()
                .map { it.toHotelGroup() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hotels.value = it }, { errorLogger.logError(it) })
        )
    }

    /** Entering an operator code instead of picking a hotel. */
    fun onFirstOption() = navigate(LoginEvent.LoginNavigation.OperatorCode)

    /** The stays near the user. */
    fun onSecondOption() = onSearchNearestStaysClicked()

    fun onThirdOption() = openContact()

    /** The welcome screen is up: unless a login is already running, the operator code is asked for. */
    fun setLoadingMessage(message: String) {
        // The passed message is not read; only loginStarted decides whether the operator-code
        // screen opens.
        if (!loginStarted) navigate(LoginEvent.LoginNavigation.OperatorCode)
    }
    // endregion

    // region form
    fun initialNames(): Pair<String, String>? = formData

    fun pendingHotel(): Hotel? = pendingHotel

    /**
     * True only after selectHotel found a hotel and its login started, until onResume or restore
     * resets loginStarted.
     */
    fun isAwaitingHotel(): Boolean = pendingHotel != null && loginStarted

    /** No consent is asked for in this build. */
    fun consentGiven(): Boolean? = null

    fun onBack() = navigate(LoginEvent.LoginNavigation.BackFromFormName)

    fun nameData(): LiveData<String?> = names

    fun stayData(): LiveData<Triple<Itinerary, String?, app.db.StayData>> = stay

    fun saveDetails(details: Pair<String, String>) {
        formData = details
        // REQUIRED_PERSONAL_DETAILS submits right away without dates; any other mode opens the
        // dates screen and submits from setSelectedDates.
        if (formMode == FormMode.REQUIRED_PERSONAL_DETAILS) submitForm(null) else navigate(LoginEvent.LoginNavigation.FormDates)
    }

    fun skipDetails() {
        // Clearing formData makes initialNames return null on the next form.
        formData = null
        openItinerary()
    }

    /**
     * An explicitly restored zone wins over the loaded itinerary's zone.
     */
    fun getTimeZoneId(): String? = timeZoneId ?: loaded?.itinerary?.timeZone

    fun getFormMode(): FormMode? = formMode

    /**
     * Falls back to the itinerary loaded with the stay when no login result exists.
     */
    fun getItinerary(): Itinerary? = loaded?.itinerary ?: stay.value?.first

    fun getImageUrl(): LiveData<String> = imageUrl

    fun getSelectedDates(): LiveData<Pair<ZonedDateTime, ZonedDateTime>?> = selectedDates

    /** The dates close the form: it is sent with the name and e-mail. */
    fun setSelectedDates(dates: Pair<ZonedDateTime, ZonedDateTime>?) {
        selectedDates.value = dates
        // Null dates are still submitted; FormData then carries no start or end.
        submitForm(dates)
    }

    private fun submitForm(dates: Pair<ZonedDateTime, ZonedDateTime>?) {
        val stayData = stay.value?.third
        // Uses the entered details first, then the stay's stored name and e-mail with missing
        // fields empty, then an empty pair.
        val details = formData ?: stayData?.let { (it.name ?: "") to (it.email ?: "") } ?: ("" to "")
        // Without operator data, a reference number like ABC-1234 gives ABC; one without a hyphen
        // is used whole.
        val operatorCode = operatorData?.code ?: getItinerary()?.refNumber?.substringBefore("-") ?: ""
        val data = FormData(details.first, details.second, dates?.first, dates?.second, operatorCode)
        // The settings' forms change the stay's stored details; the form the start asks for sends the first ones.
        val oldData = stayData?.takeIf { formMode == FormMode.DETAILS || formMode == FormMode.DATES }
            ?.let { FormData(it.name ?: "", it.email ?: "", it.startTimestamp?.let(::zoned), it.endTimestamp?.let(::zoned), operatorCode) }
        // The progress shown here is hidden by the success callback or by fail.
        progressState.value = ProgressState.ShowProgress()
        disposables.add(
            referenceRepository.submitFormData(data, oldData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progressState.value = ProgressState.HideProgress
                    // The form the start asked for leads on to the home screen; the settings' forms go back.
                    if (formMode == FormMode.REQUIRED_PERSONAL_DETAILS) navigate(LoginEvent.LoginNavigation.FinishAndOpenMain) else openItinerary()
                }, { fail(LoginEvent.LoginError.Other(it, passcode)) })
        )
    }

    /** A stored stay time (epoch ms) in the itinerary's time zone. */
    private fun zoned(millis: Long) = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(getTimeZoneId() ?: ZoneId.systemDefault().id))

    private fun loadStay() {
        disposables.add(
            referenceRepository.loadItineraryWithImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    data.backgroundImage?.let { imageUrl.value = it }
                    names.value = data.logoImage
                    val stayData = data.stayData
                    if (stayData != null) {
                        stay.value = Triple(data.itinerary, data.backgroundImage, stayData)
                        val start = stayData.startTimestamp
                        val end = stayData.endTimestamp
                        // Dates are shown only when both timestamps exist, converted through zoned
                        // in the itinerary's zone or the device's.
                        if (start != null && end != null) selectedDates.value = zoned(start) to zoned(end)
                    }
                }, { errorLogger.logError(it) })
        )
    }
    // endregion
}


/**
 * ShowProgress becomes true and every other ProgressState becomes false.
 */
internal val Flow<ProgressState>.asBooleanState: Flow<Boolean>
    get() = StateMapFlow(this)

/**
 * Each collect subscribes to the upstream anew and wraps the collector, so this flow is cold like
 * its source.
 */
private class StateMapFlow(private val upstream: Flow<ProgressState>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StateMapCollector(collector))
    }
}

/**
 * Maps each value as it arrives and suspends while the downstream collector handles it.
 */
private class StateMapCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<ProgressState> {
    override suspend fun emit(value: ProgressState) {
        downstream.emit(value is ProgressState.ShowProgress)
    }
}

/**
 * Gives a flow that skips every Loading state and passes Ready values through unchanged.
 */
internal fun Flow<LoginViewModel.LoginState>.withoutLoading(): Flow<LoginViewModel.LoginState> {
    return StateFilterFlow(this)
}

private class StateFilterFlow(private val upstream: Flow<LoginViewModel.LoginState>): Flow<LoginViewModel.LoginState> {
    override suspend fun collect(collector: FlowCollector<LoginViewModel.LoginState>) {
        upstream.collect(StateFilterCollector(collector))
    }
}

private class StateFilterCollector(
    private val downstream: FlowCollector<LoginViewModel.LoginState>
): FlowCollector<LoginViewModel.LoginState> {
    override suspend fun emit(
        value: LoginViewModel.LoginState
    ) {
        // Loading is a data object, so this equality check matches exactly that state.
        if (value != LoginViewModel.LoginState.Loading) {
            downstream.emit(value)
        }
    }
}

// Looks the itinerary up for each account, default accounts first; only the last account's error is returned.
internal suspend fun checkAccounts(accounts: List<DbAuthItinerary>, model: LoginViewModel): Result<ItineraryLookupResult> {
    // Sorting puts default accounts first and then orders by id; accounts with ids 3, 5 (default)
    // and 1 are tried as 5, 1, 3. The first success returns at once, so the remaining accounts are
    // not tried.
    accounts.sortedWith(compareBy<DbAuthItinerary>({ !it.isDefault }, { it.id })).forEachIndexed { index, account ->
        try {
            return Result.success(model.referenceRepository.loadReferenceDetails(account.refNumber).awaitFirst())
        } catch (error: Throwable) {
            model.errorLogger.logError(error)
            // lastIndex belongs to the unsorted list, but sorting keeps the size, so this matches
            // the last account tried; earlier failures are only logged.
            if (index == accounts.lastIndex) {
                return Result.failure(error)
            }
        }
    }
    // Reached only when accounts is empty, because a non-empty list returns inside the loop.
    return Result.success(ItineraryLookupResult.NotFound(""))
}

/**
 * The returned suspend function ignores a null result and hands the rest to handleItineraryResult
 * with the pair.
 */
internal fun onItineraryCombined(model: LoginViewModel): suspend (ItineraryLookupResult.ItineraryResult?, Pair<*, *>?) -> Unit = { result, pair ->
    if (result != null) {
        model.handleItineraryResult(result, pair!!)
    }
}

/**
 * The Disposable is not used; postValue lets the progress be set from whichever thread subscribes,
 * and showProgress false does nothing.
 */
internal fun showProgressOnSubscribe(showProgress: Boolean, model: LoginViewModel): (Disposable) -> Unit = {
    if (showProgress) {
        model.progressState.postValue(ProgressState.ShowProgress())
    }
}

// Starts the loading flag as not loading.
internal val emitNotLoading: suspend FlowCollector<Boolean>.() -> Unit = {
    emit(false)
}

/**
 * A function that maps any itinerary to null.
 */
internal val ignoreItinerary = { _: Itinerary -> null }
