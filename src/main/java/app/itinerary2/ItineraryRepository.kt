package app.itinerary2

import android.content.BroadcastReceiver
import android.content.IntentFilter
import injection.AnalyticsLogger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.itinerary.AuthRepository
import app.itinerary.ItineraryResult
import app.itinerary3.LocationsState
import app.itinerary.task.ItineraryTaskManager
import app.db.DbClient
import entities.DocumentEntity.DocumentCategory
import entities.ItemType
import app.db.Itinerary
import app.storage.CacheCleaner
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext
import logging.LogUtilsProvider
import notifications.AlarmScheduler
import app.itinerary4.AppDataResetter
import app.itinerary4.ItineraryClientSync
import app.itinerary4.WeatherRepository
import pm.AutoOpeningResult
import app.prefs.OnboardingStore
import app.prefs.PreferenceStore
import api.TripApi
import app.documents.CardRepository
import app.documents.Clock
import utils.Document
import utils.isTrackingActive
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables
import android.content.Context
import android.content.Intent
import app.asset.CurrentItineraryData
import app.res.ResourceIdsPrimary
import home.HomeContent
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class ItineraryRepository(
    private val localBroadcastManager: LocalBroadcastManager,
    private val itineraryHolder: ItineraryHolder,
    private val api: TripApi,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val weatherObservables: WeatherRepository,
    private val clientObservables: ItineraryClientSync,
    private val itineraryObservables: ItineraryObservables,
    private val internalFileUtils: CacheCleaner,
    private val settingsPrefManager: PreferenceStore,
    private val downloadTaskManager: ItineraryTaskManager,
    private val firebaseManager: AnalyticsLogger,
    private val serviceStarter: ItineraryWorkScheduler,
    private val nestingUtils: CardRepository,
    private val timeProvider: Clock,
    private val notificationsHelper: AlarmScheduler,
    private val sharedPreferencesManager: OnboardingStore,
    private val authManager: AuthRepository,
    private val logUtilsProvider: LogUtilsProvider,
    private val appDataCleaner: AppDataResetter,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * The preference is read at subscription, not when this method is called.
     */
    fun migrationPerformed(): Single<Boolean> =
        Single.fromCallable { sharedPreferencesManager.migrationPerformed() }

    suspend fun signOutUser() = authManager.signOut()

    /**
     * flatMapLatest drops the previous id's database stream when the current id changes. Missing
     * rows are logged and filtered out, so subscribers keep the last itinerary they saw.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeCurrentItinerary() = itineraryHolder
        .currentItineraryId()
        .flatMapLatest { id ->
            galsatiaDatabase.itineraryDao().observeItinerary(id)
                .mapNotNull { itinerary ->
                    if (itinerary == null) {
                        logUtilsProvider.logError(Exception("Couldn't get current itinerary by id: $id"))
                    }
                    itinerary
                }
        }
        .distinctUntilChanged()

    /**
     * A null nesting id or a nesting that isn't found both give an empty list.
     */
    private fun getDailies(nestingId: Long?) = Single
        .fromCallable { AutoOpeningResult(nestingId?.let { galsatiaDatabase.nestingDao().nestingById(it) }) }
        .map { nesting ->
            nesting.value?.let { galsatiaDatabase.dailyDao().dailiesBetween(it.startDate, it.endDate) }
                ?: emptyList()
        }

    fun syncStatusUpdates(id: Long) = downloadTaskManager.observeTask(id, "brief")

    /**
     * Each document's asset is read one at a time while mapping; documents without an asset id get
     * a null asset.
     */
    fun allDocuments(itineraryId: Long, category: DocumentCategory): Single<List<Document>> = galsatiaDatabase
        .documentDao()
        .documents(itineraryId, category)
        .toObservable()
        .flatMap { Observable.fromIterable(it) }
        .map {
            Document(
                it.title,
                it.url,
                it.fileName,
                it.type,
                itineraryId,
                it.position,
                it.createdAt,
                it.assetId?.let { assetId -> galsatiaDatabase.assetDao().assetById(assetId) },
            )
        }
        .toList()

    /**
     * combine emits only after both the primary and secondary streams have emitted for the current
     * id.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeItineraryAssets() = itineraryHolder
        .currentItineraryId()
        .flatMapLatest { id ->
            combine(
                galsatiaDatabase.assetDao().observePrimary(id).distinctUntilChanged(),
                galsatiaDatabase.assetDao().observeSecondary(id).distinctUntilChanged(),
            ) { primary, secondary -> primary to secondary }
        }

    /**
     * Gives an empty optional when the itinerary has no operator id.
     */
    fun firstItineraryWithId() = itineraryHolder
        .currentItinerary()
        .map {
            AutoOpeningResult(it.operatorId?.let { operatorId -> galsatiaDatabase.operatorDao().operatorById(operatorId) })
        }

    fun getItinerary() = itineraryHolder.currentItinerary()

    /**
     * zip waits for all six sources; if any one fails, the whole Single fails. Optional results
     * are unwrapped to nullable fields.
     */
    fun fetchItineraryDataFromDatabase() = itineraryHolder
        .currentItinerary()
        .flatMap { itinerary ->
            Single.zip(
                galsatiaDatabase.stayDao().stayData(itinerary.itineraryId),
                galsatiaDatabase.nestingDao().findNesting(itinerary.nestingId),
                Single.fromCallable {
                    AutoOpeningResult(itinerary.nestingId?.let { nestingId -> nestingUtils.parentItinerary(nestingId) })
                },
                getDailies(itinerary.nestingId),
                hasAnyGpsNotifications(itinerary.itineraryId),
                galsatiaDatabase.clientDao().clientsForItinerary(itinerary.itineraryId),
            ) { stayData, nesting, parent, dailies, hasAnyGpsNotifications, clients ->
                ItineraryData(
                    itinerary,
                    stayData.value,
                    nesting.value,
                    parent.value,
                    dailies,
                    hasAnyGpsNotifications,
                    clients,
                )
            }
        }

    /**
     * The daily is null when the itinerary has none.
     */
    fun firstDailyWithItinerary() = getItinerary()
        .map { galsatiaDatabase.dailyDao().dailiesForItinerary(it.itineraryId).firstOrNull() to it }

    fun itineraryRef(i: Int): String = internalFileUtils.filePath(i.toString())

    /**
     * Zero means the forecast was never checked, so the age test is skipped and forecasts are
     * looked up. With a last check at T, from T plus 432,000,000 ms on the result is
     * RefreshNeeded.
     */
    fun fullyUpdatedItinerary(): Single<LocationsState> = getItinerary()
        .flatMap { itinerary ->
            // Five days after the last check the locations' forecasts are no longer looked up
            if (itinerary.lastCheckMilliseconds != 0L &&
                itinerary.lastCheckMilliseconds + TimeUnit.DAYS.toMillis(5) <= timeProvider.now()
            ) Single.just(LocationsState.RefreshNeeded)
            else galsatiaDatabase.locationDao().locationsForItinerary(itinerary.itineraryId)
                .flatMap { locations ->
                    weatherObservables.forecasts(locations)
                        .map { forecasts ->
                            if (locations.size == 1) LocationsState.SingleLocation(forecasts[0])
                            else LocationsState.MultipleLocations(forecasts, itinerary.temperatureScale)
                        }
                }
        }

    // Checks the itinerary and all itineraries nested in it
    private fun hasAnyGpsNotifications(itineraryId: Long) = galsatiaDatabase
        .nestingDao()
        .nestedItineraryIds(itineraryId)
        .map { galsatiaDatabase.notificationDao().hasAnyOfType(it + itineraryId, ItemType.GPS) }

    val emailVerificationStatus: Boolean
        get() = authManager.isAuthenticated()

    suspend fun clearAppData() {
        appDataCleaner.clear()
    }

    fun updateLocationTracking(enabled: Boolean) = itineraryHolder
        .currentItinerary()
        .map {
            // Tracking is updated each time the Single is subscribed, not when this method is
            // called.
            serviceStarter.updateTracking(it.itineraryReferenceNumber, enabled)
            isTrackingActive(it, enabled, TimeUnit.DAYS.toMillis(1), timeProvider.now())
        }

    /**
     * Receivers registered here are removed only by passing the same instances to
     * unsubscribeReceiver.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        receivers.forEach {
            localBroadcastManager.registerReceiver(it.first, it.second)
        }
    }

    /**
     * The code sent is the operator code, a dash and the passcode, so "ABC" and "1234" give
     * "ABC-1234".
     */
    fun swapPublicTokens(passcode: String): Observable<Pair<ItineraryResult, Boolean>> = itineraryHolder
        .currentItinerary()
        .toObservable()
        .flatMap { itinerary ->
            api.getItineraryForTraveller(
                itinerary.operatorCode + "-" + passcode,
                GetItineraryPhase.Initial.stringValue,
                false,
                itinerary.authToken,
            ).flatMap { itineraryJson ->
                if (!itineraryJson.isSuccessful || itineraryJson.body() == null) {
                    // Throwing inside flatMap turns an unsuccessful or empty response into an
                    // error on the returned Observable.
                    throw GalsatiaApiException(itineraryJson.message(), itineraryJson.code())
                }
                val response = itineraryJson.body()
                // Same itinerary: download it again, with the new passcode if one came back
                if (response != null && itinerary.itineraryId == response.id) {
                    // The second pair is null when the response has no passcode, so only the
                    // reference number is passed.
                    serviceStarter.startDownload(
                        "ITINERARY_REF_NUMBER_KEY" to itinerary.itineraryReferenceNumber,
                        itineraryJson.body()?.passcode?.let { "ITINERARY_NEW_PASSCODE_KEY" to it },
                    )
                    Observable.just(ItineraryResult.Downloaded(itinerary, false) to false)
                } else {
                    // Reached only when the response is for a different itinerary id; the body was
                    // checked for null above.
                    itineraryObservables.saveItinerary(itineraryJson.body()!!, itinerary)
                }
            }
        }

    fun getAlarmRequests(): Completable = Completable.fromCallable { notificationsHelper.cancelAlarms() }

    fun logEvent(category: Int, action: Int, label: (Itinerary) -> String? = { null }) {
        firebaseManager.logEvent(category, action, label)
    }

    fun logTextEvent(category: Int, action: Int, label: String?) {
        firebaseManager.logEvent(category, action, label)
    }

    fun setMigrationPerformed() = sharedPreferencesManager.setMigrationPerformed()

    fun updateSetting(enabled: Boolean) = settingsPrefManager.setEnabled(enabled)

    /**
     * Nothing is emitted until all three streams have produced a value; a null settings row gives
     * null settings.
     */
    fun observeCurrentItineraryData() = combine(
        observeCurrentItinerary(),
        settingsPrefManager.observeEnabled(),
        galsatiaDatabase.settingsDao().observe(),
    ) { itinerary, enabled, settings -> CurrentItineraryData(itinerary, enabled, settings?.value) }
        .distinctUntilChanged()

    fun unsubscribeReceiver(vararg receivers: BroadcastReceiver) {
        receivers.forEach {
            localBroadcastManager.unregisterReceiver(it)
        }
    }

    /**
     * The user is refreshed only after the name update completes.
     */
    fun updateFriendlyName(itinerary: Itinerary, friendlyName: String) = clientObservables
        .updateFriendlyName(itinerary, friendlyName)
        .andThen(authManager.refreshUser())

    /**
     * runCatching returns failures as a Result instead of throwing them. An unknown reference
     * number leaves the database untouched.
     */
    suspend fun savePreviousLocation(lastLocation: DbClient) = withContext(ioDispatcher) {
        runCatching {
            val tripToFlip = galsatiaDatabase.itineraryDao().itineraryFromRefNumber(lastLocation.referenceNumber)

            tripToFlip?.copy(
                currentForAuthenticatedUser = lastLocation.currentForAuthenticatedUser,
                lastUpdatedAt = lastLocation.updatedAt,
            )?.also {
                galsatiaDatabase.itineraryDao().update(it)

                // This runs after the update, so listeners reading the row see the new values.
                itineraryHolder.notifyItineraryUpdated()

                // A download starts when the location asks for one or a user is signed in.
                if (lastLocation.forceSync || authManager.isAuthenticated()) {
                    serviceStarter.startDownload("ITINERARY_REF_NUMBER_KEY" to tripToFlip.itineraryReferenceNumber)
                }
            }
        }
    }

    // for 11a
    /**
     * The current itinerary with its clients; the dialog asking which client the user is shows
     * while the itinerary has several and none of them is the signed-in user's.
     */
    fun clients() = observeCurrentItinerary().map { itinerary ->
        val clients = galsatiaDatabase.tripDao.listByTrip(itinerary.id)
        Triple(
            CurrentItineraryData(itinerary, null, clients),
            clients.size > 1 && clients.none { it.isCurrentForAuthenticatedUser == true },
            itinerary.homeScreenDescription.orEmpty(),
        )
    }.flowOn(ioDispatcher)

    /**
     * On each progress broadcast of the current itinerary's download: its error once it failed,
     * otherwise no message.
     */
    fun statusMessages() = callbackFlow<Pair<Int?, Throwable?>> {
        val receiver = object : ItineraryTaskManager.TaskProgressReceiver() {
            override val itineraryId: Long get() = itineraryHolder.getItineraryId()

            override fun onReceive(context: Context, intent: Intent) = super.onReceive(context, intent)

            override fun onTaskReceived() {
                val task = downloadTaskManager.findTaskItem(itineraryId, "brief")
                trySend(if (task?.isFailed == true) ResourceIdsPrimary.error_downloading_itinerary to task.error else null to null)
            }
        }
        localBroadcastManager.registerReceiver(receiver, ItineraryTaskManager.progressFilter)
        awaitClose { localBroadcastManager.unregisterReceiver(receiver) }
    }

    /** Downloads the current itinerary again in the background. */
    fun sync(): Completable = getItinerary()
        .flatMapCompletable { itinerary -> Completable.fromAction { serviceStarter.enqueueItineraryRefresh("ITINERARY_REF_NUMBER_KEY" to itinerary.refNumber) } }

    /** The itinerary has been opened on the home screen: the onboarding's second step. */
    fun markItineraryOpened() = sharedPreferencesManager.advanceOnboardingStep()

    /** The current itinerary's inspiration, no value when it has none. */
    fun inspiration() = getItinerary()
        .map { AutoOpeningResult(it.inspiration?.let { id -> galsatiaDatabase.calendarDao.findTrip(id) }) }

    /** Whether the background location permission has been asked for, and whether a user is signed in. */
    fun authState() = Single.fromCallable { sharedPreferencesManager.hasAskedBackgroundPermission to emailVerificationStatus }

    /**
     * Downloads the current itinerary again: true while it runs, false once stored. After a
     * database upgrade the refresh is a full one, not an automatic one.
     */
    fun checkForUpdates(dbUpgrade: Boolean): Observable<Boolean> = getItinerary()
        .flatMapObservable { itinerary ->
            Observable.fromCallable { itineraryObservables.refreshItinerary(itinerary.refNumber, null, null, !dbUpgrade).blockingFirst() }
                .map { false }
                .startWithItem(true)
        }

    /**
     * The current itinerary's header: its menu, its language and a stay's dates for the timer,
     * again on every change of the itinerary.
     */
    fun homeContent() = observeCurrentItinerary().map { itinerary ->
        val stay = galsatiaDatabase.waypointDao.getStay(itinerary.id)
        HomeContent(
            galsatiaDatabase.feedDao.observeMenu(itinerary.id).blockingGet(),
            itinerary,
            itinerary.language?.let { HomeContent.Settings(Locale.forLanguageTag(it)) },
            stay?.startTimestamp?.let { start -> stay.endTimestamp?.let { end -> start to end } },
        )
    }.flowOn(ioDispatcher)
}
