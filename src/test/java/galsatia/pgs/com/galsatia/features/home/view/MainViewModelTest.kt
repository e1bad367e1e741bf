/*
 * Exercises the home screen's view model against the test backend held by the AppOnBackend rule.
 * Each test logs in reference codes, drives the view model, then polls with waitFor until a
 * navigation event, an error or loaded data appears. setUp observes the view model's navigation
 * and error events forever and takes each event's content once into the navigation and errors
 * lists, which the tests read as the record of what the screen did. login also sets the logged-in
 * itinerary's id in the itinerary holder, so the last login decides which itinerary the home
 * treats as current.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.db.DbClient
import app.db.DbDocument
import app.db.Itinerary
import app.documents.Clock
import app.di2.PreferencesProvider
import androidx.work.WorkManager
import app.itinerary.AuthToken
import app.itinerary5.MapAvailabilityChecker
import app.res.ResourceIdsPrimary
import buttons.ButtonModel
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import stubs.backend.waitFor

/** The home screen's view model over itineraries logged in from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    @get:Rule
    val onBackend = AppOnBackend()
    /**
     * A getter rather than a stored value, so every access reads the rule's component as it is at
     * that moment.
     */
    private val component get() = onBackend.component
    private lateinit var viewModel: MainViewModel
    /**
     * Navigation actions in arrival order. Tests compare the whole list, so any extra event fails
     * them.
     */
    private val navigation = mutableListOf<HomeAction.ScreenAction>()
    /**
     * Each error is an optional resource id paired with its throwable. loadHome and several tests
     * require this list to stay empty.
     */
    private val errors = mutableListOf<Pair<Int?, Throwable>>()

    @Before
    fun setUp() {
        // The MapAvailabilityChecker is built here from the component's database, itinerary holder
        // and analytics logger, not taken from the component.
        viewModel = MainViewModel(
            component.schedulerProvider(), component.homeRepository(), component.remoteRepository(),
            MapAvailabilityChecker(component.galsatiaDatabase(), component.itineraryHolder(), component.analyticsLogger()),
            Clock(), component.analyticsLogger(),
        )
        // getContentIfNotHandled yields an event's content only once, so a redelivered event is
        // not added twice.
        viewModel.getNavigationEvents().observeForever { it.getContentIfNotHandled()?.let(navigation::add) }
        viewModel.getErrors().observeForever { it.getContentIfNotHandled()?.let(errors::add) }
    }

    /**
     * Setting the holder's id after the backend login makes this itinerary the current one. With
     * two logins in a row, the second one wins.
     */
    private fun login(reference: String): Itinerary = onBackend.login(reference).also { component.itineraryHolder().setItineraryId(it.id) }

    // the work the login enqueues, run as WorkManager runs it, until it has finished
    private fun loginAndRunItsWork(reference: String): Itinerary {
        // This is called before the login, so the work the login enqueues is actually run; after
        // this point the helper only waits.
        onBackend.runWork()
        return login(reference).also { itinerary ->
            fun works() = WorkManager.getInstance(onBackend.app).getWorkInfosForUniqueWork("${itinerary.id}").get()
            // An empty list does not count as done, because the work may not be enqueued yet.
            // Finished covers succeeded, failed and cancelled alike.
            waitFor { works().isNotEmpty() && works().all { it.state.isFinished } }
        }
    }

    private fun loadHome(): MainViewModel.MainItineraryData {
        // The load is asynchronous, so the next line polls for its result.
        viewModel.loadCurrentItinerary(false, true)
        // The wait stops on either outcome, so a failed load does not wait out the full timeout.
        // The assertion that follows then prints the error.
        waitFor { viewModel.getMainItineraryData().value != null || errors.isNotEmpty() }
        assertEquals(listOf<Any>(), errors)
        // This cannot be null here: errors was empty, so the wait ended because data arrived.
        return viewModel.getMainItineraryData().value!!
    }

    @Test
    fun homeShowsTheCurrentItineraryItsMenuAndTheCarousel() {
        // Sintra logs in first, then Portugal, which becomes the current itinerary through login's
        // holder update.
        val sintra = login("GAL-SINTRA1")
        val portugal = login("GAL-PORTUGAL7")

        val data = loadHome()
        assertEquals(portugal.id, data.itineraryData.itinerary.id)
        // The carousel holds both itineraries, in the order they were logged in.
        assertEquals(listOf(sintra.id, portugal.id), data.carouselItineraries!!.map { it.itinerary.id })
        val labels = data.bottomMenu.map { (it as ButtonModel.BottomMenuButton).label }
        // containsAll lets other buttons appear as well. The label list is the failure message.
        assertTrue(labels.toString(), labels.containsAll(listOf("Documents", "Weather", "Flights")))

        // The header reads the same itinerary, titled by its destination.
        val state = runBlocking { viewModel.getDataFlow().first() } as MainViewModel.DataState.DataLoaded
        // The title comes from the current itinerary's destination, not from its reference code.
        assertEquals("Lisbon, Sintra and the Algarve", state.title)
        assertEquals(portugal.id, state.data.itinerary.id)
    }

    @Test
    fun theWeatherButtonShowsTheForecastsFetchedWithTheItinerary() {
        // Runs the login's work first, so the forecasts it fetches are stored before the weather
        // screen is opened.
        loginAndRunItsWork("GAL-PORTUGAL7")
        viewModel.openWeather()
        waitFor { navigation.isNotEmpty() || errors.isNotEmpty() }

        assertEquals(listOf<Any>(), errors)
        // single() fails unless exactly one navigation action came.
        val shown = navigation.single() as HomeAction.ScreenAction.ForecastAction.ShowManyLocations
        // The test data holds three forecast locations for this itinerary.
        assertEquals(3, shown.forecasts.size)
    }

    @Test
    fun aNewlyLoggedItineraryIsRegisteredForItsPushesUnderALoginId() {
        val itinerary = loginAndRunItsWork("GAL-PORTUGAL7")
        // Set before loadHome, so the load sees this bundle.
        viewModel.setBundleData(MainViewModel.BundleData(true, false, false))
        loadHome()
        // Reads the stored row on Dispatchers.IO, off the main thread. The !! fails if the
        // itinerary row is gone.
        fun stored() = runBlocking(Dispatchers.IO) { component.galsatiaDatabase().itineraryDao.getItinerary(itinerary.id)!! }
        // The login id is written asynchronously after the home load, so it has to be polled.
        waitFor { stored().loginId != null }

        // The device push token, kept in device preferences under "TOKEN".
        val token = PreferencesProvider.provideDevicePreferences(onBackend.app).getString("TOKEN", null)
        assertNotNull(stored().loginId)
        // The backend keys its devices by token and reference joined by a bar. The uuid stored
        // there must equal the itinerary's login id.
        assertEquals(stored().loginId, onBackend.backend.store.devices["$token|GAL-PORTUGAL7"]?.get("uuid")?.asString)
    }

    @Test
    fun menuButtonsOpenTheirScreens() {
        login("GAL-PORTUGAL7")
        // Keyed by label, so getValue throws if a button is missing.
        val buttons = loadHome().bottomMenu.associateBy { (it as ButtonModel.BottomMenuButton).label }

        (buttons.getValue("Flights") as ButtonModel.BottomMenuButton).onClick()
        // Two travel documents: their category's list opens, not a single document.
        (buttons.getValue("Documents") as ButtonModel.BottomMenuButton).onClick()
        // Waits until both clicks have produced their actions.
        waitFor { navigation.size == 2 || errors.isNotEmpty() }

        // The order is asserted too: the flights screen first, then the travel document category.
        assertEquals(
            listOf(HomeAction.ScreenAction.ShowFlights, HomeAction.ScreenAction.DocumentAction.ShowDocumentCategory(DbDocument.DocumentCategory.TRAVEL)),
            navigation,
        )
    }

    @Test
    fun aPasscodeTheBackendDoesNotKnowIsReportedAsInvalid() {
        login("GAL-PORTUGAL7")
        viewModel.addPasscode("NOPE00")
        waitFor { errors.isNotEmpty() }

        // The first element of the error pair is the resource id.
        assertEquals(ResourceIdsPrimary.error_passcode_invalid, errors.single().first)
        // The loading flag must also be turned off after a failed passcode.
        assertEquals(false, viewModel.getLoading().value)
    }

    @Test
    fun logoutEndsTheSessionAndKeepsTheAccount() {
        login("GAL-ANA482")
        // Signs in to an account with an auth code first, so logout has a session to end.
        // getOrThrow fails the test if the sign-in fails.
        runBlocking { component.authRepository().loginWithGalsatia(AuthToken("demo-code", null, null, null), AuthMethod.Google("google", "Google", "client")).getOrThrow() }
        viewModel.logout()
        waitFor { navigation.isNotEmpty() }

        // Logout produces exactly one navigation: the login screen.
        assertEquals(listOf(HomeAction.ScreenAction.ShowLogin), navigation)
        assertFalse(component.authRepository().isLoggedIn())
        // The user's entry remains in the backend's users.
        assertTrue(onBackend.backend.store.users.containsKey("traveller@example.com"))
    }

    @Test
    fun theTravellerPicksWhoTheyAreAmongTheClientsAndTheHomeReloads() {
        val portugal = login("GAL-PORTUGAL7")
        val states = mutableListOf<MainViewModel.ClientsState>()
        // Collected in the view model's scope, so collection ends when the view model does. Every
        // state is kept so the sequence can be checked.
        viewModel.viewModelScope.launch { viewModel.getClientsState().collect { states += it } }
        // Waits past any loading states until the data has loaded.
        waitFor { states.lastOrNull() is MainViewModel.ClientsState.DataLoaded }

        val asked = states.last() as MainViewModel.ClientsState.DataLoaded
        assertTrue(asked.toString(), asked.showClientsDialog)
        // filterIsInstance keeps only the DbClient entries of the clients list.
        val clients = asked.data.clients.filterIsInstance<DbClient>()
        // Sorted, so the order in which the clients arrive does not matter.
        assertEquals(listOf("Ana Silva", "Tom Baker"), clients.map { it.fullName }.sorted())

        // Tom has no content of his own, so the home reloads at once and the dialog is no longer asked.
        viewModel.selectClient(clients.single { it.fullName == "Tom Baker" })
        // A non-null itineraryChanged value marks that the home was reloaded.
        waitFor { viewModel.getItineraryChanged().value != null || errors.isNotEmpty() }
        assertEquals(listOf<Any>(), errors)
        // The chosen client's name is written to the stored itinerary.
        assertEquals("Tom Baker", runBlocking(Dispatchers.IO) { component.galsatiaDatabase().itineraryDao.getItinerary(portugal.id)!!.clientName })
        // The dialog flag changes only after the reload, so it is polled again.
        waitFor { (states.last() as? MainViewModel.ClientsState.DataLoaded)?.showClientsDialog == false }
        assertEquals(false, (states.last() as MainViewModel.ClientsState.DataLoaded).showClientsDialog)
    }
}
