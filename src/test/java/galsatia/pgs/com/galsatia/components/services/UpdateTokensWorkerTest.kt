/*
 * Runs UpdateTokensWorker for a logged-in itinerary against the backend from the AppOnBackend
 * rule, then checks where the messaging token ends up. It must appear in the device preferences
 * under TOKEN, on the itinerary row as gcmRegisterId, and in the backend's device store keyed by
 * token and reference. Workers are built through the component's worker factory, so they get the
 * same injected dependencies as in the app. A failing run must leave the preferences without a
 * token.
 */
package galsatia.pgs.com.galsatia.components.services

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.di2.PreferencesProvider
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AppOnBackend

/**
 * The token job: this device registered on the backend stand-in for a logged itinerary's pushes under a login id the
 * itinerary keeps, its token in the device preferences, the itinerary's topic subscribed.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTokensWorkerTest {

    @get:Rule
    val onBackend = AppOnBackend()

    // as WorkManager runs it: off the main thread, where Tasks.await may block
    private fun run(itineraryId: Long) = runBlocking(Dispatchers.Default) {
        // The itinerary id is the worker's only input, passed under the key ITINERARY_ID.
        TestListenableWorkerBuilder<UpdateTokensWorker>(onBackend.app)
            .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
            .setWorkerFactory(onBackend.component.workerFactory())
            .build().doWork()
    }

    @Test
    fun registersTheDeviceUnderTheItinerarysLoginIdAndSubscribesItsTopic() {
        // The returned id is the stored itinerary's, since the same id is later found through
        // getItinerary.
        val id = onBackend.login("GAL-ANA482").id

        assertEquals(ListenableWorker.Result.success(), run(id))

        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, PreferencesProvider.provideDevicePreferences(onBackend.app).getString("TOKEN", null))
        val itinerary = runBlocking(Dispatchers.IO) { onBackend.component.galsatiaDatabase().itineraryDao.getItinerary(id)!! }
        assertEquals(token, itinerary.gcmRegisterId)
        assertNotNull(itinerary.loginId)
        // The backend keys a device as token, a pipe, then the reference, for example
        // "<token>|GAL-ANA482". Its uuid must equal the login id kept on the itinerary row.
        assertEquals(itinerary.loginId, onBackend.backend.store.devices["$token|GAL-ANA482"]!!.get("uuid").asString)
        assertTrue("GAL-ANA482" in FirebaseMessaging.getInstance().subscribedTopics)
    }

    @Test
    fun unknownOrMissingItineraryFailsWithoutStoringAToken() {
        // Id 99 has no stored itinerary, and -1 is rejected too. Both runs fail, and neither may
        // write TOKEN.
        assertEquals(ListenableWorker.Result.failure(), run(99))
        assertEquals(ListenableWorker.Result.failure(), run(-1))
        assertNull(PreferencesProvider.provideDevicePreferences(onBackend.app).getString("TOKEN", null))
    }
}
