/*
 * Checks that an itinerary row written through the Room DAOs comes back joined with its stay data,
 * clients and auth row, and that a single-column update and a delete take effect. Each test gets a
 * fresh in-memory GalsatiaDatabase, opened before it and closed after it, so no rows carry over
 * between tests.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.db.DbAuthItinerary
import app.db.DbClient
import app.db.Itinerary
import app.db.StayData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalsatiaDatabaseTest {
    private lateinit var db: GalsatiaDatabase

    @Before
    fun open() {
        // Main-thread queries are allowed because runBlocking runs every DAO call on the test
        // thread itself.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), GalsatiaDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Builds an Itinerary from fixed positional values, varying only the id, reference and type.
     * The only other value derived from the id is the string "login-$id", so id 7 gives "login-7".
     */
    private fun itinerary(id: Long, ref: String, type: Itinerary.ItineraryType = Itinerary.ItineraryType.STAY) = Itinerary(
        id, ref, type, null, true, null, null, "Rome", "Ann", 1000L, 2000L, null, null, null, null, "Europe/Rome",
        false, null, null, false, null, null, "login-$id", false, "en", null, null, 0L, 0L, 0L, 3, null, false,
        null, null, false, null, null, "C", null, null, null, null)

    @Test
    fun itineraryIsReadBackWithItsStayDataClientsAndAccount() = runBlocking {
        // The stay, client and auth rows below all point at itinerary 7, which is what lets the
        // relation query gather them.
        db.getItineraryDao().insert(itinerary(7, "R7"))
        db.getStayDao().insertStay(StayData(7, "Ann", "ann@x", 1L, 2L))
        db.getClientDao().insert(DbClient(fullName = "Ann Lee", friendlyName = "Ann", itineraryId = 7))
        db.getOperatorInfoBatchDao().insertItem(DbAuthItinerary(1, 7, "R7", Itinerary.ItineraryType.STAY, null, null, null, null,
            null, "Stay in Rome", null, null, null, null, true, false))

        // first() takes the Flow's first emission, and all four inserts have already completed by
        // then.
        val data = db.getItineraryDao().getRouteForItinerary(7).first()!!

        assertEquals("R7", data.itinerary.refNumber)
        assertEquals("Ann", data.stayData!!.name)
        // The list is cast element by element because the relation exposes a wider element type
        // than DbClient.
        assertEquals(listOf("Ann Lee"), data.clients.map { (it as DbClient).fullName })
        assertEquals("Stay in Rome", data.authData!!.friendlyName)

        // The order is update, read, delete, read. It shows the update reached the stored row
        // before the delete removes it.
        db.getItineraryDao().updateTemperatureScale(7, "F")
        assertEquals("F", db.getItineraryDao().getItinerary(7)!!.temperatureScale)
        db.getItineraryDao().deleteItinerary(7)
        assertNull(db.getItineraryDao().getItinerary(7))
    }
}
