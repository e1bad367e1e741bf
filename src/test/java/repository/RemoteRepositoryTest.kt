/*
 * Logs two itineraries in through AppOnBackend and checks RemoteRepository's carousel order, a
 * menu flag and a fetch by id. The rule builds the component only in its before step, so the
 * repository is taken from it in setUp rather than at construction.
 */
package repository

import app.db.Itinerary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The home screen's carousel and refresh over two itineraries logged in from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemoteRepositoryTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component
    private lateinit var repository: RemoteRepository

    @Before
    fun setUp() {
        repository = component.remoteRepository()
    }

    private fun login(reference: String): Itinerary = env.login(reference)

    @Test
    fun carouselPutsTheCurrentItineraryLast() = runBlocking(Dispatchers.IO) {
        val portugal = login("GAL-PORTUGAL7")
        val sintra = login("GAL-SINTRA1")

        val carousel = repository.carouselItineraries(portugal).blockingGet()
        // With Portugal as the current itinerary, Sintra comes first and Portugal last.
        assertEquals(listOf(sintra.id, portugal.id), carousel.map { it.itinerary.id })

        assertEquals(false, repository.menuButtons(sintra.id).blockingGet().second)

        // Downloaded again by id, the itinerary keeps its id and reference.
        assertEquals(portugal.refNumber, repository.fetchItinerary(portugal.id, null, false).blockingGet().refNumber)
    }
}
