/*
 * Builds MessagesViewModel on the app's component after a reference is logged and registered on
 * the backend, then drives it through three steps: loading the thread, sending a message and
 * reading the threads list. Every LiveData the tests read is observed forever in setUp and read
 * through .value once waitFor has polled until the asynchronous work lands. Errors reach the tests
 * only through the errors list, so a test that expects none compares that list with an empty one.
 * The setup steps run before every test, in order: online, store, hold, register, menu.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.os.Looper
import app.db.MenuButton
import app.db.MessageType
import app.documents.Clock
import app.login.NetworkMonitor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import app.res.ResourceIdsPrimary
import app.utils.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import stubs.backend.waitFor

/** The messages screen's view model on the backend stand-in: the thread, sending, the threads list. */
@RunWith(RobolectricTestRunner::class)
class MessagesViewModelTest {

    @get:Rule
    val env = AppOnBackend()
    private lateinit var viewModel: MessagesViewModel
    /**
     * Filled by the errorData observer. getContentIfNotHandled hands each Event's content over
     * once, so an error is recorded a single time even if the LiveData gives it out again.
     */
    private val errors = mutableListOf<Pair<Int?, Throwable?>>()

    @Before
    fun setUp() {
        val component = env.component
        // Set online before any request, because fetchFormDetails and the worker below both go to
        // the backend.
        env.online()
        // The database and network calls run on the IO dispatcher, off the test's thread, which
        // Robolectric treats as the main thread; blockingFirst keeps them in order.
        runBlocking(Dispatchers.IO) {
            // fetchFormDetails reads the reference's itinerary from the backend, and
            // storeItinerary writes it and its parts into the database.
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            // The login holds the itinerary (with no login id yet), as the login screen and the start do
            component.itineraryHolder().setItinerary(component.galsatiaDatabase().itineraryDao.getItinerary(response.id)!!)
            // The device registers for the itinerary's pushes, which gives the itinerary its login id
            TestListenableWorkerBuilder<UpdateTokensWorker>(env.app).setInputData(workDataOf("ITINERARY_ID" to response.id))
                .setWorkerFactory(component.workerFactory()).build().doWork()
            // The itinerary's menu offers messaging
            component.galsatiaDatabase().menuDao.insertRow(MenuButton(itineraryId = response.id, label = "Messages", segue = "messaging", iconId = 1))
        }
        // The view model gets the component's real repositories, so what it sends and loads goes
        // through the same database and backend that the setup filled.
        viewModel = MessagesViewModel(component.schedulerProvider(), component.itineraryRepository(), component.homeRepository(), NetworkMonitor, Clock())
        viewModel.errorData.observeForever { it.getContentIfNotHandled()?.let(errors::add) }
        // The empty observers only keep these LiveData active, so that values fed from other
        // sources are set while the tests read .value.
        viewModel.inputStateData.observeForever { }
        viewModel.inputTextData.observeForever { }
        viewModel.itineraryItemsData.observeForever { }
        viewModel.messagesData.observeForever { }
    }

    /**
     * Keeps only the message rows of the thread, dropping the Separator rows between days; a null
     * list reads as empty.
     */
    private fun shownMessages() = viewModel.itineraryItemsData.value?.first.orEmpty().filterIsInstance<MessagingItem.MessageItem>()

    @Test
    fun theOperatorsMessageArrivesAndASentMessageGoesToTheBackendAndIntoTheThread() {
        viewModel.loadAll()
        // Both conditions are needed because the thread and the input state arrive separately, and
        // reading either before it is set gives null.
        waitFor { shownMessages().isNotEmpty() && viewModel.inputStateData.value != null }
        assertEquals(listOf("Olá! We look forward to meeting you in Lisbon."), shownMessages().map { it.text })
        // The first row is a day separator, placed before the operator's message.
        assertTrue(viewModel.itineraryItemsData.value!!.first.first() is MessagingItem.Separator)
        // With nothing typed the input is Disabled; typing text enables it, and after a send the
        // cleared input is Disabled again.
        assertEquals(MessagesInputState.Disabled, viewModel.inputStateData.value)

        viewModel.updateInputState("See you in Lisbon!")
        assertEquals(MessagesInputState.Enabled, viewModel.inputStateData.value)
        viewModel.sendMessage("See you in Lisbon!")
        // An emptied input text marks the send as done, so the check waits for it along with the
        // second message.
        waitFor { shownMessages().size == 2 && viewModel.inputTextData.value == "" }

        assertEquals(MessageType.SENT, shownMessages().last().type)
        // The messages of two days, each day opened by its separator, oldest first
        val items = viewModel.itineraryItemsData.value!!.first
        // Two separators mean the sent message falls on a different day from the operator's
        // message; ISO date strings compare in date order, so the earlier day comes first.
        assertEquals(listOf("Separator", "MessageItem", "Separator", "MessageItem"), items.map { it.javaClass.simpleName })
        assertTrue((items[0] as MessagingItem.Separator).dateISO < (items[2] as MessagingItem.Separator).dateISO)
        assertEquals("See you in Lisbon!", shownMessages().last().text)
        assertEquals(MessagesInputState.Disabled, viewModel.inputStateData.value)
        // The backend's state holds the sent text, which shows the send went out and did not only
        // enter the local thread.
        assertTrue(env.backend.state().toString().contains("See you in Lisbon!"))
        assertEquals(emptyList<Pair<Int?, Throwable?>>(), errors)

        viewModel.loadMessages()
        waitFor { viewModel.messagesData.value != null }
        // single fails unless exactly one thread is listed. Its title joins the itinerary's name
        // and reference, and its text is the newest message.
        val thread = viewModel.messagesData.value!!.single()
        assertEquals("Lisbon, Sintra and the Algarve GAL-PORTUGAL7", thread.title)
        assertEquals("See you in Lisbon!", thread.text)
    }

    @Test
    fun aFailedSendKeepsTheTextForTheNextVisit() {
        // With the backend stopped the send fails, and the failure reaches errorData with the
        // messaging error id.
        env.backend.stop()
        viewModel.sendMessage("Is breakfast included?")
        waitFor { errors.isNotEmpty() }

        // The error pair's first value is the resource id of the message shown.
        assertEquals(ResourceIdsPrimary.error_messaging, errors.single().first)
        // The input stays Enabled because the typed text is kept, not cleared.
        assertEquals(MessagesInputState.Enabled, viewModel.inputStateData.value)

        // The screen opened again fills the input with the unsent text
        viewModel.observeItineraryData()
        waitFor { viewModel.inputTextData.value != null }
        assertEquals("Is breakfast included?", viewModel.inputTextData.value)
        // The restored text is not empty, so the input is Enabled, the same rule the first test
        // checks.
        assertEquals(MessagesInputState.Enabled, viewModel.inputStateData.value)
    }
}
