/*
 * Gathers the itinerary screens' reads and actions over the local database, the itinerary holder,
 * the trip API, the download task manager and the background work scheduler. Most reads start from
 * the holder's current itinerary. The Flow-based ones switch to new database queries whenever the
 * current id changes. The RxJava ones load the itinerary once per subscription and then join
 * synchronous dao lookups. Writes either update database rows or enqueue refresh work, and
 * receivers registered here stay registered until the caller unregisters them. The private
 * extensions at the bottom map the names used in the class onto the holder's, database's, daos'
 * and services' own members.
 */
package app.itinerary2

import android.content.BroadcastReceiver
import android.content.IntentFilter
import injection.AnalyticsLogger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.itinerary.AuthRepository
import app.itinerary.ItineraryLookupResult.ItineraryResult
import app.itinerary3.LocationsState
import app.itinerary.task.ItineraryTaskManager
import app.db.DbClient
import app.db.DbDocument.DocumentCategory
import app.db.ItineraryType as ItemType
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.channels.awaitClose
import app.itinerary3.toStayData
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
import app.documents.Document
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables

/**
 * Every dependency comes in through the constructor and the class keeps no other fields, so each
 * call reads fresh from these collaborators; ioDispatcher is used only by savePreviousLocation and
 * homeContent.
 */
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
     * fromCallable defers the preference read until subscription, so each subscriber reads the
     * flag again rather than sharing a value read at call time.
     */
    fun migrationPerformed(): Single<Boolean> =
        Single.fromCallable { sharedPreferencesManager.migrationPerformed() }

    /**
     * removeUserSafely calls this too, so both end the session through the resetter rather than
     * through removeUser.
     */
    suspend fun signOutUser() = appDataCleaner.resetSession()

    /**
     * flatMapLatest cancels the previous id's dao flow when a new id arrives, so rows of an
     * itinerary that is no longer current never reach collectors; distinctUntilChanged then drops
     * repeated equal rows.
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
                    // Returning null here makes mapNotNull drop the emission, so collectors never
                    // receive null and simply wait until the row exists.
                    itinerary
                }
        }
        .distinctUntilChanged()

    /**
     * Dailies belong to the parent itinerary, so they are filtered by the nesting row's location:
     * a nesting with itineraryId 7 and locationId 3 yields the dailies of itinerary 7 whose
     * locationId is 3. A null nestingId or a missing nesting row gives an empty list, not an
     * error.
     */
    private fun getDailies(nestingId: Long?) = Single
        .fromCallable { AutoOpeningResult(nestingId?.let { galsatiaDatabase.nestingDao().nestingById(it) }) }
        .map { nesting ->
            nesting.value?.let { n -> galsatiaDatabase.dailyDao().dailiesForItinerary(n.itineraryId).filter { it.locationId == n.locationId } }
                ?: emptyList()
        }

    /**
     * Looks up the task item of type "brief" for this itinerary id; downloadTask is the same call
     * under another name.
     */
    fun syncStatusUpdates(id: Long) = downloadTaskManager.observeTask(id, "brief")

    /**
     * The list is flattened and rebuilt by toList, which emits once the source completes and keeps
     * the dao's order because fromIterable is synchronous.
     */
    fun allDocuments(itineraryId: Long, category: DocumentCategory): Single<List<Document>> = galsatiaDatabase
        .documentDao()
        .documents(itineraryId, category)
        .toObservable()
        .flatMap { Observable.fromIterable(it) }
        .map {
            // The itinerary id comes from the argument, not the row, and each asset is fetched
            // synchronously by assetId, giving null when the document has none.
            Document(
                it.id,
                it.name,
                it.webpageUrl,
                it.lastUpdate,
                itineraryId,
                it.position,
                it.category,
                it.assetId?.let { assetId -> galsatiaDatabase.assetDao().assetById(assetId) },
            )
        }
        .toList()

    /**
     * combine emits nothing until both asset flows have emitted once, then a new pair on every
     * change of either. Each side is deduplicated, so an identical re-emission does not repeat the
     * pair. A new current id restarts both queries.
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

    fun firstItineraryWithId() = itineraryHolder
        .currentItinerary()
        .map {
            // operatorId resolves to the itinerary's own id, so the operator info row is looked up
            // by itinerary id and wrapped; the wrapper's value is null when no row exists.
            AutoOpeningResult(it.operatorId?.let { operatorId -> galsatiaDatabase.operatorDao().operatorById(operatorId) })
        }

    /**
     * Each subscription loads the itinerary through the holder, blocking on the subscribing
     * thread.
     */
    fun getItinerary() = itineraryHolder.currentItinerary()

    /**
     * zip emits only after all six lookups succeed and fails as soon as any one fails. Stay,
     * nesting and parent arrive wrapped and are unwrapped to nullable values before building
     * ItineraryData.
     */
    fun fetchItineraryDataFromDatabase() = itineraryHolder
        .currentItinerary()
        .flatMap { itinerary ->
            Single.zip(
                galsatiaDatabase.stayDao().stayData(itinerary.itineraryId),
                galsatiaDatabase.nestingDao().findNesting(itinerary.nestingId),
                Single.fromCallable {
                    // A non-nested itinerary has a null nestingId, so no lookup runs and the
                    // parent is null.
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
     * The daily is null when the itinerary has none; "first" follows the dao's list order.
     */
    fun firstDailyWithItinerary() = getItinerary()
        .map { galsatiaDatabase.dailyDao().dailiesForItinerary(it.itineraryId).firstOrNull() to it }

    /**
     * The integer is turned into its decimal string and used as the icon name, so 12 looks up the
     * file named "12".
     */
    fun itineraryRef(i: Int): String = internalFileUtils.filePath(i.toString())

    /**
     * A lastCheckMilliseconds of 0 means never checked, which skips the staleness gate and goes
     * straight to forecasts. With a last check at T, now at exactly T plus 5 days already gives
     * RefreshNeeded because the test is <=. Exactly one location gives OneLocation with
     * forecasts[0]; any other count, including zero, gives ManyLocations with the itinerary's
     * temperature scale.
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
                            if (locations.size == 1) LocationsState.OneLocation(forecasts[0])
                            else LocationsState.ManyLocations(forecasts, itinerary.temperatureScale)
                        }
                }
        }

    // Checks the itinerary and all itineraries nested in it
    private fun hasAnyGpsNotifications(itineraryId: Long) = galsatiaDatabase
        .nestingDao()
        .nestedItineraryIds(itineraryId)
        .map { galsatiaDatabase.notificationDao().hasAnyOfType(it + itineraryId, ItemType.GPS) }

    /**
     * Reports only whether a user is logged in, checked again on every read.
     */
    val emailVerificationStatus: Boolean
        get() = authManager.isAuthenticated()

    suspend fun clearAppData() {
        appDataCleaner.clear()
    }

    /**
     * The tracking call runs first, as a side effect inside map, and the emitted Boolean comes
     * from isTrackingActive with a one-day margin around the trip dates.
     */
    fun updateLocationTracking(enabled: Boolean) = itineraryHolder
        .currentItinerary()
        .map {
            serviceStarter.updateTracking(it.itineraryReferenceNumber, enabled)
            isTrackingActive(it, enabled, TimeUnit.DAYS.toMillis(1), timeProvider.now())
        }

    /**
     * Nothing here unregisters these receivers, so callers must later pass the same instances to
     * unsubscribeReceiver.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        receivers.forEach {
            localBroadcastManager.registerReceiver(it.first, it.second)
        }
    }

    /**
     * The lookup key joins the operator code with the new passcode: ref number "ABC-123" and
     * passcode "999" give "ABC-999". The request is made and awaited inside fromCallable, so it
     * blocks the subscribing thread.
     */
    fun swapPublicTokens(passcode: String): Observable<Pair<ItineraryResult, Boolean>> = itineraryHolder
        .currentItinerary()
        .toObservable()
        .flatMap { itinerary ->
            Observable.fromCallable { api.getItineraryForTraveller(
                itinerary.operatorCode + "-" + passcode,
                GetItineraryPhase.Initial.stringValue,
                false,
                itinerary.authToken,
            ).blockingFirst() }.flatMap { itineraryJson ->
                if (!itineraryJson.isSuccessful || itineraryJson.body() == null) {
                    // Throwing inside flatMap surfaces as onError of the returned Observable,
                    // carrying the HTTP message and code.
                    throw GalsatiaApiException(itineraryJson.message(), itineraryJson.code())
                }
                val response = itineraryJson.body()
                // Same itinerary: download it again, with the new passcode if one came back
                if (response != null && itinerary.itineraryId == response.id) {
                    serviceStarter.startDownload(
                        "ITINERARY_REF_NUMBER_KEY" to itinerary.itineraryReferenceNumber,
                        itineraryJson.body()?.passcode?.let { "ITINERARY_NEW_PASSCODE_KEY" to it },
                    )
                    // The emitted pair reports the same, unchanged itinerary; the download itself
                    // runs later in scheduled work.
                    Observable.just(ItineraryResult(itinerary, false) to false)
                } else {
                    // A different itinerary is saved, and the first pair from saveItinerary is
                    // emitted after blocking until it arrives.
                    Observable.just(itineraryObservables.saveItinerary(itineraryJson.body()!!, itinerary).blockingFirst())
                }
            }
        }

    /**
     * On subscription, cancelAlarms runs and the Completable completes; anything it throws goes to
     * onError.
     */
    fun getAlarmRequests(): Completable = Completable.fromCallable { notificationsHelper.cancelAlarms() }

    /**
     * The label lambda runs only when the logger supplies a non-null itinerary; otherwise the
     * label is null, and the default lambda always gives null.
     */
    fun logEvent(category: Int, action: Int, label: (Itinerary) -> String? = { null }) {
        firebaseManager.logEvent(category, action, { it?.let(label) })
    }

    fun logTextEvent(category: Int, action: Int, label: String?) {
        firebaseManager.logEvent(category, action, label)
    }

    fun setMigrationPerformed() = sharedPreferencesManager.setMigrationPerformed()

    fun updateSetting(enabled: Boolean) = settingsPrefManager.setEnabled(enabled)

    /**
     * Emits SettingsData only after all three sources have emitted once, then again on every
     * change. The email is null when no user is stored, because observe maps a null user to null.
     */
    fun observeCurrentItineraryData() = combine(
        observeCurrentItinerary(),
        settingsPrefManager.observeEnabled(),
        galsatiaDatabase.authUserDao().observe(),
    ) { itinerary, enabled, settings -> SettingsData(itinerary, enabled, settings?.value) }
        .distinctUntilChanged()

    /**
     * Each receiver must be one registered earlier through registerReceivers or statusMessages'
     * own registration.
     */
    fun unsubscribeReceiver(vararg receivers: BroadcastReceiver) {
        receivers.forEach {
            localBroadcastManager.unregisterReceiver(it)
        }
    }

    /**
     * The client is created with a blocking await inside fromAction, and the logins are refreshed
     * only after that completes; if creation fails, the refresh never starts.
     */
    fun updateFriendlyName(itinerary: Itinerary, friendlyName: String) = clientObservables
        .updateFriendlyName(itinerary, friendlyName)
        .andThen(authManager.refreshUser())

    /**
     * runCatching turns any exception into a failed Result instead of throwing. A missing
     * itinerary row leaves everything untouched and still gives success.
     */
    suspend fun savePreviousLocation(lastLocation: DbClient) = withContext(ioDispatcher) {
        runCatching {
            val tripToFlip = galsatiaDatabase.itineraryDao().getItinerary(lastLocation.itineraryId)

            tripToFlip?.copy(
                clientId = lastLocation.backendId,
                clientName = lastLocation.fullName,
            )?.also {
                galsatiaDatabase.itineraryDao().update(it)

                // The holder reloads after the update so that observers of the current itinerary
                // see the new client id and name.
                itineraryHolder.notifyItineraryUpdated()

                // A download is enqueued only when the chosen client has personalised content or a
                // user is signed in; otherwise only the local row changes.
                if (lastLocation.hasPersonalisedContent || authManager.isAuthenticated()) {
                    serviceStarter.startDownload("ITINERARY_REF_NUMBER_KEY" to tripToFlip.itineraryReferenceNumber)
                }
            }
        }
    }

    // The members the home, settings and messages view models call besides the ones above

    suspend fun removeUser() = authManager.removeUser()

    /**
     * Goes through signOutUser and the resetter, not through removeUser.
     */
    suspend fun removeUserSafely() = signOutUser()

    fun downloadTask(itineraryId: Long) = syncStatusUpdates(itineraryId)

    /**
     * Advances the onboarding step through the onboarding store.
     */
    fun markItineraryOpened() = sharedPreferencesManager.advanceOnboardingStep()

    /** Whether the background location permission was asked for, and whether a user is signed in. */
    fun authState(): Single<Pair<Boolean, Boolean>> =
        Single.fromCallable { sharedPreferencesManager.hasAskedBackgroundPermission to authManager.isAuthenticated() }

    /** The signed-in user's logins, fetched again and stored. */
    fun sync() = authManager.refreshUser()

    /**
     * The current itinerary with whether the traveller must still pick who they are among its
     * clients (clients are stored but none is chosen), and the chosen client's name.
     */
    fun clients() = observeCurrentItinerary().map { data ->
        val itinerary = data.itinerary
        // With two stored clients and both clientId and clientName null, the flag is true and the
        // name is ""; once either field is set, the flag is false.
        Triple(data, data.clients.isNotEmpty() && itinerary.clientId == null && itinerary.clientName == null, itinerary.clientName ?: "")
    }

    /** The current itinerary's inspiration; empty when it has none. */
    fun inspiration() = getItinerary()
        .map { AutoOpeningResult(it.inspiration?.let { id -> galsatiaDatabase.tripDao.findTrip(id) }) }

    /**
     * Starts the refresh of the current itinerary and its nested ones (forced after a database
     * upgrade) and emits true: the refresh ends with an ItineraryRefreshEvent.
     */
    fun checkForUpdates(dbUpgrade: Boolean): Observable<Boolean> = getItinerary()
        .map {
            // Emits true right after enqueueing, not when the refresh finishes.
            serviceStarter.enqueueItineraryRefreshWithNestings(it.itineraryReferenceNumber, dbUpgrade)
            true
        }
        .toObservable()

    /**
     * The failures of the current itinerary's downloads, as the task manager reports them; no
     * message resource, so the screen shows its generic one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun statusMessages() = kotlinx.coroutines.flow.callbackFlow<Pair<Int?, Throwable?>> {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
                val id = ItineraryTaskManager.getItineraryId(intent)
                // The receiver compares against the holder's id at the moment each broadcast
                // arrives, so broadcasts for other itineraries are ignored.
                if (id != itineraryHolder.getItineraryId()) return
                // Only the first task that has failed and is not running is sent. A missing error
                // is replaced by an exception naming the task type, and the result of trySend is
                // ignored.
                downloadTaskManager.findTask(id)?.tasks?.firstOrNull { it.isFailed && !it.isRunning }
                    ?.let { trySend(null to (it.error ?: Exception("Download of ${it.type} failed"))) }
            }
        }
        // The receiver is registered before awaitClose suspends. awaitClose unregisters it when
        // collection ends, so it lives exactly as long as the collector.
        localBroadcastManager.registerReceiver(receiver, ItineraryTaskManager.progressFilter)
        awaitClose { localBroadcastManager.unregisterReceiver(receiver) }
    }

    /**
     * The current itinerary's header: its menu, its language and a stay's dates for the timer,
     * again on every change of the itinerary.
     */
    fun homeContent() = observeCurrentItinerary().map { data ->
        val itinerary = data.itinerary
        // The stay row is read synchronously, which flowOn at the end moves onto ioDispatcher
        // together with the menu's blockingGet.
        val stay = galsatiaDatabase.stayDao.getStay(itinerary.id)
        // The timer pair exists only when both the start and end timestamps are present, and the
        // language tag is parsed with Locale.forLanguageTag.
        home.HomeContent(
            galsatiaDatabase.menuDao.observeMenu(itinerary.id).blockingGet(),
            itinerary,
            itinerary.language?.let { home.HomeContent.Settings(java.util.Locale.forLanguageTag(it)) },
            stay?.startTimestamp?.let { start -> stay.endTimestamp?.let { end -> start to end } },
        )
    }.flowOn(ioDispatcher)
    /** The current itinerary's data as fetchItineraryDataFromDatabase gives it, for RxJava 2 callers. */
    fun observeItineraryDetails(): io.reactivex.Single<ItineraryData> =
        io.reactivex.Single.fromPublisher(fetchItineraryDataFromDatabase().toFlowable())
}

// The names this repository reads the database, the holder and the services by, joined to the
// members that hold them.

private fun ItineraryHolder.currentItineraryId() = observeItineraryId()

/**
 * getOrLoadItinerary is awaited inside fromCallable, so each subscription loads again and blocks
 * its thread.
 */
private fun ItineraryHolder.currentItinerary() = Single.fromCallable { getOrLoadItinerary().blockingGet() }

/**
 * Asks the holder to reload its current itinerary.
 */
private fun ItineraryHolder.notifyItineraryUpdated() = reloadCurrent()

private val Itinerary.itineraryId get() = id

private val Itinerary.itineraryReferenceNumber get() = refNumber

// Nested itineraries are stored under their own id, with their parent in currentNestingConfiguration
private val Itinerary.nestingId get() = currentNestingConfiguration?.let { id }

// Operator info rows are stored under the itinerary's id
private val Itinerary.operatorId: Long? get() = id

/**
 * Takes the text before the first dash, so "ABC-123" gives "ABC"; a ref number without a dash is
 * returned whole.
 */
private val Itinerary.operatorCode get() = refNumber.substringBefore("-")

// The traveller the itinerary is opened for (the API's traveller_id)
private val Itinerary.authToken get() = clientId

// The forecasts' last refresh
private val Itinerary.lastCheckMilliseconds get() = weatherUpdateDate

private fun GalsatiaDatabase.itineraryDao() = itineraryDao

private fun GalsatiaDatabase.nestingDao() = nestedItineraryDao

private fun GalsatiaDatabase.dailyDao() = dailyDao

private fun GalsatiaDatabase.documentDao() = documentDao

private fun GalsatiaDatabase.assetDao() = assetDao

private fun GalsatiaDatabase.operatorDao() = operatorInfoDao

private fun GalsatiaDatabase.stayDao() = stayDao

private fun GalsatiaDatabase.clientDao() = clientDao

private fun GalsatiaDatabase.locationDao() = locationDao

private fun GalsatiaDatabase.notificationDao() = notificationDao

private fun GalsatiaDatabase.authUserDao() = authUserDao

private fun app.asset.ItineraryDao.observeItinerary(id: Long) = getRouteForItinerary(id)

/**
 * Blocks on the query and keeps the first matching row, or null when there is none.
 */
private fun app.itinerary.db.NestedItineraryDao.nestingById(nestedId: Long) =
    getNestedItineraryByNestedId(nestedId).blockingGet().firstOrNull()

/**
 * A null id skips the query and yields an empty wrapper.
 */
private fun app.itinerary.db.NestedItineraryDao.findNesting(nestedId: Long?) =
    Single.fromCallable { AutoOpeningResult(nestedId?.let { nestingById(it) }) }

/**
 * Only the nested itineraries' ids are kept, in the dao's order.
 */
private fun app.itinerary.db.NestedItineraryDao.nestedItineraryIds(itineraryId: Long) =
    Single.fromCallable { getNestedItinerariesByItinerary(itineraryId).map { it.nestedItineraryId } }

private fun app.asset.ItineraryDao3.dailiesForItinerary(itineraryId: Long) = listByItinerary(itineraryId)

private fun app.asset.DocumentDao.documents(itineraryId: Long, category: DocumentCategory) =
    observeByCategory(itineraryId, category)

private fun app.asset.AssetDao.assetById(id: Long) = findAssetById(id)

private fun app.asset.AssetDao.observePrimary(itineraryId: Long) = getBackgroundFlow(itineraryId)

private fun app.asset.AssetDao.observeSecondary(itineraryId: Long) = getLogoFlow(itineraryId)

/**
 * The argument is an itinerary id, matching how operator info rows are keyed.
 */
private fun app.asset.OperatorInfoDao.operatorById(itineraryId: Long) = findOperatorInfo(itineraryId)

/**
 * A missing stay becomes an empty wrapper instead of an error.
 */
private fun app.asset.StayDao.stayData(itineraryId: Long) =
    Single.fromCallable { AutoOpeningResult(getStay(itineraryId)?.toStayData()) }

private fun app.asset.ItineraryDao2.clientsForItinerary(itineraryId: Long) =
    Single.fromCallable { listByTrip(itineraryId) }

private fun app.asset.DbLocationDao.locationsForItinerary(itineraryId: Long) =
    Single.fromCallable { getLocationsByItinerary(itineraryId) }

/**
 * any stops at the first id that has a notification of the type; an empty list gives false.
 * hasAnyGpsNotifications always appends the itinerary's own id, so its list is never empty.
 */
private fun app.asset.TravelStore.hasAnyOfType(itineraryIds: List<Long>, type: ItemType) =
    itineraryIds.any { findNotifications(it, type).isNotEmpty() }

// The signed-in user's email
private fun app.asset.ItineraryDataSource.observe() = getSchedule().map { user -> user?.let { AutoOpeningResult(it.email) } }

/**
 * The parent is the itinerary named by the nesting row's itineraryId; with no nesting row, the
 * result is null.
 */
private fun CardRepository.parentItinerary(nestedId: Long) =
    galsatiaDatabase.nestingDao().nestingById(nestedId)?.let { galsatiaDatabase.itineraryDao.getItinerary(it.itineraryId) }

private fun ItineraryTaskManager.observeTask(itineraryId: Long, taskType: String) = findTaskItem(itineraryId, taskType)

// Menu icons are stored with the POI icons, by id
private fun CacheCleaner.filePath(name: String) = getPoiIconPathByName(name)

/**
 * The forecast request is awaited inside fromCallable, so the calling Single blocks its
 * subscribing thread.
 */
private fun WeatherRepository.forecasts(locations: List<app.db.Location2>) =
    Single.fromCallable { weatherForLocations(locations).blockingGet() }

/**
 * The passcode pair is optional, so callers that pass only the ref number enqueue a refresh
 * without a new passcode.
 */
private fun ItineraryWorkScheduler.startDownload(refNumber: Pair<String, String?>, passcode: Pair<String, String?>? = null) =
    enqueueItineraryRefresh(refNumber, passcode)

private fun AuthRepository.isAuthenticated() = isLoggedIn()

private fun AuthRepository.refreshUser() = refreshLoginsAsync()

private fun AppDataResetter.clear() = resetAppData()

private fun PreferenceStore.setEnabled(enabled: Boolean) = setNotificationsEnabled(enabled)

private fun PreferenceStore.observeEnabled() = observeNotificationsEnabled()

/**
 * Errors from createClient surface as onError of this Completable because it is awaited inside
 * fromAction.
 */
private fun ItineraryClientSync.updateFriendlyName(itinerary: Itinerary, friendlyName: String) =
    Completable.fromAction { createClient(itinerary, friendlyName).blockingAwait() }

// The app has no location-tracking service on this build (GPS notifications are not watched): there is nothing to start or stop
@Suppress("UNUSED_PARAMETER")
private fun ItineraryWorkScheduler.updateTracking(refNumber: String, enabled: Boolean) = Unit

// Tracking runs while enabled from a margin before the departure to a margin after the return
private fun isTrackingActive(itinerary: Itinerary, enabled: Boolean, margin: Long, now: Long) =
    enabled && (itinerary.departureDate?.let { now >= it - margin } ?: true) && (itinerary.returnDate?.let { now <= it + margin } ?: true)
