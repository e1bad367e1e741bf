/*
 * Builds the OkHttp client and Retrofit through the app's NetworkModule, adds one recording
 * network interceptor, and drives the login, itinerary, messaging and account APIs against the
 * backend the AppOnBackend rule serves. Every request sent lands in sent, and every
 * SessionExpiredEvent posted on the default EventBus lands in expired, so tests check headers and
 * session expiry after their calls. setUp builds the client and registers for events before each
 * test, and tearDown unregisters, so events never reach an instance from an earlier test.
 */
package api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di2.NetworkModule
import app.events.SessionExpiredEvent
import app.itinerary.AuthToken
import app.itinerary.ZoneProvider
import app.login.AuthService
import app.login.LoginFormService
import app.prefs.ApiKeyStore
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayTypeResponse
import galsatia.pgs.com.galsatia.components.network.model.exceedsSizeLimit
import galsatia.pgs.com.galsatia.components.network.model.messaging.NotificationData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessage
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification
import galsatia.pgs.com.galsatia.components.network.model.messaging.Profile
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubs.backend.AppOnBackend

/** The API clients as NetworkModule builds them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendApisTest {

    /**
     * JUnit runs the rule around each test; its backend's base URL is what the itinerary test
     * checks file links against.
     */
    @get:Rule val env = AppOnBackend()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Reads and writes the key through plain preferences under API_KEY_FILE, so a test can set a
     * key directly, without the encrypted store.
     */
    private val apiKeys = ApiKeyStore(context.getSharedPreferences("API_KEY_FILE", Context.MODE_PRIVATE))
    private val devicePrefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
    // each request as it leaves the app's interceptors
    private val sent: MutableList<Request> = Collections.synchronizedList(mutableListOf())
    /**
     * Interceptors and EventBus posts may run off the test thread, so both lists are synchronized.
     */
    private val expired: MutableList<Any> = Collections.synchronizedList(mutableListOf())
    private lateinit var client: OkHttpClient
    private lateinit var retrofit: Retrofit

    @Subscribe
    fun onSessionExpired(event: SessionExpiredEvent) {
        expired += event
    }

    @Before
    fun setUp() {
        // newBuilder keeps the app's interceptors and appends the recorder as the last network
        // interceptor, so it sees each request with every header they add.
        client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideInterceptors(context, apiKeys, devicePrefs, ZoneProvider())
        ).newBuilder().addNetworkInterceptor { chain -> sent += chain.request(); chain.proceed(chain.request()) }.build()
        retrofit = NetworkModule.provideRetrofit(client, NetworkModule.provideGson())
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // The default EventBus lives for the whole process; unregistering stops later events from
        // reaching this finished instance.
        EventBus.getDefault().unregister(this)
    }

    private fun loginForms() = LoginFormService(NetworkModule.provideItineraryApi(client, retrofit))

    private fun authService() = AuthService(NetworkModule.provideAuthApi(retrofit, client))

    @Test
    fun logsInWithOperatorCodeAndReference() {
        val forms = loginForms()

        // The operator code alone gives no automatic login, so the flow goes on with the combined
        // code and reference string.
        assertFalse(forms.fetchOperatorTypes("GAL").blockingGet().autoLogin)
        val itinerary = forms.fetchFormDetails("GAL-ANA482").blockingFirst()
        val documents = forms.fetchForm("GAL-ANA482").blockingFirst()

        assertEquals("GAL-ANA482", itinerary.combinedReference)
        assertEquals("Ana Silva", itinerary.travelerName)
        // The fetched document list must be non-empty and must pass exceedsSizeLimit.
        assertTrue(documents.isNotEmpty())
        assertFalse(documents.exceedsSizeLimit(false))
    }

    @Test
    fun unknownReferenceFailsWithItsStatus() {
        // An unknown reference must fail with its HTTP status kept on the exception; awaitDone
        // limits the wait to ten seconds.
        loginForms().fetchFormDetails("GAL-NOSUCH").test().awaitDone(10, TimeUnit.SECONDS)
            .assertError { it is GalsatiaApiException && it.statusCode == 404 }
    }

    @Test
    fun itineraryIsParsedFully() {
        val response = NetworkModule.provideTripApi(retrofit, client)
            .getItineraryForTraveller("GAL-PORTUGAL7", GetItineraryPhase.Refresh.stringValue, true, null)
            .blockingFirst()
        // Retrofit's body is null on an error status, so !! fails the test at once on a non-2xx
        // reply.
        val itinerary = response.body()!!

        // hashCode reads every property, nested ones too: an absent non-null field throws here
        itinerary.hashCode()
        assertNull(itinerary.passcode)
        // These assertions reach into nested lists, for example the second location's nested
        // itinerary and the third point of interest's single child. This shows that nested objects
        // parse, not only top-level fields.
        assertEquals(listOf("Lisbon", "Sintra", "Lagos"), itinerary.locationsResponse.map { it.name })
        assertEquals("SINTRA1", itinerary.locationsResponse[1].nestedItinerary!!.referenceCode)
        assertTrue(itinerary.logoNode!!.file!!.url.startsWith(env.backend.baseUrl))
        assertEquals("Lisbon", itinerary.dailies[0].locationResponse!!.name)
        assertEquals("Ponta da Piedade", itinerary.pointsOfInterests[2].infoLabel)
        assertEquals("Lighthouse", itinerary.pointsOfInterests[2].pois!!.single().infoLabel)
        assertEquals(listOf("TP1351", "TP1364"), itinerary.flightAlerts.single().flights.map { it.flightNumber })
        assertEquals(2, itinerary.notifications!!.filterNotifications(1001, 0).size)
        assertEquals("Madeira", itinerary.inspirationResponse!!.overlayRows[0].overlayImageResponses[0].description)
        val overlay = itinerary.mapOverlays.single()
        assertEquals(MapOverlayTypeResponse.ROAD, overlay.type)
        assertEquals(38.73, overlay.coordinates.topLeft.latitude, 0.0)
    }

    @Test
    fun postedMessageIsReadBack() {
        val messaging = NetworkModule.provideMessagingApi(NetworkModule.provideRootUrlRetrofit(retrofit, client))
        val data = PostMessageData(
            PostMessage("Is breakfast included?", "2030-01-01T09:00:00Z"),
            Profile(name = "Ana Silva", deviceType = "android", passcode = "ANA482"),
            listOf(PostNotification(0, "2030-01-01T08:00:00Z", "NOTIFY", "Vouchers ready", NotificationData("https://x.example/v.pdf")))
        )

        // Posts one message together with one notification, then reads messages back with the same
        // four path arguments.
        val posted = messaging.postMessage("GAL", "ANA482", "app", "n1", data).blockingGet().body()!!
        val read = messaging.getMessages("GAL", "ANA482", "app", "n1", null).blockingGet().body()!!.messages

        val mine = read.single { it.backendId == posted.id }
        assertEquals("Is breakfast included?", mine.message)
        // The posted notification is read back as a message carrying its data URL; the ids of such
        // messages must equal, in order, the notification ids the post returned.
        assertEquals(posted.notificationIds, read.filter { it.data?.url == "https://x.example/v.pdf" }.map { it.backendId })
    }

    @Test
    fun authInterceptorSendsTheStoredKeyAndDevice() = runBlocking {
        val service = authService()
        // The login request itself must carry no access token, as the next line checks.
        val key = service.login(AuthToken("demo-code", null, null, null), AuthMethod.Google("google", "Google", "client")).key
        assertNull(sent.last().header("X-User-Access-Token"))
        apiKeys.setApiKey(key)
        devicePrefs.edit().putString("TOKEN", "device-7").commit()

        assertEquals("traveller@example.com", service.fetchAccount().email)

        val request = sent.last()
        assertEquals(key, request.header("X-User-Access-Token"))
        assertEquals("device-7", request.header("X-Device-Id"))
        assertEquals("ids=sequential", request.header("X-Galsatia-Preferences"))
        // This test fixes only the start and end of the User-Agent.
        assertTrue(request.header("User-Agent")!!.let { it.startsWith("Android ") && it.endsWith("[a1b2c3];") })
        assertTrue(expired.isEmpty())
    }

    @Test
    fun unauthorisedReplyExpiresTheSessionOnlyWhenAKeyWasSent() = runBlocking {
        val service = authService()

        // Without a stored key, a 401 is only an error and posts no expiry event.
        val anonymous = runCatching { service.fetchAccount() }.exceptionOrNull()
        assertEquals(401, (anonymous as GalsatiaApiException).statusCode)
        assertTrue(expired.isEmpty())

        // Once a key is sent, the same 401 posts exactly one SessionExpiredEvent.
        apiKeys.setApiKey("revoked-key")
        val refused = runCatching { service.fetchAccount() }.exceptionOrNull()
        assertEquals(401, (refused as GalsatiaApiException).statusCode)
        assertEquals(listOf<Any>(SessionExpiredEvent), expired.toList())
    }
}
