/*
 * Logs in by reference code to get an itinerary id, then fetches messages through the messaging
 * API and hands them to itineraryRepository.storeFetchedMessages. Everything runs inside
 * runBlocking on Dispatchers.IO, so the blocking Rx calls and DAO reads stay off the main thread.
 * One test stores the same fetch twice and expects a single copy. The other expects an API error
 * to reach the caller as a GalsatiaApiException, with nothing stored.
 */
package app.itinerary

import app.db.MessageType
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The messages of an itinerary's conversation, fetched from the backend stand-in and stored by the app's repository. */
@RunWith(RobolectricTestRunner::class)
class ItineraryMessagesTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component

    @Test
    fun fetchedMessagesAreStoredOnceWithoutTheNotifications() = runBlocking(Dispatchers.IO) {
        // The login stores the itinerary; its id is the key the messages are stored and read
        // under.
        val id = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary.id
        val repository = component.itineraryRepository()
        // The two parts of GAL-PORTUGAL7 on either side of its dash are passed separately.
        fun fetchAndStore() = component.messagingApi().getMessages("GAL", "PORTUGAL7", "app", "n1", null)
            .flatMapCompletable { repository.storeFetchedMessages(it, id) }.blockingAwait()

        fetchAndStore()
        // The second store receives the same messages and must not add duplicates.
        fetchAndStore()

        val stored = component.galsatiaDatabase().messageDao.getMessageListForItinerary(id)
        assertEquals(listOf("Olá! We look forward to meeting you in Lisbon."), stored.map { it.text })
        assertEquals(MessageType.RECEIVED, stored.single().type)
    }

    @Test
    fun anUnsuccessfulFetchFailsAndStoresNothing() = runBlocking(Dispatchers.IO) {
        val id = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary.id

        // Completable.blockingGet returns the error rather than throwing it, and returns null on
        // success.
        val error = component.messagingApi().getMessages("GAL", "NOSUCHREF", "app", "n1", null)
            .flatMapCompletable { component.itineraryRepository().storeFetchedMessages(it, id) }.blockingGet()

        assertTrue(error is GalsatiaApiException)
        assertTrue(component.galsatiaDatabase().messageDao.getMessageListForItinerary(id).isEmpty())
    }
}
