package galsatia.pgs.com.galsatia.features.summary

import android.os.Looper
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di2.NetworkModule
import app.res.ResourceIdsFirst
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The summary lists the stored itinerary's days in order and opens the tapped one in the day screen. */
@RunWith(RobolectricTestRunner::class)
class SummaryTest {

    private val backend = BackendServer()
    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private lateinit var component: AppComponent
    private var itineraryId = 0L

    @Before
    fun setUp() {
        backend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
        component = app.generatedComponent() as AppComponent
        itineraryId = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        component.itineraryHolder().setItineraryId(itineraryId)
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        backend.stop()
    }

    @Test
    fun daysAreListedInOrderAndTheTappedDayOpens() {
        val activity = Robolectric.buildActivity(SummaryActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(ResourceIdsFirst.bottomMenuRecycler)
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter?.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(activity).nextStartedActivity
        val day2 = runBlocking(Dispatchers.IO) { component.galsatiaDatabase().userDao.listByItinerary(itineraryId)[1] }
        assertEquals(2, day2.day)
        assertEquals("galsatia.pgs.com.galsatia.features.daily.view.DailyActivity", intent.component?.className)
        assertEquals(day2.id, intent.getLongExtra("EXTRA_DAY_ID", -1L))
    }
}
