/*
 * Builds a TimestampCheck from the repository and a logged itinerary, invokes it with an
 * AutoOpeningResult carrying a last-sync time, and awaits the resulting Completable. The stored
 * message count shows whether a fetch happened.
 */
package app.itinerary

import io.reactivex.Completable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.AutoOpeningResult
import stubs.backend.AppOnBackend

/** The messages fetched again from the backend stand-in only when the last sync is over an hour old. */
@RunWith(RobolectricTestRunner::class)
class TimestampCheckTest {

    @get:Rule
    val onBackend = AppOnBackend()

    @Test
    fun onlyAStaleSyncTimeFetchesTheMessages() = runBlocking(Dispatchers.IO) {
        val component = onBackend.component
        // loginId is set to n1, the same value the message tests pass to getMessages.
        val itinerary = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary
            .copy(loginId = "n1")
        fun check(syncedAt: Long) =
            Completable.wrap(TimestampCheck(component.itineraryRepository(), itinerary)(AutoOpeningResult(syncedAt))).blockingAwait()

        // 60 000 ms is one minute, well under an hour, so nothing is fetched.
        check(System.currentTimeMillis() - 60_000)
        assertEquals(0, component.galsatiaDatabase().messageDao.getMessageListForItinerary(itinerary.id).size)

        // A sync time of 0 is far more than an hour old, so the one message is fetched and stored.
        check(0L)
        assertEquals(1, component.galsatiaDatabase().messageDao.getMessageListForItinerary(itinerary.id).size)
    }
}
