/*
 * Creates MyFcmListenerService through Robolectric so its injection runs as it does on a device.
 * It then feeds the service a NOTIFY data message for an itinerary written straight into the
 * database. Two outcomes are checked: the notification posted to NotificationManager and the row
 * stored for that itinerary.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.db.ItineraryType
import app.di.AppComponent
import com.google.firebase.messaging.RemoteMessage
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A NOTIFY push: stored as the itinerary's notification and posted as a system notification while the app is in the background. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    /**
     * The application's component gives the same database that the service writes to.
     */
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private val db = (app.generatedComponent() as AppComponent).galsatiaDatabase()

    @Test
    fun notifyPushIsStoredAndPosted() {
        // created as Android creates it: injected through HiltFcmService from the service component
        val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        // The insert and the message handling both run on a Default dispatcher thread, keeping the
        // database work off the test's main thread.
        runBlocking(Dispatchers.Default) {
            // Only the columns this insert needs are given. isOperatorUserFeatureNotifications is
            // 1, and id 7 and reference REF-7 are the values the push below names.
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                    "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                    "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos) " +
                    "VALUES (7, 'REF-7', 'trip', 0, 0, 1, 0, 0, 0, 0, 0, 0)")
            // galsatiaId and referenceNumber in the data must match that row; notificationText is
            // the text both checks expect.
            service.onMessageReceived(RemoteMessage.Builder("sender@fcm").setData(mapOf(
                "type" to "NOTIFY", "galsatiaId" to "7", "referenceNumber" to "REF-7",
                "notificationText" to "Your transfer leaves at ten")).build())
        }

        // single fails if no notification was posted, or more than one.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // android.text is the key of the notification's main text extra.
        assertEquals("Your transfer leaves at ten", posted.extras.getCharSequence("android.text").toString())
        // findNotifications reads itinerary 7's rows by the NOTIFY type, so the push's type must
        // be stored as that type.
        val stored = runBlocking(Dispatchers.Default) { db.notificationDao.findNotifications(7, ItineraryType.NOTIFY) }
        assertEquals(listOf("Your transfer leaves at ten"), stored.map { it.content })
    }
}
