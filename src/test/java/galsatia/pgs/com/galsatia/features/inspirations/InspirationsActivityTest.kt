/*
 * Drives the inspirations activity through Robolectric, with an inspiration-type itinerary written
 * straight into the database. setUp inserts one itinerary row pointing at inspiration 71 and one
 * overlay row under that inspiration. open starts the activity the way the app does: a plain
 * activity calls startAsMain, and the intent it started is replayed. It then idles the main looper
 * for about two seconds. The drawer tests click menu items found by their string resource id and
 * check which activity was started next. The refresh tests watch the view model's loading LiveData
 * until it turns false.
 */
package galsatia.pgs.com.galsatia.features.inspirations

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.Toolbar
import app.itinerary.AuthToken
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.AuthMethod
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.AppOnBackend

/** The inspiration screen shown when no trip is loaded: its title, its drawer opening settings and deleting the account. */
@RunWith(RobolectricTestRunner::class)
class InspirationsActivityTest {

    @get:Rule
    val rule = AppOnBackend()

    @Before
    fun setUp() {
        // Raw SQL through the open helper bypasses the DAOs; only the listed columns are set.
        rule.component.galsatiaDatabase().openHelper.writableDatabase.apply {
            execSQL(
                "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                    "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                    "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, inspiration, inspirationsLabel) " +
                    "VALUES (1005, 'GAL-IDEAS', 'inspiration', 0, 0, 1, 0, 0, 0, 0, 0, 0, 71, 'Where next?')"
            )
            // Id 71 matches the itinerary's inspiration column, which links the two rows.
            execSQL("INSERT INTO inspiration (id, referenceCode, label) VALUES (71, 'GAL-IDEAS', 'Ideas')")
            // inspirationId 71 places this row under the inspiration above.
            execSQL("INSERT INTO overlay_row (id, title, position, inspirationId) VALUES (72, 'Islands', 0, 71)")
        }
    }

    private fun open(): InspirationsActivity {
        // A bare Activity serves only as the caller whose started intent is captured.
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        InspirationsActivity.startAsMain(opener, "GAL-IDEAS")
        // nextStartedActivity takes the intent off the shadow's queue, so it carries whatever
        // extras startAsMain put into it.
        val intent: Intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(InspirationsActivity::class.java, intent).setup().get()
        // A fixed wait rather than a condition: 100 rounds of idling with 20 ms sleeps, so
        // background loading can post its results.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return activity
    }

    /**
     * The drawer adapter's item ids are string resource ids, so an item is found by the id of its
     * label.
     */
    private fun InspirationsActivity.clickDrawerItem(item: Int) {
        val menu = findViewById<android.widget.ListView>(R.id.drawerList)
        // first throws if no drawer item has that id.
        val position = (0 until menu.adapter.count).first { menu.adapter.getItemId(it) == item.toLong() }
        // performItemClick takes the list itself as the clicked view, together with the position
        // and the item id.
        menu.performItemClick(menu, position, menu.adapter.getItemId(position))
    }

    @Test
    fun theInspirationsDrawerOpensSettings() {
        val activity = open()
        activity.clickDrawerItem(R.string.menu_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theInspirationsDrawerDeletesTheAccountOnceConfirmed() {
        // signing in uploads the stored itineraries, which the backend doesn't know
        rule.component.galsatiaDatabase().openHelper.writableDatabase.execSQL("DELETE FROM itinerary")
        // Signs in with an auth code, so there is an account to delete; getOrThrow fails the test
        // if the sign-in fails.
        runBlocking {
            rule.component.authRepository().loginWithGalsatia(AuthToken("demo-code", null, null, null), AuthMethod.Google("google", "Google", "client")).getOrThrow()
        }
        val activity = open()
        // The drawer footer opens a confirmation dialog, and its positive button confirms the
        // deletion.
        activity.findViewById<View>(R.id.drawerFooter).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the deletion and the navigation that follows it run.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The account's user is gone from the backend's users.
        assertFalse("traveller@example.com" in rule.backend.store.users)
    }

    /** Refresh from the drawer: "Loading…" is up until the refresh has ended; returns the loading state then. */
    private fun refresh(): Boolean? {
        // Both calls come before open, so the refresh can reach the backend and the work it
        // enqueues is run.
        rule.online()
        rule.runWork()
        val activity = open()
        // Passing the activity returns the same view model instance the activity uses.
        val loading = ViewModelProvider(activity)[InspirationsViewModel::class.java].loadingLiveData
        activity.clickDrawerItem(R.string.menu_refresh)
        // Loading is already true right after the click, before any idling.
        assertEquals(true, loading.value)
        // Idles only while loading is not false, for up to 200 rounds. The returned value is
        // whatever loading holds then, so a refresh that never ends returns true.
        repeat(200) { if (loading.value != false) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        return loading.value
    }

    @Test
    fun refreshStoresTheInspirationsPicturesAndEndsLoading() {
        assertEquals(false, refresh())
        // Counts the overlay_image rows; use closes the cursor.
        val pictures = rule.component.galsatiaDatabase().openHelper.readableDatabase.query("SELECT id FROM overlay_image").use { it.count }
        // The backend's inspiration supplies two pictures.
        assertEquals(2, pictures)
    }

    @Test
    fun aFailedRefreshEndsLoadingToo() {
        // With the backend stopped, the refresh fails, and loading must still end as false.
        rule.backend.stop()
        assertEquals(false, refresh())
    }
}
