/*
 * Logs in through referenceRepository.loadReferenceDetails and checks the state the login leaves
 * behind. That state is the stored itinerary, the last-logged code in both the code store and the
 * history service, the alarms set for timed notifications, and what restoreItinerary reads back
 * after the holder is reset. Rx calls are blocked on inside runBlocking on Dispatchers.IO.
 */
package app.itinerary

import android.app.AlarmManager
import app.db.ItineraryType
import app.login2.FormData
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf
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
        // blockingFirst waits for the first emission of the login stream.
        val result = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst()

        // This is the first login with this code in the test.
        assertTrue(result.newlyLogged)
        assertEquals("GAL-PORTUGAL7", component.galsatiaDatabase().itineraryDao.getItinerary(result.itinerary.id)!!.refNumber)
        assertEquals("GAL-PORTUGAL7", component.referenceCodeStore().getLastLoggedRefCode())
        assertEquals("GAL-PORTUGAL7", component.referenceHistoryService().lastReference().blockingGet().refCode)
    }

    @Test
    fun aLoginSetsTheAlarmsOfItsTimedNotificationsAndThePersonalDetailsKeepThem() = runBlocking(Dispatchers.IO) {
        val itinerary = component.referenceRepository().loadReferenceDetails("GAL-ANA482").blockingFirst().itinerary
        // Robolectric's shadow records scheduled alarms instead of firing them.
        val alarms = shadowOf(onBackend.app.getSystemService(AlarmManager::class.java))
        val timed = component.galsatiaDatabase().notificationDao.findNotifications(itinerary.id, ItineraryType.TIME)
        // the transfer notice, due when the trip starts
        assertEquals(listOf(itinerary.departureDate!! * 1000), alarms.scheduledAlarms.map { it.triggerAtTime })

        // submitFormData takes no itinerary id, so the holder's current id is set first.
        component.itineraryHolder().setItineraryId(itinerary.id)
        component.referenceRepository().submitFormData(FormData("Ana Silva", "ana@example.com", null, null, "GAL")).blockingGet()

        // The timed notifications read before the form was submitted must be unchanged.
        assertEquals(timed, component.galsatiaDatabase().notificationDao.findNotifications(itinerary.id, ItineraryType.TIME))
        assertEquals(listOf(itinerary.departureDate!! * 1000), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test
    fun theLoggedReferenceIsRestoredAtTheNextStart() = runBlocking(Dispatchers.IO) {
        val logged = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst()
        // Clearing the holder means the restorer must find the itinerary from what the login
        // stored.
        component.itineraryHolder().reset()

        // getOrThrow rethrows a failed restore, failing the test.
        val restored = component.itineraryRestorer().restoreItinerary().getOrThrow()

        // The cast fails the test if the restorer returned any other kind of LoadResult.
        assertEquals(logged.itinerary.id, (restored as ItineraryRestorer.LoadResult.ItineraryResult).itinerary.id)
        assertEquals(logged.itinerary.id, component.itineraryHolder().getOrLoadItinerary().blockingGet().id)
    }
}
