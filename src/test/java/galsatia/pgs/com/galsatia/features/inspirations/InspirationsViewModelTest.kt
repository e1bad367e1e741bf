/*
 * Tests the inspirations view model over rows inserted by SQL. The data is one inspiration
 * itinerary and inspiration 71 with an email and a phone. It has two overlay rows, and the first
 * row holds two pictures, one with an asset file and one without. load requests the inspiration by
 * reference code and waits until the state stops loading. Update events are checked by reference
 * code: an event for this inspiration's code reloads the state, an event with no code reloads it
 * too, and an event for another code is ignored. The account tests empty the itinerary table and
 * then sign in through the auth repository.
 */
package galsatia.pgs.com.galsatia.features.inspirations

import android.os.Looper
import app.events.InspirationUpdateEvent
import app.itinerary.AuthToken
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The inspiration screen's data: the stored inspiration with its pictures, contact, logout and account removal. */
@RunWith(RobolectricTestRunner::class)
class InspirationsViewModelTest {

    @get:Rule
    val rule = AppOnBackend()
    private val component get() = rule.component
    private lateinit var viewModel: InspirationsViewModel

    /**
     * Up to 200 rounds 20 ms apart. The main looper is idled before each check, so posted values
     * are visible.
     */
    private fun awaitTrue(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("never came true")
    }

    /**
     * Writes directly through the open helper, bypassing the DAOs.
     */
    private fun sql(statement: String) = component.galsatiaDatabase().openHelper.writableDatabase.execSQL(statement)

    @Before
    fun setUp() {
        sql(
            "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, inspiration, inspirationsLabel) " +
                "VALUES (1001, 'GAL-IDEAS', 'inspiration', 0, 0, 1, 0, 0, 0, 0, 0, 0, 71, 'Where next?')"
        )
        // Inspiration 71 has both an email and a phone, which the contact test relies on and later
        // changes.
        sql("INSERT INTO inspiration (id, referenceCode, label, contactEmail, contactPhoneNumber) VALUES (71, 'GAL-IDEAS', 'Ideas', 'hello@galsatia.example', '+351 21 000 0000')")
        sql("INSERT INTO overlay_row (id, title, position, inspirationId) VALUES (72, 'Islands', 0, 71)")
        // Row 76 has no pictures of its own.
        sql("INSERT INTO overlay_row (id, title, position, inspirationId) VALUES (76, 'Cities', 1, 71)")
        // Asset 1 belongs to id 71, and picture 73 links to it through assetId 1.
        sql("INSERT INTO asset (id, itineraryId, localPath, type) VALUES (1, 71, '/files/madeira.png', 'overlay_image')")
        sql("INSERT INTO overlay_image (id, position, imageLastUpdate, description, overlayRowId, assetId) VALUES (73, 0, 0, 'Madeira', 72, 1)")
        // A NULL assetId gives picture 74 no local path.
        sql("INSERT INTO overlay_image (id, position, imageLastUpdate, description, overlayRowId, assetId) VALUES (74, 1, 0, 'The Azores', 72, NULL)")
        viewModel = InspirationsViewModel(
            component.schedulerProvider(), component.galsatiaDatabase(), component.inspirationRepository(),
            component.itineraryWorkScheduler(), component.authRepository(), component.analyticsLogger(), component.appDataResetter()
        )
    }

    private fun load() {
        // Args carries the reference code; the wait ends once isLoading is false.
        viewModel.load(InspirationsViewModel.Args(false, false, "GAL-IDEAS"), isGooglePlayAvailable = false, isAddTracking = true)
        awaitTrue { viewModel.inspirationState.value?.isLoading == false }
    }

    @Test
    fun showsThePicturesRowByRowAndReloadsOnlyOnItsOwnUpdate() {
        load()
        val data = viewModel.inspirationState.value!!.data
        assertEquals(71L, data.dbInspiration!!.id)
        assertEquals("Where next?", data.screenLabel)
        // a row without pictures still has one page
        assertEquals(listOf(73L to 0, 74L to 0, 0L to 1), data.overlays.map { it.id to it.sectionIndex })
        assertEquals(listOf("Islands", "Islands", "Cities"), data.overlays.map { it.title })
        // The image path comes from asset 1.
        assertEquals("/files/madeira.png", data.overlays[0].imagePath)
        assertNull(data.overlays[1].imagePath)

        // Removes picture 74 before the update events are sent.
        sql("DELETE FROM overlay_image WHERE id = 74")
        // An event for another reference code does not reload, so after idling there are still
        // three entries.
        viewModel.onUpdate(InspirationUpdateEvent("GAL-OTHER", true, true), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, viewModel.inspirationState.value!!.data.overlays.size)

        // An event for this inspiration's code reloads it: 73 and the empty Cities page make two
        // entries.
        viewModel.onUpdate(InspirationUpdateEvent("GAL-IDEAS", true, true), false)
        awaitTrue { viewModel.inspirationState.value!!.data.overlays.size == 2 }
        // Loading is off again after the reload.
        assertFalse(viewModel.loadingLiveData.value!!)
    }

    @Test
    fun contactOffersAChoiceWithASimAndTheEmailWithout() {
        load()
        // With a SIM, the inspiration itself is handed on (id 71), and no contact is set.
        viewModel.contactUs(isSimAbsent = false)
        assertEquals(71L, viewModel.inspirationLiveData.value!!.getContentIfNotHandled()!!.id)
        assertNull(viewModel.contactLiveData.value)

        viewModel.contactUs(isSimAbsent = true)
        // Without a SIM, the email is offered.
        assertEquals("hello@galsatia.example" to InspirationsViewModel.ContactType.EMAIL, viewModel.contactLiveData.value!!.getContentIfNotHandled())

        // with a phone number only, the phone is offered where there is a SIM and nothing where there is none
        sql("UPDATE inspiration SET contactEmail = NULL WHERE id = 71")
        // An event with no reference code also reloads, which the wait for the null email
        // confirms.
        viewModel.onUpdate(InspirationUpdateEvent(null, true, true), false)
        awaitTrue { viewModel.inspirationState.value!!.data.dbInspiration!!.contactEmail == null }
        viewModel.contactUs(isSimAbsent = true)
        // The event is sent but its content is null: no email and no SIM means nothing to offer.
        assertNull(viewModel.contactLiveData.value!!.getContentIfNotHandled())
        viewModel.contactUs(isSimAbsent = false)
        assertEquals("+351 21 000 0000" to InspirationsViewModel.ContactType.PHONE, viewModel.contactLiveData.value!!.getContentIfNotHandled())
    }

    /**
     * getOrThrow fails the test if the sign-in fails.
     */
    private fun signIn(code: String) = runBlocking {
        component.authRepository().loginWithGalsatia(AuthToken(code, null, null, null), AuthMethod.Google("google", "Google", "client")).getOrThrow()
    }

    @Test
    fun logoutEndsTheSessionAndKeepsTheAccount() {
        // signing in uploads the stored itineraries, which the backend doesn't know
        sql("DELETE FROM itinerary")
        signIn("demo-code")
        viewModel.logout()
        // A value on authLiveData marks the end of logout.
        awaitTrue { viewModel.authLiveData.value != null }
        assertFalse(component.authRepository().isLoggedIn())
        assertTrue("traveller@example.com" in rule.backend.store.users)
    }

    @Test
    fun anAccountTheBackendWontRemoveStays() {
        sql("DELETE FROM itinerary")
        // Signs in with a different code from the logout test.
        signIn("agent-code")
        viewModel.deleteAccount()
        // A refused deletion sends no auth event, so the wait is on loading ending instead.
        awaitTrue { viewModel.loadingLiveData.value == false }
        // the backend refuses to remove an operator's user: the screen stays
        assertNull(viewModel.authLiveData.value)
        // The session is still open after the refusal.
        assertTrue(component.authRepository().isLoggedIn())
    }
}
