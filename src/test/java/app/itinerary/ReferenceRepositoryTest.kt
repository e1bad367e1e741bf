package app.itinerary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The login by reference code, as the start and login screens call it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReferenceRepositoryTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component

    @Test
    fun loginByReferenceStoresTheItineraryAndMakesItTheLastLogged() = runBlocking(Dispatchers.IO) {
        val result = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst()

        assertTrue(result.newlyLogged)
        assertEquals("GAL-PORTUGAL7", component.galsatiaDatabase().alertDao.getItinerary(result.itinerary.id)!!.refNumber)
        assertEquals("GAL-PORTUGAL7", component.referenceCodeStore().getLastLoggedRefCode())
        assertEquals("GAL-PORTUGAL7", component.referenceHistoryService().lastReference().blockingGet().refCode)
    }

    @Test
    fun theLoggedReferenceIsRestoredAtTheNextStart() = runBlocking(Dispatchers.IO) {
        val logged = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst()
        component.itineraryHolder().reset()

        val restored = component.itineraryRestorer().restoreItinerary().getOrThrow()

        assertEquals(logged.itinerary.id, (restored as ItineraryRestorer.LoadResult.ItineraryResult).itinerary.id)
        assertEquals(logged.itinerary.id, component.itineraryHolder().getOrLoadItinerary().blockingGet().id)
    }
}
