/*
 * Tests LoginViewModel and LoginActivity against the AppOnBackend stub. setUp builds the view
 * model from the component's repositories and collects its one-shot navigation and error events
 * into two lists. Those lists let each test wait for the first outcome and then assert on it. The
 * screen-level tests launch LoginActivity from a plain activity or from StartActivity, then follow
 * the navigation controller's current destination and the activities started next. State is
 * checked afterwards through the itinerary database, the reference code store and the backend's
 * stored details.
 */
package galsatia.pgs.com.galsatia.features.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import stubs.backend.waitFor
import stubs.backend.str

/** The login screen against the backend stand-in: operator code and passcode, the form, the hotel group, account sign-in. */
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
        // Built by hand rather than taken from a ViewModelProvider, so the tests can call it
        // directly without an activity.
        viewModel = LoginViewModel(
            component.referenceRepository(), component.authRepository(), component.itineraryHolder(),
            component.localJsonProvider(), logging.LogUtilsProvider(), "feedback@example.com"
        )
        // observeForever needs no lifecycle owner, and getContentIfNotHandled hands each event
        // over only once before it is added to the list.
        viewModel.navigation.observeForever { it.getContentIfNotHandled()?.let(navigation::add) }
        viewModel.errors.observeForever { it.getContentIfNotHandled()?.let(errors::add) }
    }

    /**
     * Sends the operator code GAL, which has to lead to the Passcode step. The list is cleared so
     * later assertions only see what follows.
     */
    private fun enterOperatorCode() {
        viewModel.updateUserId("GAL")
        viewModel.continueLogin(false)
        // Waits for whichever outcome comes first, success or error.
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
        // The current itinerary has to be in the itinerary table, and its reference number
        // recorded as the last logged code.
        runBlocking(Dispatchers.IO) {
            val current = component.itineraryHolder().getOrLoadItinerary().blockingGet()
            assertEquals(current.id, component.galsatiaDatabase().itineraryDao.getItinerary(current.id)!!.id)
            assertEquals(current.refNumber, component.referenceCodeStore().getLastLoggedRefCode())
        }
    }

    @Test
    fun aWrongPasscodeShowsTheErrorAndStays() {
        enterOperatorCode()
        viewModel.submitPasscode("NOPE00")
        waitFor { navigation.isNotEmpty() || errors.isNotEmpty() }

        assertTrue(navigation.isEmpty())
        // The error carries the rejected code, and no code is recorded as logged in.
        assertEquals("NOPE00", (errors.single() as LoginEvent.LoginError.UnsuccessfulLogin).referenceCode)
        assertNull(component.referenceCodeStore().getLastLoggedRefCode())
    }

    /** The login screen as [start] opens it (from a plain activity). */
    private fun loginScreen(start: (android.app.Activity) -> Unit) = Robolectric.buildActivity(android.app.Activity::class.java).setup().get().let {
        start(it)
        Robolectric.buildActivity(LoginActivity::class.java, shadowOf(it).nextStartedActivity).setup()
    }

    /**
     * Null until the navigation graph has a current destination.
     */
    private fun destination(activity: LoginActivity) = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    @Test
    fun aPasscodeTypedWithASpaceLosesTheSpace() {
        val activity = loginScreen { LoginActivity.startClearTask(it) }.get()
        // ViewModelProvider returns the same instance the activity uses, so this drives the screen
        // itself.
        ViewModelProvider(activity)[LoginViewModel::class.java].apply { updateUserId("GAL"); continueLogin(false) }
        // nojs_view_itinerary is the destination the operator code leads to, and it holds the
        // passcode input.
        waitFor { destination(activity) == R.id.nojs_view_itinerary }
        val passcode = activity.findViewById<EditText>(R.id.editInput)
        passcode.setText("ANA 482")

        // The field removes the space as it is set: "ANA 482" becomes "ANA482".
        assertEquals("ANA482", passcode.text.toString())
    }

    @Test
    fun theFormTheStartAsksForSendsTheDetailsAndOpensHome() {
        // Stores the SOLMAR-STAY itinerary locally without its traveller details, so that
        // StartActivity sends the traveller to the form.
        runBlocking(Dispatchers.IO) { component.referenceRepository().loadReferenceDetails("SOLMAR-STAY").blockingFirst() }
        // the stay's details are missing: the start opens the form
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // peek leaves the intent in place, and the next line takes it.
        waitFor { shadowOf(start).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        waitFor { destination(activity) == R.id.personal_details }
        activity.findViewById<EditText>(R.id.formTitleEdit).setText("Rui Costa")
        activity.findViewById<EditText>(R.id.formBodyEdit).setText("rui@example.com")
        // formLabelFour is the form's Submit.
        activity.findViewById<View>(R.id.formLabelFour).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("Rui Costa", env.backend.store.details["SOLMAR-STAY"]?.str("bookingName"))
    }

    @Test
    fun aHotelOfTheGroupLogsIn() {
        val activity = loginScreen { LoginActivity.startClearTask(it) }.get()
        val hotels = activity.findViewById<RecyclerView>(R.id.itemList)
        // Waits until the first hotel row has been bound before tapping it.
        waitFor { hotels.findViewHolderForAdapterPosition(0) != null }
        hotels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // the hotel's stay asks for the traveller's details
        waitFor { destination(activity) == R.id.personal_details }

        assertEquals(R.id.personal_details, destination(activity))
        assertEquals("SOLMAR-STAY", component.referenceCodeStore().getLastLoggedRefCode())
    }

    @Test
    fun anAccountSignInComesBackFromTheBrowserAndOpensTheAccountsItinerary() {
        val screen = loginScreen { LoginActivity.startClearTask(it) }
        val model = ViewModelProvider(screen.get())[LoginViewModel::class.java]
        // The group offers a single sign-in method, which is the one used here.
        model.authenticateWithWebService(model.documentGroup.single() as AuthMethod.Other)
        // The started intent's data is the sign-in page address, which carries the redirect_uri
        // and state parameters.
        val page = shadowOf(screen.get()).nextStartedActivity.data!!
        assertEquals("galsatia://auth", page.getQueryParameter("redirect_uri"))

        // the sign-in page sends the browser back with its code
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("galsatia://auth?code=demo-code&state=${page.getQueryParameter("state")}"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(redirect, 0)?.activityInfo?.name)
        // newIntent delivers the redirect to the running screen, and the state copied from the
        // page lets the code be accepted.
        screen.newIntent(redirect)
        // the account's default itinerary needs the traveller's details first
        waitFor { destination(screen.get()) == R.id.personal_details }

        assertEquals(R.id.personal_details, destination(screen.get()))
        // The account's default itinerary is the one logged in, under GAL-ANA482.
        assertEquals("GAL-ANA482", component.referenceCodeStore().getLastLoggedRefCode())
    }
}
