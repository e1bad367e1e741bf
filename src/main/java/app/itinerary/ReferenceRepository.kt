/*
 * Looks up itineraries by reference code and manages their stored data, history, alarms and
 * account logins as RxJava 3 streams. loadReferenceDetails sends the form-details and form
 * requests together, stores the itinerary, writes an auth record for a newly logged stay, attaches
 * stay and auto-opening data, updates the history and analytics, and fills a missing e-mail from
 * the auth manager. loadItineraryHistory, loadItineraryWithImages and submitFormData all start
 * from the itinerary returned by itineraryHolder, so they fail when it cannot be loaded. RxJava 2
 * Singles from the holder, the DAOs and the remover are bridged through v3, which awaits them on
 * ioDispatcher. Shared state lives in the injected collaborators, such as the database, the
 * history service and the last-logged store, and not in this class.
 */
package app.itinerary

import android.content.Context
import injection.AnalyticsLogger
import app.api.contract.Asset
import app.background.ReferenceCodeStore
import app.db.Itinerary
import app.db.StayData
import app.documents.LatLng
import app.hotel.toNearestStay
import app.itinerary4.AppDataResetter
import app.itinerary4.ItineraryRemover
import app.localjson.LocalJsonProvider
import logging.LogUtilsProvider
import app.login.LoginFormService
import app.login2.FormData
import notifications.AlarmScheduler
import app.res.R
import pm.AutoOpeningResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.Singles
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx3.rxSingle
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.NewDetailsRequest
import galsatia.pgs.com.galsatia.components.network.model.OldDetailsRequest
import galsatia.pgs.com.galsatia.components.network.model.exceedsSizeLimit
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables
import java.net.SocketTimeoutException

/**
 * Every dependency is a private constructor val, so the class holds no mutable state of its own
 * and each call acts through these collaborators.
 */
class ReferenceRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val loginNetwork: LoginFormService,
    private val itineraryObservables: ItineraryObservables,
    private val itineraryHolder: ItineraryHolder,
    private val lastLoggedHolder: ReferenceCodeStore,
    private val referenceHistoryService: ReferenceHistoryService,
    private val notificationsHelper: AlarmScheduler,
    private val firebaseManager: AnalyticsLogger,
    private val applicationContext: Context,
    private val localJsonProvider: LocalJsonProvider,
    private val itineraryDeletionManager: ItineraryRemover,
    private val authLocalData: ItinerarySync,
    private val authManager: AuthRepository,
    private val logUtilsProvider: LogUtilsProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val appDataCleaner: AppDataResetter,
) {
    // Fetches a reference, stores the itinerary and records it in the reference history.
    fun loadReferenceDetails(
        referenceNumber: String,
        includeCityDetails: Boolean = true
    ): Observable<ItineraryLookupResult.ItineraryResult> {
        // The third argument to storeItinerary is the negation of exceedsSizeLimit, and the limit
        // check is told whether the fetched type equals the STAY value.
        return fetchReferenceData(referenceNumber)
            .flatMap { (itinerary, documents) ->
                itineraryObservables.storeItinerary(
                    itinerary,
                    null,
                    !documents.exceedsSizeLimit(
                        itinerary.type == Itinerary.ItineraryType.STAY.value
                    ),
                    includeCityDetails
                )
            }.flatMap { result ->
                if (
                    result.itinerary.type == Itinerary.ItineraryType.STAY &&
                    result.newlyLogged
                ) {
                    // A newly logged stay gets its auth record stored.
                    loadAuthData(result.itinerary.id).toObservable().map { result }
                } else {
                    // Other results pass through unchanged, so this method writes an auth record
                    // only for a newly logged stay.
                    Observable.just(result)
                }
            }.flatMap { result ->
                loadItineraryDetails(result.itinerary).map { (stayDataResult, autoOpeningResult) ->
                    result.copy(
                        autoOpeningRefCode = autoOpeningResult.value?.inspirationRefCode,
                        stayData = stayDataResult.value
                    )
                }
            }.map { result ->
                applyLocalUpdate(result, includeCityDetails)
            }.flatMap { result ->
                // Stay data without an e-mail takes the login name known to the auth manager.
                authManager.getLoginNameAsync(result.itinerary.id).onErrorReturnItem(AutoOpeningResult(null)).toObservable()
                    .map { autoOpeningResult ->
                        result.copy(
                            stayData = result.stayData?.let {
                                // If the login-name lookup fails, onErrorReturnItem supplies
                                // AutoOpeningResult(null) and the e-mail stays null. An e-mail
                                // that is already present is never replaced, and null stayData
                                // stays null.
                                if (it.email == null) {
                                    it.copy(email = autoOpeningResult.value)
                                } else {
                                    it
                                }
                            } ?: result.stayData
                        )
                    }
            }
    }

    /**
     * loadReferenceDetails passes includeCityDetails as withAnalytics. The calls run as side
     * effects inside map, once for each emitted result.
     */
    private fun applyLocalUpdate(
        result: ItineraryLookupResult.ItineraryResult,
        withAnalytics: Boolean
    ): ItineraryLookupResult.ItineraryResult {
        // This flag picks the history category in both branches and the analytics label below.
        val isInspiration = result.itinerary.type == Itinerary.ItineraryType.INSPIRATION
        // With true, the code is saved as the last logged one and moved with moveToLastRecent.
        // With false, only moveToLast reorders the history.
        if (withAnalytics) {
            lastLoggedHolder.saveLastLoggedRefCode(result.itinerary.refNumber, isInspiration)
            referenceHistoryService.moveToLastRecent(result.itinerary.refNumber, isInspiration)
        } else {
            referenceHistoryService.moveToLast(result.itinerary.refNumber, isInspiration)
        }

        // Only a first login is logged. An inspiration uses R.string.inspiration, and every other
        // type, STAY included, uses R.string.itinerary.
        if (result.newlyLogged) {
            val stringRes =
                if (isInspiration) R.string.inspiration else R.string.itinerary
            logAnalytics(R.string.firebase_new_reference, stringRes) { it.travelerName }
        }
        return result
    }

    private fun logAnalytics(
        firebaseRes: Int,
        stringRes: Int,
        valueCallback: (Itinerary) -> String?,
    ) {
        // The callback receives a nullable Itinerary. A null itinerary yields a null value without
        // calling valueCallback, and otherwise the callback reads the traveler name.
        firebaseManager.logEvent(firebaseRes, stringRes, { it?.let(valueCallback) })
    }

    /**
     * The JSON file is read only on subscription, and an exception from the reader reaches the
     * subscriber as an error.
     */
    fun loadHotelGroups(): Single<HotelGroupResponse> =
        Single.fromCallable { localJsonProvider.readHotelGroups() }

    /**
     * Returns whatever authManager.removeUser returns and must be called from a coroutine.
     */
    suspend fun refreshAuthToken() = authManager.removeUser()

    /**
     * Each network response is mapped through toNearestStay, which keeps the order and count of
     * the list.
     */
    fun loadNearestStays(latLng: LatLng) =
        loginNetwork.fetchNearestStays(latLng.latitude, latLng.longitude).map { responses ->
            responses.map { it.toNearestStay() }
        }

    /**
     * The response of fetchOperatorTypes is passed through unchanged.
     */
    fun loadOperator(operatorCode: String) =
        loginNetwork.fetchOperatorTypes(operatorCode)

    /**
     * The label is read through the application context, so the call does not depend on an
     * Activity.
     */
    fun getDefaultLabel(): String = applicationContext.resources.getString(R.string.dt_default)

    /**
     * The removal Single is built for the held itinerary. Its flow result may wait for an
     * account-login removal, and resolveLastLogged then maps the result for the caller.
     */
    fun loadItineraryHistory() = itineraryHolder.getOrLoadItinerary().v3()
        .flatMap { itinerary ->
            itineraryDeletionManager.buildRemovalSingle(itinerary.id, itinerary.refNumber).v3()
                .flatMap { flowResult ->
                    // When an API key is stored, the itinerary also leaves the account's logins
                    // before the history result is passed on.
                    if (authLocalData.hasApiKey()) {
                        // The removal runs on ioDispatcher. If it fails, the whole Single fails
                        // and the history result is dropped.
                        rxSingle(ioDispatcher) {
                            // The login is named by the itinerary's operator and reference codes.
                            authManager.removeLogin(
                                itinerary.refNumber.substringBeforeLast("-"),
                                itinerary.refNumber.substringAfterLast("-")
                            ).getOrThrow()
                            // This value is emitted only after removeLogin returns a success. For
                            // refNumber "AB-12-7" the removed login is ("AB-12", "7"). With no
                            // "-", both arguments are the whole refNumber, because Kotlin's
                            // substringBeforeLast and substringAfterLast return the string itself
                            // when the delimiter is missing.
                            flowResult
                        }
                    } else {
                        // Without a stored API key there is no account login to remove.
                        Single.just(flowResult)
                    }
                }
        }
        .map { itineraryDeletionManager.resolveLastLogged(it) }

    /**
     * Singles.zip waits for the stay data and both asset lookups and fails if any one of them
     * fails. A missing asset gives a null URL rather than an error.
     */
    fun loadItineraryWithImages(): Single<SettingsFlowData> =
        itineraryHolder.getOrLoadItinerary().v3().flatMap { itinerary ->
            Singles.zip(
                loadStayData(itinerary.id).map {
                    val stayData = it.value
                    // A stay without an e-mail takes the current profile's e-mail, which may also
                    // be null. With no stored stay, stayData stays null.
                    val myStayData = stayData?.copy(
                        email = stayData.email
                            ?: authLocalData.getCurrentUserProfile()?.email
                    )
                    AutoOpeningResult(myStayData)
                },
                galsatiaDatabase.getAssetDao()
                    .getAssetSingleByType(itinerary.id, Asset.AssetType.BACKGROUND_IMAGE).v3(),
                galsatiaDatabase.getAssetDao()
                    .getAssetSingleByType(itinerary.id, Asset.AssetType.LOGO_IMAGE).v3()
            ) { stayData, backgroundImage, logoImage ->
                SettingsFlowData(
                    stayData = stayData.value,
                    itinerary = itinerary,
                    backgroundImage = backgroundImage.value?.url,
                    logoImage = logoImage.value?.url
                )
            }
        }

    // Loads the stored stay data and the auto-opening data of the itinerary together.
    private fun loadItineraryDetails(
        itinerary: Itinerary
    ) = Singles.zip(
        loadStayData(itinerary.id),
        itineraryObservables.loadAutoOpeningItinerary(itinerary),
    ).toObservable()

    /**
     * The alarms of the TIME and AUTOOPENING events are cancelled before scheduling, so no old
     * alarm remains next to the new schedule. A DAO failure ends the Completable before
     * scheduling.
     */
    private fun saveItineraryState(itinerary: Itinerary): Completable = Completable.fromCallable {
        // Nothing runs until subscription. In submitFormData, that happens only after the stay row
        // has been inserted, so scheduling sees the saved stay.
        notificationsHelper.cancelAlarm(itinerary.id)

        notificationsHelper.scheduleNotifications(itinerary = itinerary, showAlert = false)
    }

    /**
     * Reads any existing record for the itinerary and passes it to insertRecord, whose Long is
     * emitted. loadReferenceDetails discards that Long and keeps its own result.
     */
    fun loadAuthData(itineraryId: Long): Single<Long> = Single.fromCallable {
        val record = authLocalData.findRecord(itineraryId)
        authLocalData.insertRecord(itineraryId, record)
    }

    /**
     * zip pairs the first emission of each request. On a SocketTimeoutException, retry(1)
     * resubscribes once, which sends both requests again, and any other error ends the stream at
     * once.
     */
    fun fetchReferenceData(referenceCode: String) =
        Observables.zip(
            loginNetwork.fetchFormDetails(referenceCode),
            loginNetwork.fetchForm(referenceCode),
        )
            .retry(1) { it is SocketTimeoutException }
            .map { it.first to it.second }

    /**
     * The steps run in this order: send the details, save stay data, reset events and
     * notifications, register, refresh logins, load auto-opening. A failure in the first four
     * steps ends the chain. The last two steps only log their errors.
     */
    fun submitFormData(formData: FormData, oldData: FormData? = null) =
        itineraryHolder.getOrLoadItinerary().v3().flatMap { itinerary ->
            // Details held already (oldData, the settings' forms) are changed; the first ones are confirmed.
            (oldData?.let { updateReferenceDetails(itinerary.refNumber, it, formData) }
                ?: createReferenceForm(itinerary.refNumber, formData)).andThen(Completable.fromAction {
                // Runs only after the server accepts the details. toSaveRequest links the stay row
                // to itinerary.id.
                galsatiaDatabase.getStayDao().insertStay(formData.toSaveRequest(itinerary.id))
            }).andThen(
                saveItineraryState(itinerary)
            ).andThen(
                firebaseManager.registerItinerary(
                    itinerary.refNumber,
                    // The stored itinerary keeps no operator or brand id.
                    null,
                    null,
                    true
                ).ignoreElements()
            ).andThen(
                authManager.refreshLoginsAsync().onErrorReturn {
                    logUtilsProvider.logError(it)
                }.ignoreElement()
            ).andThen(
                itineraryObservables
                    .loadAutoOpeningItinerary(itinerary)
                    .onErrorReturn {
                        logUtilsProvider.logError(it)
                        // Callers of submitFormData receive this auto-opening result, and after a
                        // failure its value is null.
                        AutoOpeningResult(null)
                    }
            )
        }

    /**
     * referenceNumber is split at its last "-": "AB-12-7" gives operatorCode "AB-12" and passcode
     * "7". With no "-", the passcode is the whole string and the operatorCode substring throws.
     */
    fun updateReferenceDetails(
        referenceNumber: String,
        oldData: FormData,
        newData: FormData
    ): Completable =
        loginNetwork.submitFormDetails(
            referenceNumber,
            FormDetailsChangesRequest(
                originalDetails = OldDetailsRequest(
                    passcode = referenceNumber.substring(
                        referenceNumber.lastIndexOf("-") + 1
                    ),
                    bookingName = oldData.name,
                    email = oldData.email,
                    startDate = oldData.startDate?.formatDateTime(),
                    endDate = oldData.endDate?.formatDateTime()
                ),
                newDetails = NewDetailsRequest(
                    bookingName = newData.name,
                    email = newData.email,
                    startDate = newData.startDate?.formatDateTime(),
                    endDate = newData.endDate?.formatDateTime()
                ),
                operatorCode = referenceNumber.substring(
                    0,
                    referenceNumber.lastIndexOf("-")
                )
            )
        )

    /**
     * Unlike updateReferenceDetails, this call sends the whole reference number without splitting
     * it, along with the request built by toFormRequest.
     */
    fun createReferenceForm(
        referenceNumber: String,
        formData: FormData
    ): Completable = loginNetwork.submitForm(
        referenceNumber,
        formData.toFormRequest()
    )

    /**
     * Delegates to resetSession and must be called from a coroutine.
     */
    suspend fun clearAppData() {
        appDataCleaner.resetSession()
    }

    /**
     * The DAO read is deferred until subscription, and its result is wrapped in AutoOpeningResult
     * so that a missing stay arrives as a null value rather than an error.
     */
    private fun loadStayData(itineraryId: Long): Single<AutoOpeningResult<StayData>> =
        Single.fromCallable { AutoOpeningResult(galsatiaDatabase.getStayDao().getStay(itineraryId)) }

    // The holder, the DAOs and the remover answer with RxJava 2 Singles; these chains are RxJava 3.
    private fun <T : Any> io.reactivex.Single<T>.v3(): Single<T> = rxSingle(ioDispatcher) { await() }
}
