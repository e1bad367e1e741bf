/*
 * A Robolectric test of MessagesActivity and MessagingThreadsActivity against the AppOnBackend
 * stub. setUp reports a validated network, stores the GAL-PORTUGAL7 itinerary from the login form
 * service, and sets its login details. It also adds a Messages menu button and makes the itinerary
 * current. The test waits for the list to show a date row and the operator's message, types and
 * sends a message, and then checks both the list and the backend's state. Finally, it opens the
 * threads screen and expects a single thread row.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.db.MenuButton
import app.res.ResourceIdsFirst
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.AppOnBackend
import stubs.backend.waitFor

/** The messages screen: the operator's message is shown, and one typed and sent reaches the backend and the list; the threads screen then lists the thread. */
@RunWith(RobolectricTestRunner::class)
class MessagesActivityTest {

    @get:Rule
    val env = AppOnBackend()

    @Before
    fun setUp() {
        val connectivity = env.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // A validated internet connection on the active network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val component = env.component
        runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            // Stores the itinerary fetched for the reference code, which gives the screen an
            // itinerary to show messages for.
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            // The itinerary's login details take the values "topic-1001" and "login-1001".
            component.galsatiaDatabase().itineraryDao.updateLoginDetails("GAL-PORTUGAL7", "topic-1001", "login-1001")
            // A menu button whose segue is "messaging", added for the fetched itinerary.
            component.galsatiaDatabase().menuDao.insertRow(MenuButton(itineraryId = response.id, label = "Messages", segue = "messaging", iconId = 1))
            component.itineraryHolder().setItineraryId(response.id)
        }
    }

    @Test
    fun theOperatorsMessageIsShownAndATypedMessageIsSent() {
        val activity = Robolectric.buildActivity(MessagesActivity::class.java).setup().visible().get()
        // The list, the input and the send button are found under the ResourceIdsFirst ids.
        val list = activity.findViewById<RecyclerView>(ResourceIdsFirst.searchBar)
        // a date separator and the operator's message
        waitFor { list.childCount == 2 }
        assertEquals(2, list.adapter?.itemCount)
        assertEquals(2, list.childCount)

        val input = activity.findViewById<EditText>(ResourceIdsFirst.pageIndicator)
        val send = activity.findViewById<ImageView>(ResourceIdsFirst.showAllButton)
        input.setText("Can we check in early?")
        // Idling lets the screen react to the new text before the send button is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(send.isEnabled)
        send.performClick()
        // Sending counts as done when the list has four items and the input has been cleared.
        waitFor { (list.adapter?.itemCount ?: 0) == 4 && input.text.isEmpty() }

        // today's separator and the sent message below the operator's
        assertEquals(4, list.adapter?.itemCount)
        // The sent text has to appear somewhere in the backend stub's state.
        assertTrue(env.backend.state().toString().contains("Can we check in early?"))

        // the threads screen shows the itinerary's thread
        val threads = Robolectric.buildActivity(MessagingThreadsActivity::class.java).setup().get()
        val rows = threads.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // The itinerary's single thread gives one row.
        waitFor { rows.childCount == 1 }
        assertEquals(1, rows.childCount)
    }
}
