package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.di2.PreferencesProvider
import com.google.firebase.messaging.FirebaseMessaging
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import injection.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token job: this device's push token into the device preferences, the itinerary's topic subscribed. */
@RunWith(RobolectricTestRunner::class)
class UpdateTokensWorkerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: GalsatiaDatabase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(context, GalsatiaDatabase::class.java).allowMainThreadQueries().build()
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, gcmRegisterId) " +
                "VALUES (7, 'REF-7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0, 'itinerary-7')"
        )
    }

    @After
    fun close() = db.close()

    // as WorkManager runs it: off the main thread, where Tasks.await may block
    private fun run(itineraryId: Long) = runBlocking(Dispatchers.Default) {
        TestListenableWorkerBuilder<UpdateTokensWorker>(context)
            .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, params: WorkerParameters) =
                    UpdateTokensWorker(c, params, db, AnalyticsLogger(c) { error("no itinerary is logged here") })
            })
            .build().doWork()
    }

    @Test
    fun storesTheTokenAndSubscribesTheItineraryTopic() {
        assertEquals(ListenableWorker.Result.success(), run(7))

        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, PreferencesProvider.provideDevicePreferences(context).getString("TOKEN", null))
        assertTrue("itinerary-7" in FirebaseMessaging.getInstance().subscribedTopics)
    }

    @Test
    fun unknownOrMissingItineraryFailsWithoutStoringAToken() {
        assertEquals(ListenableWorker.Result.failure(), run(99))
        assertEquals(ListenableWorker.Result.failure(), run(-1))
        assertNull(PreferencesProvider.provideDevicePreferences(context).getString("TOKEN", null))
    }
}
