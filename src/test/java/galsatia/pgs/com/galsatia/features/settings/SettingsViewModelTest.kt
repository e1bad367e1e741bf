/*
 * Stores a reference, adds two clients, points the itinerary at client 1 and builds
 * SettingsViewModel on the component's repositories. Its state flow is collected on the main
 * dispatcher into a field for the whole test and cancelled afterwards. That dispatcher runs on
 * Robolectric's main looper, so awaitTrue idles the looper before each check. The tests save the
 * friendly name, toggle notifications and sign users in or remove them. They check both the view
 * model's state and what the backend stores.
 */
package galsatia.pgs.com.galsatia.features.settings

import android.os.Looper
import app.itinerary.AuthToken
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import galsatia.pgs.com.galsatia.features.settings.SettingsViewModel.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** Settings of the current itinerary on the backend stand-in: the traveller's friendly name, notifications, the account. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    @get:Rule
    val rule = AppOnBackend()
    /**
     * A getter, so each read goes to the rule's current component.
     */
    private val component get() = rule.component
    private lateinit var viewModel: SettingsViewModel
    private var itineraryId = 0L
    /**
     * The latest UiState from the collector; it is null until the first emission.
     */
    private var state: UiState? = null
    private lateinit var collecting: Job

    @Before
    fun setUp() {
        itineraryId = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-ANA482").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        // the itinerary's clients as their fetch stores them, and the traveller picked Ana
        component.galsatiaDatabase().openHelper.writableDatabase.apply {
            // Two clients with backend ids 1 and 2. The itinerary's clientId = 1 makes client 1
            // the chosen one, whose friendly name the state shows.
            execSQL("INSERT INTO client (backendId, fullName, friendlyName, itineraryId) VALUES (1, 'Ana Silva', 'Ana', $itineraryId)")
            execSQL("INSERT INTO client (backendId, fullName, friendlyName, itineraryId) VALUES (2, 'Tom Baker', 'Tom', $itineraryId)")
            execSQL("UPDATE itinerary SET clientName = 'Ana Silva', clientId = 1 WHERE id = $itineraryId")
        }
        component.itineraryHolder().setItineraryId(itineraryId)
        viewModel = SettingsViewModel(component.schedulerProvider(), component.homeRepository())
        // Collecting on Dispatchers.Main only moves forward when the main looper is idled, which
        // awaitTrue does.
        collecting = CoroutineScope(Dispatchers.Main).launch { viewModel.state.collect { state = it } }
    }

    @After
    fun tearDown() = collecting.cancel()

    private fun awaitTrue(check: () -> Boolean) {
        // Up to 300 passes of 20 ms each, about six seconds plus idling.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("never came true")
    }

    /**
     * Null while the state is anything other than DataLoaded.
     */
    private val loaded get() = state as? UiState.DataLoaded

    @Test
    fun theFriendlyNameIsSavedThroughTheBackendAndShown() {
        awaitTrue { loaded != null }
        assertEquals("Ana", loaded!!.name)

        viewModel.saveItinerary(loaded!!.itineraryData.itinerary, "Ana on holiday")
        awaitTrue { loaded!!.name == "Ana on holiday" }
        // Clients are kept per itinerary id; the one with id 1 must carry the new name.
        val client = rule.backend.store.clients[itineraryId]!!.first { it.get("id").asLong == 1L }
        assertEquals("Ana on holiday", client.get("friendlyName").asString)
        // the signed-in user's logins are refreshed after it (none here), then the save is done
        awaitTrue { viewModel.loading.value == false }
        // No message means neither the save nor the refresh reported an error.
        assertNull(viewModel.messages.value)
    }

    @Test
    fun notificationsCanBeTurnedOffAndOn() {
        awaitTrue { loaded != null }
        viewModel.enableUpdates(false)
        // Each change is awaited on the collected state, because the setting reaches it
        // asynchronously after the call returns.
        awaitTrue { loaded!!.areNotificationsEnabled == false }
        viewModel.enableUpdates(true)
        awaitTrue { loaded!!.areNotificationsEnabled }
    }

    private fun signIn(code: String) = runBlocking {
        // getOrThrow makes a failed sign-in fail the test at once; the code passed decides which
        // user is signed in.
        component.authRepository().loginWithGalsatia(AuthToken(code, null, null, null), AuthMethod.Google("google", "Google", "client")).getOrThrow()
    }

    @Test
    fun aSignedInTravellersFriendlyNameIsSavedUnderTheirOwnClientAndStays() {
        signIn("demo-code")
        // Downloads the reference again from the backend and returns its itinerary. It is called
        // once before the save and once after it.
        val download = { runBlocking(Dispatchers.IO) { component.referenceRepository().loadReferenceDetails("GAL-ANA482").blockingFirst().itinerary } }
        viewModel.saveItinerary(download(), "Ana on holiday")
        awaitTrue { viewModel.loading.value == false }
        // The second download stores the backend's copy again, so the name stays only if the save
        // reached the backend.
        download()

        awaitTrue { loaded?.name == "Ana on holiday" }
        // Every client's friendly name in stored order: only the first is changed and the second
        // is kept.
        assertEquals(listOf("Ana on holiday", "Tom"), rule.backend.store.clients[itineraryId]!!.map { it.get("friendlyName").asString })
    }

    @Test
    fun anOperatorsUserIsNotRemovedAndATravellerIs() {
        signIn("agent-code")
        // An operator's user cannot be removed, so removeUser reports common_err_cant_delete_user
        // and leaves the sign-in as it was.
        viewModel.removeUser()
        awaitTrue { viewModel.messages.value != null }
        assertEquals(R.string.common_err_cant_delete_user, viewModel.messages.value!!.getContentIfNotHandled()!!.first)
        assertNull(viewModel.loginState.value)
        assertTrue(component.authRepository().isLoggedIn())

        signIn("demo-code")
        viewModel.removeUser()
        // For a traveller, removal ends the sign-in, sets loginState and deletes the user from the
        // backend's store.
        awaitTrue { viewModel.loginState.value != null }
        assertFalse(component.authRepository().isLoggedIn())
        assertFalse(rule.backend.store.users.containsKey("traveller@example.com"))
    }
}
