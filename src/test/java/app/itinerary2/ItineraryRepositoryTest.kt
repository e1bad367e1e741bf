/*
 * Exercises homeRepository over itineraries opened the way open() does it: fetch the form details,
 * store them through itineraryObservables, then make the result current in the itinerary holder.
 * Each test checks one repository call against the database or the holder: the current itinerary
 * with its travel documents, a passcode for another itinerary, and signing out.
 */
package app.itinerary2

import app.db.DbDocument
import app.db.Itinerary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/** The home, settings and messages screens' repository over itineraries logged in from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItineraryRepositoryTest {

    @get:Rule
    val app = AppOnBackend()

    /**
     * A getter, so the repository is taken from the component only after the rule has run.
     */
    private val repository get() = app.component.homeRepository()

    private fun open(reference: String): Itinerary = runBlocking(Dispatchers.IO) {
        val response = app.component.loginFormService().fetchFormDetails(reference).blockingFirst()
        val itinerary = app.component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst().itinerary
        // Making the itinerary current is what fetchItineraryDataFromDatabase reads below.
        app.component.itineraryHolder().setItinerary(itinerary)
        itinerary
    }

    @Test
    fun currentItineraryDataAndDocuments() = runBlocking(Dispatchers.IO) {
        val portugal = open("GAL-PORTUGAL7")

        val data = repository.fetchItineraryDataFromDatabase().blockingGet()
        assertEquals(portugal.id, data.itinerary.id)
        // This itinerary has no parent.
        assertNull(data.parentItinerary)
        // The travel documents stored with the itinerary, in their order, each with its file's asset.
        val documents = repository.allDocuments(portugal.id, DbDocument.DocumentCategory.TRAVEL).blockingGet()
        assertEquals(listOf("Travel vouchers", "Flight tickets"), documents.map { it.name })
        assertTrue(documents.all { it.asset != null })
    }

    @Test
    fun passcodeOfAnotherItineraryStoresIt() = runBlocking(Dispatchers.IO) {
        open("GAL-PORTUGAL7")

        // The operator's other itinerary: stored beside the current one, and reported as newly logged.
        val (result, switched) = repository.swapPublicTokens("SINTRA1").blockingFirst()
        assertTrue(switched)
        assertEquals("GAL-SINTRA1", result.itinerary.refNumber)
        // Two rows: the itinerary opened first is kept alongside the new one.
        assertEquals(2, app.component.galsatiaDatabase().itineraryDao.getAllItineraries().size)
    }

    @Test
    fun signingOutWipesTheItineraries() = runBlocking(Dispatchers.IO) {
        open("GAL-PORTUGAL7")

        repository.removeUserSafely()

        assertEquals(0, app.component.galsatiaDatabase().itineraryDao.getAllItineraries().size)
        // After sign-out the holder reports -1 as its id.
        assertEquals(-1L, app.component.itineraryHolder().getItineraryId())
    }
}
