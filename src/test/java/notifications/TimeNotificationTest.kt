/*
 * Follows one timed notification from its database row to a posted system notification. The test
 * writes an itinerary row by raw SQL and a notification due an hour from now, then has the alarm
 * scheduler schedule that itinerary's reminders. It fires the single scheduled alarm's
 * PendingIntent by hand and drains the main looper until something is posted. WorkManager is set
 * up with the app's worker factory and a synchronous executor, and Robolectric's notification
 * manager shadow records what is posted.
 */
package notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.db.ItineraryType
import app.db.Notification2
import app.db.NotificationSettings
import app.di.AppComponent
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A timed notification: its alarm set by AlarmScheduler, the alarm's broadcast run by NotificationWorker, posted by SystemNotificationHelper. */
@RunWith(RobolectricTestRunner::class)
class TimeNotificationTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private val component = app.generatedComponent() as AppComponent
    private val db = component.galsatiaDatabase()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Runs block on a Default dispatcher thread and returns its result, keeping the database calls
     * off the main thread.
     */
    private fun <T> offMain(block: () -> T): T = runBlocking(Dispatchers.Default) { block() }

    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())

    /**
     * Up to 50 rounds of 100 ms, about 5 s. Each round runs the main looper's queued work and
     * returns once anything is posted; if nothing is, the single() below fails.
     */
    private fun awaitPosted() = repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        if (notifications.allNotifications.isNotEmpty()) return
        Thread.sleep(100)
    }

    @Test
    fun scheduledTimeNotificationFiresThroughTheReceiverAndWorker() {
        // Epoch seconds an hour ahead, so the alarm is expected at due * 1000 ms.
        val due = System.currentTimeMillis() / 1000 + 3600
        val id = offMain {
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                    "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                    "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos) " +
                    "VALUES (7, 'REF-7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0)")
            // The insert's result is what the block returns as id, used at the end to read the row
            // back; also schedules after the insert without changing that result.
            db.notificationDao.getItineraryId(Notification2(backendId = 1, content = "Pick-up at nine", url = null,
                type = ItineraryType.TIME, itinerary = 7, deliveryAt = due, relativeTo = NotificationSettings.ABSOLUTE))
                .also { component.alarmScheduler().scheduleReminders(db.itineraryDao.getItinerary(7)!!) }
        }

        // one alarm, at the notification's time; when it fires, its broadcast reaches the receiver
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(due * 1000, alarm.triggerAtTime)
        alarm.operation!!.send()
        awaitPosted()

        val posted = notifications.allNotifications.single()
        assertEquals("Pick-up at nine", posted.extras.getCharSequence("android.text").toString())
        assertEquals(7L, posted.extras.getLong(SystemNotificationHelper.EXTRA_ITINERARY_ID))
        assertTrue(offMain { db.notificationDao.findItinerary(id).isShowed })
    }
}
