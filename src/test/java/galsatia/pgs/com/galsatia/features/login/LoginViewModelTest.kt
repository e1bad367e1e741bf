package galsatia.pgs.com.galsatia.features.login

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The login by operator code and passcode against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    @get:Rule val env = AppOnBackend()
    private val app = env.app
    private val component get() = env.component
    private lateinit var viewModel: LoginViewModel
    private val navigation = mutableListOf<LoginEvent.LoginNavigation>()
    private val errors = mutableListOf<LoginEvent.LoginError>()

    @Before
    fun setUp() {
        viewModel = LoginViewModel(
            component.referenceRepository(), component.authRepository(), component.itineraryHolder(),
            component.localJsonProvider(), logging.LogUtilsProvider(), "feedback@example.com"
        )
        viewModel.navigation.observeForever { it.getContentIfNotHandled()?.let(navigation::add) }
        viewModel.errors.observeForever { it.getContentIfNotHandled()?.let(errors::add) }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun enterOperatorCode() {
        viewModel.updateUserId("GAL")
        viewModel.continueLogin(false)
        waitFor { navigation.isNotEmpty() || errors.isNotEmpty() }
        assertEquals(listOf(LoginEvent.LoginNavigation.Passcode), navigation)
        navigation.clear()
    }

    @Test
    fun operatorCodeAndPasscodeStoreTheItineraryAndAskForTheTravellersDetails() {
        enterOperatorCode()
        viewModel.submitPasscode("ANA482")
        waitFor { navigation.isNotEmpty() || errors.isNotEmpty() }

        assertEquals(listOf<Any>(), errors)
        // The seed's itinerary requires personal details, so the form comes before the home screen.
        assertEquals(listOf(LoginEvent.LoginNavigation.FormName), navigation)
        runBlocking(Dispatchers.IO) {
            val current = component.itineraryHolder().getOrLoadItinerary().blockingGet()
            assertEquals(current.id, component.galsatiaDatabase().alertDao.getItinerary(current.id)!!.id)
            assertEquals(current.refNumber, component.referenceCodeStore().getLastLoggedRefCode())
        }
    }

    @Test
    fun aWrongPasscodeShowsTheErrorAndStays() {
        enterOperatorCode()
        viewModel.submitPasscode("NOPE00")
        waitFor { navigation.isNotEmpty() || errors.isNotEmpty() }

        assertTrue(navigation.isEmpty())
        assertEquals("NOPE00", (errors.single() as LoginEvent.LoginError.UnsuccessfulLogin).referenceCode)
        assertNull(component.referenceCodeStore().getLastLoggedRefCode())
    }
}
