/*
 * Tests the itineraries list view model with itineraries logged in from the test backend. setUp
 * observes the state flow as LiveData, along with the switch and reference-code events, all
 * forever. It records the latest state, every itinerary switched to, and whether login was opened.
 * login here only loads the reference details and does not set the holder. listed waits until
 * exactly the given number of items are shown and casts each one to Owned. delete answers in two
 * steps, as the screen does: it takes the action the view model proposes and passes that action's
 * model back.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import android.os.Looper
import android.view.View
import androidx.lifecycle.asLiveData
import app.db.Itinerary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import stubs.backend.waitFor

/** The itineraries list: the stored itineraries, switching to one, deleting one, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItinerariesViewModelTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component
    private lateinit var viewModel: ItinerariesViewModel
    /**
     * Holds only the latest state; earlier states are overwritten.
     */
    private var state: ItinerariesViewModel.ItinerariesState? = null
    private val switched = mutableListOf<Itinerary>()
    private var openedLogin = false

    @Before
    fun setUp() {
        viewModel = ItinerariesViewModel(
            component.schedulerProvider(), component.itineraryRepository(), component.itineraryWorkScheduler(),
            component.itineraryTaskManager(), component.itineraryRemover(), component.authRepository()
        )
        // asLiveData lets the test observe the flow forever without a coroutine scope of its own.
        viewModel.getStateFlow().asLiveData().observeForever { state = it }
        viewModel.getSwitchLiveData().observeForever { it.getContentIfNotHandled()?.let { data -> switched += data.itinerary } }
        // Only the fact that an event came matters, not its reference code.
        viewModel.getRefCodeLiveData().observeForever { it.getContentIfNotHandled()?.let { openedLogin = true } }
    }

    private fun login(refCode: String) = runBlocking(Dispatchers.IO) {
        // blockingFirst runs inside runBlocking on the IO dispatcher, and the call returns the
        // loaded itinerary.
        component.referenceRepository().loadReferenceDetails(refCode).blockingFirst().itinerary
    }

    private fun listed(count: Int): List<ItineraryModel.Owned> {
        // Waits for the exact size, because the list can first appear with fewer items.
        waitFor { state?.itineraries?.size == count }
        // The cast throws if a Shared item is listed.
        return state!!.itineraries.map { it as ItineraryModel.Owned }
    }

    /**
     * Returns null once the itinerary has been deleted.
     */
    private fun stored(id: Long) = runBlocking(Dispatchers.IO) { component.galsatiaDatabase().itineraryDao.getItinerary(id) }

    private fun delete(item: ItineraryModel.Owned) {
        viewModel.onItineraryDelete(item)
        // Not signed in to an account: the itinerary can only be deleted from this device.
        val action = viewModel.getActionState() as ItinerariesViewModel.Action.ItineraryAction.DeleteAction.Delete
        viewModel.deleteItinerary(action.model)
    }

    @Test
    fun theListShowsTheStoredItinerariesNewestFirstAndSwitchesToTheChosenOne() {
        val sintra = login("GAL-SINTRA1")
        login("GAL-PORTUGAL7")
        // Portugal was logged in last, so it is listed first and is the selected one.
        val items = listed(2)
        assertEquals(listOf("GAL-PORTUGAL7", "GAL-SINTRA1"), items.map { it.refCode })
        assertEquals(listOf(true, false), items.map { it.isSelected })

        // Index 1 is Sintra, the older of the two.
        viewModel.onItineraryClick(items[1])
        waitFor { switched.isNotEmpty() }

        assertEquals(sintra.id, switched.single().id)
        // Switching makes Sintra current in the holder and saves its reference code as the last
        // one logged.
        assertEquals(sintra.id, component.itineraryHolder().getItineraryId())
        assertEquals("GAL-SINTRA1", component.referenceCodeStore().getLastLoggedRefCode())
        // The chosen itinerary is now the most recent one, so it heads the list as the current one.
        waitFor { state?.itineraries?.first()?.refCode == "GAL-SINTRA1" }
        // With Sintra now the newest, the order reverses.
        assertEquals(listOf("GAL-SINTRA1", "GAL-PORTUGAL7"), listed(2).map { it.refCode })
    }

    @Test
    fun anAccountsItineraryChosenWhileItDownloadsIsOpenedOnceReady() {
        val sintra = login("GAL-SINTRA1")
        // A shared item still downloading, with id 9001. Its reference code matches the Sintra
        // itinerary stored by the login above.
        val shared = ItineraryModel.Shared(9001, "GAL-SINTRA1", null, "Sintra", false, downloadInProgress = true)
        // A click while the download is in progress does not switch at once; the choice is held.
        viewModel.onItineraryClick(shared)
        viewModel.handleItineraries(listOf(shared))
        // When the same item comes back finished, the held choice opens. switched shows the stored
        // Sintra id, not 9001.
        viewModel.handleItineraries(listOf(shared.copy(downloadInProgress = false)))
        waitFor { switched.isNotEmpty() }

        assertEquals(listOf(sintra.id), switched.map { it.id })
    }

    @Test
    fun theScreensBarOffersLogIn() {
        login("GAL-SINTRA1")
        val activity = Robolectric.buildActivity(ItinerariesActivity::class.java).setup().get()
        // once the list has come, as the screen's own list has
        listed(1)
        shadowOf(Looper.getMainLooper()).idle()
        // Searches the whole window for views showing "Log in"; exactly one must exist.
        val onBar = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Log in", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, onBar.size)
    }

    @Test
    fun deletingTheCurrentItinerarySwitchesToThePreviousOne() {
        val sintra = login("GAL-SINTRA1")
        val portugal = login("GAL-PORTUGAL7")

        // The first listed item is Portugal, the current and newest itinerary.
        delete(listed(2).first())
        waitFor { switched.isNotEmpty() }

        // The deleted itinerary's row is gone from the database.
        assertNull(stored(portugal.id))
        // The only remaining itinerary becomes current.
        assertEquals(sintra.id, switched.single().id)
        assertEquals(sintra.id, component.itineraryHolder().getItineraryId())
        assertEquals(listOf("GAL-SINTRA1"), listed(1).map { it.refCode })
    }

    @Test
    fun deletingTheLastItineraryOpensLoginNowAndAtTheNextStart() {
        val sintra = login("GAL-SINTRA1")

        // With one itinerary stored, deleting it leaves none.
        delete(listed(1).single())
        waitFor { openedLogin }

        assertTrue(openedLogin)
        // Nothing is left to switch to, so no switch event comes.
        assertTrue(switched.isEmpty())
        assertNull(stored(sintra.id))
        // the start restores the saved last reference: none is left
        assertNull(component.referenceCodeStore().getLastLoggedRefCode())
    }
}
