/*
 * ItineraryTaskManager keeps a task list for each itinerary. It saves those lists to shared
 * preferences through Gson, announces progress through LocalBroadcastManager, and posts errors on
 * the default EventBus. The test registers itself on that bus around each test to collect
 * ErrorEvents, and builds every manager on the same "tasks" preferences so a later instance reads
 * what an earlier one saved. One test feeds in a fetched itinerary response; the other drives a
 * single itinerary's progress by hand, including negative codes.
 */
package app.itinerary.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.di2.NetworkModule
import app.itinerary.ZoneProvider
import app.login.LoginFormService
import app.prefs.ApiKeyStore
import app.storage.AppDirectories
import app.storage.CacheCleaner
import com.google.gson.Gson
import events.ErrorEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The download-progress registry for an itinerary fetched from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItineraryTaskManagerTest {

    @get:Rule val env = AppOnBackend()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every manager built by manager() shares this file, which is how state survives a new
     * instance.
     */
    private val prefs = context.getSharedPreferences("tasks", Context.MODE_PRIVATE)
    private val broadcasts = LocalBroadcastManager.getInstance(context)
    private val errors = mutableListOf<ErrorEvent>()

    /**
     * EventBus calls this for every posted ErrorEvent while the test is registered.
     */
    @Subscribe
    fun onError(event: ErrorEvent) {
        errors += event
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistering keeps the default bus from holding this test instance after the test ends.
        EventBus.getDefault().unregister(this)
    }

    private fun manager() = ItineraryTaskManager(prefs, Gson(), broadcasts, CacheCleaner(AppDirectories(context)))

    /**
     * Builds the app's network stack by hand from NetworkModule, with the API-key and device
     * preferences, and blocks for the form details of the given reference.
     */
    private fun fetch(ref: String) = run {
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideInterceptors(
                context, ApiKeyStore(context.getSharedPreferences("API_KEY_FILE", Context.MODE_PRIVATE)),
                context.getSharedPreferences("device", Context.MODE_PRIVATE), ZoneProvider()
            )
        )
        val retrofit = NetworkModule.provideRetrofit(client, NetworkModule.provideGson())
        LoginFormService(NetworkModule.provideItineraryApi(client, retrofit)).fetchFormDetails(ref).blockingFirst()
    }

    @Test
    fun downloadedItineraryGetsItsTasksBroadcastAndKeptAcrossRestarts() {
        val response = fetch("GAL-ANA482")
        val heard = mutableListOf<Long>()
        broadcasts.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Records the itinerary id carried by each progress broadcast.
                heard += ItineraryTaskManager.getItineraryId(intent)
            }
        }, ItineraryTaskManager.progressFilter)

        val tasks = manager()
        tasks.updateFromResponse(response)
        tasks.updateTaskProgress(response.id, "travel", 40)
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // `heard` is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The destination task waits for its first run exactly when the response has destination
        // documents.
        assertEquals(response.destinationDocuments.isNotEmpty(), tasks.findTaskItem(response.id, "destination")!!.waitingForFirstRun)
        assertTrue(heard.isNotEmpty() && heard.all { it == response.id })
        // a manager built later reads the saved list
        val restored = manager().findTaskItem(response.id, "travel")!!
        // A progress of 40 is saved, and below 100 the task still counts as running.
        assertEquals(40, restored.progress)
        assertTrue(restored.isRunning)
    }

    @Test
    fun errorsOfContentTasksCountAsFinishedAndArePostedOnlyBeforeTheFirstCompletion() {
        val tasks = manager()
        tasks.addTask(7L, false, false, false)

        // An error code of -2 with an exception marks the journal finished at 100 and posts one
        // ErrorEvent carrying the exception's message.
        tasks.updateTaskProgress(7L, "journal", -2, IllegalStateException("no journal"))
        tasks.updateTaskProgress(7L, "journal", 30)
        // This -3 comes after the first completion, so no second event is posted: the list still
        // holds one journal error.
        tasks.updateTaskProgress(7L, "journal", -3)
        // The weather error also ends at 100, but posts nothing, since the errors list names only
        // the journal.
        tasks.updateTaskProgress(7L, "weather", -2)

        val journal = tasks.findTaskItem(7L, "journal")!!
        assertEquals(100, journal.progress)
        assertTrue(journal.downloadCompletedAtLeastOnce)
        assertEquals(listOf("journal"), errors.map { it.taskType })
        assertEquals("no journal", errors.single().message)
        assertEquals(100, tasks.findTaskItem(7L, "weather")!!.progress)
        // one entry per task type: progress changes do not make a second entry
        assertEquals(1, tasks.findTask(7L)!!.tasks!!.count { it.type == "journal" })
        // A finished task no longer counts as running.
        assertFalse(tasks.findTaskItem(7L, "journal")!!.isRunning)
    }
}
