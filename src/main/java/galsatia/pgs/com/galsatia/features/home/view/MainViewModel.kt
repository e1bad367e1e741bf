/*
 * Runs the home screen's state: it loads the current itinerary, its bottom menu, clients, status
 * messages and unread counts through two repositories and publishes them to the screen as LiveData
 * and StateFlow. Each user action starts an Rx Single or coroutine that ends by posting an Event
 * to navigationEvents on success or to errors on failure. Each Rx operation owns one Disposable
 * field, disposed before the operation restarts and again in onCleared. initialize is the entry
 * point, and the flags that setBundleData stores must be set before it because initialize and
 * loadCurrentItinerary read them. The nested handler classes read and write this model's fields on
 * the refresh and loaded-data paths.
 */
package galsatia.pgs.com.galsatia.features.home.view

import injection.AnalyticsLogger
import android.content.BroadcastReceiver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import buttons.ButtonModel
import buttons.ButtonState
import buttons.ButtonType
import buttons.ButtonData
import app.asset.CurrentItineraryData
import app.utils.Event
import app.utils.SchedulerProvider
import app.itinerary2.ItineraryData
import app.itinerary2.ItineraryRepository
import android.content.IntentFilter
import home.restriction
import home.titleFor
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Singles
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.itinerary3.LocationsState
import app.itinerary5.MapAvailabilityChecker
import app.db.DbClient
import app.db.Itinerary
import app.db.MenuButton
import app.events.ItineraryRefreshEvent
import repository.RemoteRepository
import app.res.ResourceIdsPrimary
import app.itinerary.task.ItineraryTaskManager
import app.documents.Document
import app.db.DbDocument
import app.documents.Clock
import app.documents.getItineraryDayIndex
import app.documents.isButtonVisible
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import home.HomeContent
import itinerary.CarouselItinerary
import app.api.contract.Asset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resources.R

/**
 * timeProvider supplies the single "now" against which day indices and button visibility are
 * computed. firebaseManager receives every analytics call made here.
 */
class MainViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val mainRepository: ItineraryRepository,
    private val galsatiaRepository: RemoteRepository,
    private val mapActivityStarter: MapAvailabilityChecker,
    private val timeProvider: Clock,
    private val firebaseManager: AnalyticsLogger,
) : ViewModel() {

    /**
     * When true, the next successful loadCurrentItinerary registers that itinerary for updates and
     * clears the flag. While it is true, initialize also skips checkForUpdates.
     * ItineraryLoadHandler reads and clears it through isNewlyLogged.
     */
    private var newlyLogged: Boolean = false
    /**
     * Only read by initialize, which passes it to checkForUpdates.
     */
    private var dbUpgrade: Boolean = false
    /**
     * Set from the bundle or restored state, and read only through isOpenedFromMap.
     */
    private var openedFromMap: Boolean = false

    /**
     * There is one field per operation, so calling an operation again disposes the previous
     * subscription instead of running two. onCleared disposes every one of these fields.
     */
    private var loadItineraryDisposable: Disposable? = null
    private var unreadMessagesDisposable: Disposable? = null
    private var switchClientDisposable: Disposable? = null
    private var dailyDisposable: Disposable? = null
    private var documentsDisposable: Disposable? = null
    private var postsDisposable: Disposable? = null
    private var weatherDisposable: Disposable? = null
    private var inspirationDisposable: Disposable? = null
    private var refreshDisposable: Disposable? = null
    private var updateCheckDisposable: Disposable? = null
    private var passcodeDisposable: Disposable? = null
    private var registrationDisposable: Disposable? = null
    private var itineraryByIdDisposable: Disposable? = null
    private var autoOpenDisposable: Disposable? = null
    private var syncDisposable: Disposable? = null

    /**
     * These fields are written with value rather than postValue, so writers must run on the main
     * thread. The Rx chains observe on the main thread, and viewModelScope launches there, which
     * satisfies that.
     */
    private val navigationEvents = MutableLiveData<Event<HomeAction.ScreenAction>>()
    private val unreadMessagesCount = MutableLiveData<Int>()
    private val refreshing = MutableLiveData<Boolean>()
    private val mainItineraryData = MutableLiveData<MainItineraryData>()
    private val itineraryChanged = MutableLiveData<Event<Itinerary>>()

    /**
     * Each triple from clients() becomes a DataLoaded. On an upstream error the error is reported
     * to errors and the flow completes, keeping its last value. WhileSubscribed(5000) keeps the
     * upstream alive for five seconds after the last collector leaves and starts as InProgress.
     */
    private val clientsState: StateFlow<ClientsState> = mainRepository.clients()
        .map<Triple<CurrentItineraryData, Boolean, String>, ClientsState> { (data, showClientsDialog, description) ->
            ClientsState.DataLoaded(data, showClientsDialog, description)
        }
        .catch { throwable -> errors.value = Event(null to throwable) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ClientsState.InProgress)

    /**
     * It starts as null to null, meaning no message and no error, until the repository emits.
     */
    private val statusMessage: StateFlow<Pair<Int?, Throwable?>> = mainRepository.statusMessages()
        .catch { throwable -> errors.value = Event(null to throwable) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null to null)

    /**
     * Each entry pairs an optional string resource id with the cause. A null id means no specific
     * message resource is chosen.
     */
    private val errors = MutableLiveData<Event<Pair<Int?, Throwable>>>()
    /**
     * Only switchClient and addPasscode drive this. It is true from subscription until success,
     * error or dispose.
     */
    private val loading = MutableLiveData<Boolean>()
    private val scrollToTop = MutableLiveData<Event<Unit>>()
    /**
     * Holds the reference number of the itinerary that checkAutoOpen found.
     */
    private val autoOpenReference = MutableLiveData<String>()
    private val poweredByUrl = MutableLiveData<Event<String>>()
    /**
     * Finished is set by skipMenuSetup and completeMenuSetupIfPending. ItemsCount is posted by
     * LoadedDataHandler through dialogEventsLive.
     */
    private val menuState = MutableLiveData<MenuState>()
    private val mainEvents = MainEvents()

    fun getPoweredByUrl(): LiveData<Event<String>> = poweredByUrl

    /**
     * The sync result itself is ignored; only failures surface, as errors with no message
     * resource.
     */
    fun startSync() {
        syncDisposable?.dispose()
        syncDisposable = mainRepository.sync()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { error ->
                errors.value = Event(null to error)
            })
    }

    fun isOpenedFromMap(): Boolean = openedFromMap

    fun getAutoOpenReference(): LiveData<String> = autoOpenReference

    fun getScrollToTop(): LiveData<Event<Unit>> = scrollToTop

    /**
     * Passes the event and its parameters to the analytics logger unchanged.
     */
    fun logEvent(event: AnalyticsLogger.Event, vararg values: Pair<AnalyticsLogger.Param, Any?>) {
        firebaseManager.logEvent(event, *values)
    }

    fun getItineraryChanged(): LiveData<Event<Itinerary>> = itineraryChanged

    /**
     * The lambda ignores its Itinerary argument and returns the destination of the itinerary
     * currently in mainItineraryData. It yields null if nothing has been loaded yet.
     */
    fun showItineraryNotice(titleRes: Int, messageRes: Int) {
        mainRepository.logEvent(titleRes, messageRes) { _: Itinerary ->
            getMainItineraryData().value?.itineraryData?.itinerary?.destination
        }
    }

    fun getMainEvents(): MainEvents = mainEvents

    /**
     * Runs from every bottom menu button's click handler before that button's own action,
     * including buttons of unknown type.
     */
    fun trackMenuClick(button: MenuButton) {
        firebaseManager.logEvent(
            AnalyticsLogger.Event.HOME_BOTTOM_MENU_ITEM_CLICK,
            AnalyticsLogger.Param.NAV_LABEL to button.label,
            AnalyticsLogger.Param.SEGUE to button.segue,
        )
    }

    fun getUnreadMessagesCount(): LiveData<Int> = unreadMessagesCount

    fun markItineraryOpened() {
        mainRepository.markItineraryOpened()
    }

    /**
     * Must run before initialize, because initialize reads newlyLogged and dbUpgrade immediately.
     */
    fun setBundleData(bundleData: BundleData) {
        newlyLogged = bundleData.newlyLogged
        openedFromMap = bundleData.openedFromMap
        dbUpgrade = bundleData.dbUpgrade
    }

    /**
     * The direction is set before the scroll event is emitted, so observers of the event already
     * see UP.
     */
    fun scrollToTop() {
        mainEvents.setDirection(MainEvents.Direction.UP)
        scrollToTop.value = Event(Unit)
    }

    /**
     * Only openedFromMap is restored; newlyLogged and dbUpgrade come solely from setBundleData.
     */
    fun restoreState(savedStateData: SavedStateData) {
        openedFromMap = savedStateData.openedFromMap
    }

    /**
     * The fetched itinerary is discarded, and doOnSuccess runs on the main thread once the fetch
     * succeeds. On failure, error_itinerary_load is reported and doOnSuccess never runs. From
     * initialize, this means the current itinerary is then not loaded at all.
     */
    fun loadItinerary(itineraryId: Long, doOnSuccess: () -> Unit) {
        itineraryByIdDisposable?.dispose()
        itineraryByIdDisposable = galsatiaRepository.fetchItinerary(itineraryId, null, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ doOnSuccess() }, { error ->
                errors.value = Event(ResourceIdsPrimary.error_itinerary_load to error)
            })
    }

    /**
     * Success with a daily navigates to DailyForecast with the day index of "now" within the
     * itinerary and its hide-days flag. An empty daily reports an error instead.
     */
    fun openDaily() {
        dailyDisposable?.dispose()
        dailyDisposable = mainRepository.firstDailyWithItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (daily, itinerary) ->
                if (daily != null) {
                    // A first daily is taken to mean the itinerary is present.
                    val day = getItineraryDayIndex(itinerary!!, timeProvider.now())
                    navigationEvents.value = Event(HomeAction.ScreenAction.DailyForecast(day, itinerary.isHideDays))
                } else {
                    errors.value = Event(null to Exception("No dailies for itinerary"))
                }
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    /**
     * The messaging button snapshots the unread count at build time, so a later count change shows
     * only after the menu is rebuilt. Every other segue goes through the when below. An unknown
     * segue becomes OTHER, with a no-op action that is still tracked on click.
     */
    fun toButtonModel(button: MenuButton, itinerary: Itinerary): ButtonModel {
        if (button.segue == ButtonType.MESSAGING.key) {
            return ButtonModel.MessagingButton(
                button.label,
                mainRepository.itineraryRef(button.iconId),
                getUnreadMessagesCount().value ?: 0,
            ) {
                trackMenuClick(button)
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowMessaging)
            }
        }
        // Summary, daily, POI list, flights, hotel info and do-not-disturb pass
        // ButtonState.Enabled explicitly. The other branches leave the state to ButtonData's
        // default.
        val holder = when (button.segue) {
            ButtonType.SUMMARY.key -> ButtonData(ButtonType.SUMMARY, ButtonState.Enabled) {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowSummary)
            }
            ButtonType.GALLERY.key -> ButtonData(ButtonType.GALLERY, action = {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowGallery)
            })
            ButtonType.DAILY.key -> ButtonData(ButtonType.DAILY, ButtonState.Enabled) {
                openDaily()
            }
            ButtonType.TRAVEL.key -> ButtonData(ButtonType.TRAVEL, action = {
                openDocuments(itinerary.id, DbDocument.DocumentCategory.TRAVEL)
            })
            ButtonType.DESTINATION.key -> ButtonData(ButtonType.DESTINATION, action = {
                openDocuments(itinerary.id, DbDocument.DocumentCategory.DESTINATION)
            })
            ButtonType.POSTS.key -> ButtonData(ButtonType.POSTS, action = {
                openPosts()
            })
            ButtonType.POI_LIST.key -> ButtonData(ButtonType.POI_LIST, ButtonState.Enabled) {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowPoiList)
            }
            ButtonType.MAP.key -> ButtonData(ButtonType.MAP, action = {
                openMap()
            })
            ButtonType.WEATHER.key -> ButtonData(ButtonType.WEATHER, action = {
                openWeather()
            })
            ButtonType.FLIGHTS.key -> ButtonData(ButtonType.FLIGHTS, ButtonState.Enabled) {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowFlights)
            }
            ButtonType.INSPIRATION.key -> ButtonData(ButtonType.INSPIRATION, action = {
                openInspiration()
            })
            ButtonType.DIRECTORY.key -> ButtonData(ButtonType.DIRECTORY, action = {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowDirectories)
            })
            ButtonType.VOUCHERS.key -> ButtonData(ButtonType.VOUCHERS, action = {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowVouchers)
            })
            ButtonType.ACTIVITIES.key -> ButtonData(ButtonType.ACTIVITIES, action = {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowActivities)
            })
            ButtonType.HOTEL_INFO.key -> ButtonData(ButtonType.HOTEL_INFO, ButtonState.Enabled) {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowHotelInfo)
            }
            ButtonType.DO_NOT_DISTURB.key -> ButtonData(ButtonType.DO_NOT_DISTURB, ButtonState.Enabled) {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowDoNotDisturb)
            }
            else -> ButtonData(ButtonType.OTHER, action = { })
        }
        // Destructures in ButtonData's component order: type, state, action.
        val (type, state, action) = holder
        // The click handler logs the click first, then runs the chosen action.
        return ButtonModel.BottomMenuButton(type, button.label, mainRepository.itineraryRef(button.iconId), state) {
            trackMenuClick(button)
            action()
        }
    }

    /**
     * The document count decides the outcome. With none, an error is reported. With one that has
     * an asset, the PDF opens. With one that has no asset but a non-empty web page URL, the web
     * page opens. With one that has neither, an error is reported. With two or more, the category
     * list opens.
     */
    fun openDocuments(itineraryId: Long, type: DbDocument.DocumentCategory) {
        documentsDisposable?.dispose()
        documentsDisposable = mainRepository.allDocuments(itineraryId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ documents: List<Document> ->
                if (documents.isEmpty()) {
                    errors.value = Event(null to Exception("Documents btn clicked but there are no documents."))
                } else if (documents.size == 1) {
                    if (documents[0].asset != null) {
                        navigationEvents.value = Event(HomeAction.ScreenAction.DocumentAction.OpenPdfDocument(documents[0]))
                    } else {
                        val webPageUrl: CharSequence? = documents[0].webpageUrl
                        if (!webPageUrl.isNullOrEmpty()) {
                            navigationEvents.value = Event(HomeAction.ScreenAction.DocumentAction.OpenWebPageDocument(documents[0]))
                        } else {
                            errors.value = Event(null to Exception("Document asset/localPath and webPageUrl are null."))
                        }
                    }
                } else {
                    navigationEvents.value = Event(HomeAction.ScreenAction.DocumentAction.ShowDocumentCategory(type))
                }
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    /**
     * The repository is updated first, then the menu state is set to Finished synchronously.
     */
    fun skipMenuSetup() {
        galsatiaRepository.skipMenuSetup()
        menuState.value = MenuState.Finished
    }

    /**
     * This is the counterpart to registerReceivers, and both delegate to mainRepository.
     */
    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        mainRepository.unsubscribeReceiver(*receivers)
    }

    /**
     * The result wrapper's value may be null. Navigation needs a non-null inspiration with a
     * non-empty referenceCode; anything else is reported as "Inspiration not found".
     */
    fun openInspiration() {
        inspirationDisposable?.dispose()
        inspirationDisposable = mainRepository.inspiration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val inspiration = result.value
                if (!inspiration?.referenceCode.isNullOrEmpty()) {
                    navigationEvents.value = Event(HomeAction.ScreenAction.LoadInspiration(inspiration!!))
                } else {
                    errors.value = Event(null to Exception("Inspiration not found"))
                }
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    /**
     * The rename result is ignored, and only a failure is reported, with the error_client_select
     * message.
     */
    fun switchClient(itinerary: Itinerary, name: String) {
        switchClientDisposable?.dispose()
        switchClientDisposable = mainRepository.updateFriendlyName(itinerary, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.value = false }
            .subscribe({ }, { error ->
                errors.value = Event(ResourceIdsPrimary.error_client_select to error)
            })
    }

    /**
     * On success, itineraryChanged fires only when an itinerary came back and the client has no
     * personalised content. A failed result is reported with error_client_select.
     */
    fun selectClient(client: DbClient) {
        viewModelScope.launch {
            val result = mainRepository.savePreviousLocation(client)
            result.onSuccess { itinerary ->
                if (itinerary != null && !client.hasPersonalisedContent) {
                    itineraryChanged.value = Event(itinerary)
                }
            }
            result.exceptionOrNull()?.let { error ->
                errors.value = Event(ResourceIdsPrimary.error_client_select to error)
            }
        }
    }

    /**
     * The registration result is ignored, and failures carry the error_updates_registration
     * message.
     */
    fun registerForUpdates(itinerary: Itinerary) {
        registrationDisposable?.dispose()
        registrationDisposable = galsatiaRepository.registerForUpdates(itinerary.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { error ->
                errors.value = Event(ResourceIdsPrimary.error_updates_registration to error)
            })
    }

    /**
     * The itinerary is read from the database first. The menu buttons, carousel itineraries and
     * auth state are then zipped, so the whole load fails if any of the three fails, and one error
     * is reported.
     */
    fun loadCurrentItinerary(shouldAnimate: Boolean = false, shouldSetGestureListener: Boolean) {
        loadItineraryDisposable?.dispose()
        loadItineraryDisposable = mainRepository.fetchItineraryDataFromDatabase()
            .flatMap { itineraryData: ItineraryData ->
                // Menu buttons, carousel itineraries and authentication state are loaded together
                Singles.zip(
                    galsatiaRepository.menuButtons(itineraryData.itinerary.id),
                    galsatiaRepository.carouselItineraries(itineraryData.itinerary),
                    mainRepository.authState(),
                ).map { (buttonsData, carouselItineraries, authState) ->
                    LoadItineraryData(
                        itineraryData,
                        buttonsData,
                        carouselItineraries,
                        authState.first,
                        authState.second,
                    )
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                // a newly logged itinerary is registered for its push updates once, when first shown
                if (newlyLogged) loadItineraryFromModel(data.itineraryData.itinerary).also { newlyLogged = false }
                // The bottom menu is built on the main thread from the zipped buttons.
                // hasAnyGpsNotifications keeps its default of false.
                mainItineraryData.value = MainItineraryData(
                    itineraryData = data.itineraryData,
                    bottomMenu = buildBottomMenu(data.itineraryData, data.buttonsData),
                    carouselItineraries = data.carouselItineraries,
                    shouldAnimate = shouldAnimate,
                    shouldSetGestureListener = shouldSetGestureListener,
                    askedForBackgroundLocationPermission = data.askedForBackgroundLocationPermission,
                    isAuthenticated = data.isAuthenticated,
                )
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    /**
     * The journal opens at the day index of "now" within the current itinerary.
     */
    fun openPosts() {
        postsDisposable?.dispose()
        postsDisposable = mainRepository.getItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ itinerary: Itinerary? ->
                val day = getItineraryDayIndex(itinerary!!, timeProvider.now())
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowJournal(day))
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    /**
     * Login is shown both when no itinerary is found and when the lookup fails. Only a found
     * itinerary publishes its reference number.
     */
    fun checkAutoOpen() {
        autoOpenDisposable?.dispose()
        autoOpenDisposable = galsatiaRepository.autoOpenItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val itinerary = result.value as Itinerary?
                if (itinerary != null) {
                    autoOpenReference.value = itinerary.refNumber
                } else {
                    navigationEvents.value = Event(HomeAction.ScreenAction.ShowLogin)
                }
            }, {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowLogin)
            })
    }

    /**
     * The when is exhaustive over the three LocationsState cases, so every emission produces
     * exactly one forecast navigation. Failures carry the error_weather message.
     */
    fun openWeather() {
        weatherDisposable?.dispose()
        weatherDisposable = mainRepository.fullyUpdatedItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state: LocationsState ->
                val navigation = when (state) {
                    LocationsState.RefreshNeeded -> HomeAction.ScreenAction.ForecastAction.RefreshForecast
                    is LocationsState.OneLocation -> HomeAction.ScreenAction.ForecastAction.ShowOneLocation(state.forecast)
                    is LocationsState.ManyLocations -> HomeAction.ScreenAction.ForecastAction.ShowManyLocations(state.forecasts, state.temperatureScale)
                }
                navigationEvents.value = Event(navigation)
            }, { error ->
                errors.value = Event(ResourceIdsPrimary.error_weather to error)
            })
    }

    /**
     * Coroutines in viewModelScope are cancelled by the framework. Only the Rx subscriptions need
     * disposing here.
     */
    override fun onCleared() {
        super.onCleared()
        loadItineraryDisposable?.dispose()
        unreadMessagesDisposable?.dispose()
        switchClientDisposable?.dispose()
        dailyDisposable?.dispose()
        documentsDisposable?.dispose()
        postsDisposable?.dispose()
        weatherDisposable?.dispose()
        inspirationDisposable?.dispose()
        passcodeDisposable?.dispose()
        refreshDisposable?.dispose()
        updateCheckDisposable?.dispose()
        registrationDisposable?.dispose()
        itineraryByIdDisposable?.dispose()
        autoOpenDisposable?.dispose()
        syncDisposable?.dispose()
    }

    /**
     * Login is shown in finally, so it follows both a successful logout and a failed one. On
     * failure, the error is posted first.
     */
    fun logout() {
        viewModelScope.launch {
            try {
                galsatiaRepository.logout()
            } catch (e: Exception) {
                errors.value = Event(null to e)
            } finally {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowLogin)
            }
        }
    }

    /**
     * Order of calls: prepare the repository, register both receivers, start the unread-count
     * stream, load the itinerary, and finally check for updates.
     */
    fun initialize(
        newChangeProgressReceiver: ItineraryTaskManager.TaskProgressReceiver,
        itineraryUpdateReceiver: BroadcastReceiver,
        shouldSetGestureListener: Boolean,
        itineraryId: Long?,
    ) {
        // Runs before anything else so that the calls that follow find the repository prepared.
        galsatiaRepository.prepare()
        registerReceivers(
            newChangeProgressReceiver to ItineraryTaskManager.progressFilter,
            itineraryUpdateReceiver to MyFcmListenerService.ITINERARY_UPDATE_FILTER,
        )
        observeUnreadMessages()
        // With an id, that itinerary is fetched first and the database load runs only after the
        // fetch succeeds, so the load sees the fetched data.
        if (itineraryId != null) {
            loadItinerary(itineraryId) { loadCurrentItinerary(true, shouldSetGestureListener) }
        } else {
            loadCurrentItinerary(true, shouldSetGestureListener)
        }
        // A newly logged session skips the update check.
        if (!newlyLogged) {
            checkForUpdates(dbUpgrade)
        }
    }

    /**
     * Builds the powered-by address from the loaded itinerary's reference number. Nothing is
     * emitted while no itinerary is loaded.
     */
    fun openPoweredBy() {
        val reference = getMainItineraryData().value?.itineraryData?.itinerary?.refNumber
        if (reference != null) {
            poweredByUrl.value = Event("https://api.itineraries.example/v3/api/itineraries/$reference/poweredby")
        }
    }

    /**
     * refreshing is reset in doFinally, whether the read succeeds, fails or is disposed.
     * ItineraryLoadHandler then decides what a successful read means for the given event.
     */
    fun onItineraryRefreshed(event: ItineraryRefreshEvent, shouldAnimate: Boolean) {
        refreshDisposable?.dispose()
        refreshDisposable = mainRepository.fetchItineraryDataFromDatabase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshing.value = false }
            .subscribe(ItineraryLoadHandler(event, this, shouldAnimate), { error ->
                errors.value = Event(null to error)
            })
    }

    /**
     * Uses the overload without a destination lambda, unlike showItineraryNotice.
     */
    fun showLocationNotice() {
        mainRepository.logEvent(ResourceIdsPrimary.notice_title, ResourceIdsPrimary.notice_message)
    }

    /**
     * Only OpenMaps navigates and only Error reports. Any other availability result does nothing.
     * The error uses postValue, unlike the other paths.
     */
    fun openMap() {
        viewModelScope.launch {
            val availability = mapActivityStarter.checkOfflineMaps()
            if (availability == MapAvailabilityChecker.MapResult.OpenMaps) {
                navigationEvents.value = Event(HomeAction.ScreenAction.ShowMap)
            } else if (availability is MapAvailabilityChecker.MapResult.Error) {
                errors.postValue(Event(availability.message to Exception()))
            }
        }
    }

    fun onDownloadProgress(itineraryId: Long) {
        val task = mainRepository.downloadTask(itineraryId)
        // Only a task at exactly 100 opens the daily view, so earlier progress callbacks are
        // ignored. Its first completion is marked, so the later broadcasts don't open it again.
        if (task != null && task.progress == 100 && !task.downloadCompletedAtLeastOnce) {
            task.downloadCompletedAtLeastOnce = true
            openDaily()
        }
    }

    /**
     * For example, a destination button is dropped when the itinerary has a nesting configuration
     * and its nesting has displayBookNow explicitly false; if displayBookNow is null the button
     * stays. Buttons that pass these checks still need isButtonVisible at the single "now" read at
     * the start.
     */
    fun buildBottomMenu(itineraryData: ItineraryData, buttonsData: Pair<List<MenuButton>, Boolean>): List<ButtonModel> {
        val now = timeProvider.now()
        return buttonsData.first.filter { button ->
            // Messaging is always shown when the second flag is set
            if (button.segue == ButtonType.MESSAGING.key && buttonsData.second) {
                return@filter true
            }
            if (button.segue == ButtonType.DESTINATION.key && itineraryData.itinerary.currentNestingConfiguration != null) {
                val forecast = itineraryData.nesting
                if (forecast != null && forecast.displayBookNow == false) {
                    return@filter false
                }
            }
            isButtonVisible(button, itineraryData, now)
        }.map { toButtonModel(it, itineraryData.itinerary) }
    }

    /**
     * Each emitted count replaces the LiveData value. The messaging button reads that value only
     * when the menu is built.
     */
    fun observeUnreadMessages() {
        unreadMessagesDisposable?.dispose()
        unreadMessagesDisposable = galsatiaRepository.unreadMessagesCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count: Int ->
                unreadMessagesCount.value = count
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    fun getClientsState(): StateFlow<ClientsState> = clientsState

    /**
     * Each emitted Boolean is written straight to refreshing. onItineraryRefreshed also clears
     * refreshing when its read ends.
     */
    fun checkForUpdates(dbUpgrade: Boolean) {
        updateCheckDisposable?.dispose()
        updateCheckDisposable = mainRepository.checkForUpdates(dbUpgrade)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isRefreshing: Boolean ->
                refreshing.value = isRefreshing
            }, { error ->
                errors.value = Event(null to error)
            })
    }

    fun getErrors(): LiveData<Event<Pair<Int?, Throwable>>> = errors

    /**
     * Each receiver is paired with the IntentFilter it should receive.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        mainRepository.registerReceivers(*receivers)
    }

    fun getStatusMessage(): StateFlow<Pair<Int?, Throwable?>> = statusMessage

    fun getLoading(): LiveData<Boolean> = loading

    fun getRefreshing(): LiveData<Boolean> = refreshing

    fun getMainItineraryData(): LiveData<MainItineraryData> = mainItineraryData

    fun getNavigationEvents(): LiveData<Event<HomeAction.ScreenAction>> = navigationEvents

    /**
     * loading covers the whole token swap. The itinerary reloads, with animation and gesture
     * listener, only when the result's second value is true.
     */
    fun addPasscode(passcode: String) {
        passcodeDisposable?.dispose()
        passcodeDisposable = mainRepository.swapPublicTokens(passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.value = false }
            .subscribe({ result ->
                if (result.second) {
                    loadCurrentItinerary(true, true)
                }
            }, { error ->
                val messageRes: Int? = if (error is ItineraryObservables.PasscodeAlreadyLoggedException) {
                    ResourceIdsPrimary.error_passcode_already_logged
                } else if (error is GalsatiaApiException) {
                    if (error.statusCode == 404 || error.statusCode == 410) {
                        ResourceIdsPrimary.error_passcode_invalid
                    } else {
                        null
                    }
                } else {
                    null
                }
                errors.value = Event(messageRes to error)
            })
    }

    fun getMenuState(): LiveData<MenuState> = menuState

    /**
     * Does nothing unless the repository reports setup as pending, so calling it again is
     * harmless.
     */
    fun completeMenuSetupIfPending() {
        if (galsatiaRepository.isMenuSetupPending()) {
            galsatiaRepository.completeMenuSetup()
            menuState.value = MenuState.Finished
        }
    }

    /** Whether the home screen is laid out compactly (set by the screen). */
    internal val appPreferences = AppPreferences()
    /**
     * LoadedDataHandler posts each built HomeState here.
     */
    internal val homeStateLiveData = MutableLiveData<HomeState>()
    internal val documentsIndicator = DocumentsIndicator()
    /**
     * Read by LoadedDataHandler to decide whether an itinerary without documents shows the empty
     * state.
     */
    internal var isEmptyStateEnabled = true
    /**
     * These two properties alias menuState and errors for the nested handler classes.
     */
    internal val dialogEventsLive get() = menuState
    internal val alertsLiveData get() = errors
    /**
     * Lets ItineraryLoadHandler read and clear the private newlyLogged flag.
     */
    internal var isNewlyLogged: Boolean
        get() = newlyLogged
        set(value) { newlyLogged = value }

    /** A newly chosen or newly logged itinerary is registered for its push updates. */
    fun loadItineraryFromModel(itinerary: Itinerary) = registerForUpdates(itinerary)

    /**
     * isModifiable is passed through as shouldAnimate, and the gesture listener is always
     * requested.
     */
    fun loadMainItineraryDefaults(isModifiable: Boolean) = loadCurrentItinerary(isModifiable, true)

    /**
     * Keeps only the MenuButton elements of the first value, and treats the second value as true
     * only when it is exactly true. For example, (listOf(button, "x"), null) becomes ([button],
     * false).
     */
    fun buildMenuItems(itineraryData: ItineraryData, buttonsData: Pair<*, *>): List<ButtonModel> =
        buildBottomMenu(itineraryData, (buttonsData.first as List<*>).filterIsInstance<MenuButton>() to (buttonsData.second == true))

    /* *********************************
       Inner classes
     **********************************/

    object UnitBundleConsumer : (Unit) -> Unit {

        override fun invoke(p: Unit) {
        }

    }

    object UnitResultConsumer : (Unit) -> Unit {

        override fun invoke(p: Unit) {
        }

    }

    object UnitDiscardAction : () -> Unit {

        override fun invoke() {}

    }

    /**
     * The flow is cold, so each collection collects the repository flow anew. It emits one
     * DataLoaded per HomeContent and never emits InProgress itself.
     */
    class FlowCollectBundler(private val upstream: Flow<HomeContent>) : Flow<DataState> {
        override suspend fun collect(collector: FlowCollector<DataState>) {
          upstream.collect(StateMappingCollector(collector))
        }

        class StateMappingCollector(private val downstream: FlowCollector<DataState>) : FlowCollector<HomeContent> {
            override suspend fun emit(value: HomeContent) {
                // isReady requires at least one item and no restriction. For example, three items
                // with a restriction give false. The title is taken for the settings' locale, or
                // for null when there are no settings.
                downstream.emit(
                    DataState.DataLoaded(
                        value,
                        value.items.isNotEmpty() && value.itinerary.restriction == null,
                        value.itinerary.titleFor(value.settings?.locale)
                    )
                )
            }
        }

    }

    class LongTriggerAction(private val action: () -> Unit) : (Long?) -> Unit {

        /**
         * The Long argument is ignored, so any value, null included, just runs the action.
         */
        override fun invoke(ignore: Long?) {
            action()
        }
    }

    // Combines the loaded itinerary with the (pair, documents, flag) triple.
    class LoadedDataMapper(private val itineraryData: ItineraryData, private val model: MainViewModel) :
            (Triple<Pair<*, *>, List<*>, Boolean>) -> LoadedData {

        /**
         * Takes the compact-mode flag from appPreferences at the moment of mapping, not when the
         * mapper was built.
         */
        override fun invoke(it: Triple<Pair<*, *>, List<*>, Boolean>): LoadedData {
            return LoadedData(itineraryData, it.first, it.second, it.third, model.appPreferences.isCompactMode)
        }
    }

    class LoadedDataHandler(
        private val updateSelection: Boolean,
        private val model: MainViewModel,
        private val isModifiable: Boolean
    ) : (LoadedData) -> Unit {

        /**
         * When updateSelection is set, the itinerary is saved as the selection and, if
         * isModifiable, also registered for updates. The menu is built next, its item count is
         * posted when the counter is enabled, and finally a HomeState is posted. Every write uses
         * postValue, so this may run off the main thread.
         */
        override fun invoke(loaded: LoadedData) {
            // Destructures in LoadedData's component order.
            val (itineraryData, pair, documents, isCached, isCompactMode) = loaded
            if (updateSelection) {
                model.galsatiaRepository.saveItinerary(itineraryData.itinerary.id)
                if (isModifiable) {
                    model.loadItineraryFromModel(itineraryData.itinerary)
                }
            }
            val menuItems = model.buildMenuItems(itineraryData, pair)
            if (model.galsatiaRepository.isMenuCounterEnabled()) {
                model.dialogEventsLive.postValue(
                    MenuState.ItemsCount(menuItems.size, model.galsatiaRepository.getMenuCounterThreshold())
                )
            }
            val liveData = model.homeStateLiveData
            // With documents, the indicator is shown and the documents are listed. Without
            // documents, the indicator is hidden and the empty state follows isEmptyStateEnabled.
            val state = if (documents.isNotEmpty()) {
                model.documentsIndicator.show()
                HomeState(
                    itineraryData = itineraryData,
                    menuItems = menuItems,
                    documents = documents,
                    showDocuments = true,
                    branding = itineraryData.branding,
                    isCached = isCached,
                    isCompactMode = isCompactMode
                )
            } else {
                model.documentsIndicator.hide()
                HomeState(
                    itineraryData = itineraryData,
                    menuItems = menuItems,
                    showEmptyState = model.isEmptyStateEnabled,
                    branding = itineraryData.branding,
                    isCached = isCached,
                    isCompactMode = isCompactMode
                )
            }
            liveData.postValue(state)
        }
    }

    // Handles itinerary data after a refresh and reports failed refreshes as alerts.
    class ItineraryLoadHandler(
        private val event: ItineraryRefreshEvent,
        private val model: MainViewModel,
        private val isModifiable: Boolean
    ) : (ItineraryData) -> Unit {

        /**
         * A result is handled when either its id or its nesting configuration matches the event's
         * itinerary id. For example, event id 7 with a result of id 5 and nesting 7 is handled;
         * otherwise the call returns without effect.
         */
        override fun invoke(result: ItineraryData) {
            if (result.itinerary.id != event.itineraryId &&
                result.itinerary.currentNestingConfiguration != event.itineraryId) {
                return
            }
            // On success, a newly logged session registers the itinerary for updates, but only if
            // isModifiable, and then clears the flag. The current itinerary is then reloaded.
            if (event.success) {
                if (model.isNewlyLogged) {
                    if (isModifiable) {
                        model.loadItineraryFromModel(result.itinerary)
                    }
                    model.isNewlyLogged = false
                }
            model.loadMainItineraryDefaults(isModifiable = isModifiable)
            } else {
                // Error codes 404 and 410 both map to tripNotFound. Any other code, or none, gives
                // no message resource. The exception message is the code as text, which is "null"
                // when no code was given.
                val errorMessage = when {
                    event.errorCode != null && event.errorCode == 404 -> R.string.tripNotFound
                    event.errorCode != null && event.errorCode == 410 -> R.string.tripNotFound
                    else -> null
                }
                model.alertsLiveData.postValue(Event(errorMessage to Exception(event.errorCode.toString())))
            }
        }
    }

    /**
     * Each collection of the returned flow collects mainRepository.homeContent() again.
     */
    fun getDataFlow(): Flow<DataState> = FlowCollectBundler(mainRepository.homeContent())

    /**
     * The current itinerary's background and logo images.
     */
    fun getMainItineraryFlow(): Flow<Pair<Asset?, Asset?>> = mainRepository.observeItineraryAssets()

    /**
     * InProgress until the first home content arrives; isReady is false while the itinerary is
     * restricted or shows nothing.
     */
    sealed class DataState {
        // isReady and title are derived by StateMappingCollector.
        data class DataLoaded(val data: HomeContent, val isReady: Boolean, val title: String?) : DataState()

        data object InProgress : DataState()
    }

    /**
     * These are the launch flags that setBundleData copies into the view model.
     */
    data class BundleData(
        val newlyLogged: Boolean,
        val dbUpgrade: Boolean,
        val openedFromMap: Boolean,
    )

    /**
     * authState's first value becomes askedForBackgroundLocationPermission, and its second becomes
     * isAuthenticated.
     */
    data class LoadItineraryData(
        val itineraryData: ItineraryData,
        val buttonsData: Pair<List<MenuButton>, Boolean>,
        val carouselItineraries: List<CarouselItinerary>,
        val askedForBackgroundLocationPermission: Boolean,
        val isAuthenticated: Boolean,
    )

    /**
     * Every field except itineraryData, bottomMenu and isAuthenticated has a default, so
     * loadCurrentItinerary sets all but hasAnyGpsNotifications.
     */
    data class MainItineraryData(
        val itineraryData: ItineraryData,
        val bottomMenu: List<ButtonModel>,
        val carouselItineraries: List<CarouselItinerary>? = null,
        val shouldAnimate: Boolean = false,
        val shouldSetGestureListener: Boolean = false,
        val hasAnyGpsNotifications: Boolean = false,
        val askedForBackgroundLocationPermission: Boolean = false,
        val isAuthenticated: Boolean,
    )

    sealed class MenuState {
        object Finished : MenuState()

        data class Setup(val menuItemsCount: Int, val isAllowed: Boolean) : MenuState()

        /** The menu's item count and the count the bottom menu shows before it scrolls. */
        data class ItemsCount(val count: Int, val threshold: Int) : MenuState()
    }

    data class SavedStateData(val openedFromMap: Boolean)

    /**
     * clientsState starts as InProgress and becomes DataLoaded once clients() first emits.
     */
    sealed class ClientsState {
        data class DataLoaded(
            val data: CurrentItineraryData,
            val showClientsDialog: Boolean,
            val description: String,
        ) : ClientsState()

        data object InProgress : ClientsState()
    }

    /** An itinerary with its menu pair, its documents, whether they came from the cache, and the layout mode. */
    data class LoadedData(
        val itineraryData: ItineraryData,
        val pair: Pair<*, *>,
        val documents: List<*>,
        val isCached: Boolean,
        val isCompactMode: Boolean,
    )

    /** What the home screen shows: the itinerary, its menu, its documents or the empty state. */
    data class HomeState(
        val itineraryData: ItineraryData,
        val menuItems: List<ButtonModel>,
        val documents: List<*> = emptyList<Any>(),
        val showDocuments: Boolean = false,
        val showEmptyState: Boolean = false,
        val branding: String?,
        val isCached: Boolean,
        val isCompactMode: Boolean,
    )

    /** The direction the home content last scrolled in. */
    class MainEvents {
        enum class Direction { UP, DOWN }

        /**
         * Written with value in setDirection, so callers must be on the main thread.
         */
        val direction = MutableLiveData<Direction>()

        fun setDirection(value: Direction) {
            direction.value = value
        }
    }

    /** Whether the documents indicator shows. */
    class DocumentsIndicator {
        /**
         * Starts at false. show and hide use postValue, so they can be called from any thread.
         */
        val isShown = MutableLiveData(false)

        fun show() = isShown.postValue(true)

        fun hide() = isShown.postValue(false)
    }

    /**
     * Holds the compact-mode flag that LoadedDataMapper copies into each LoadedData.
     */
    class AppPreferences {
        var isCompactMode = false
    }
}

/** The operator's branding: its logo. */
private val ItineraryData.branding: String? get() = itinerary.operatorLogo
