/*
 * Launches StartActivity and reports which activity it started, once on a fresh install and once
 * after a reference is loaded. The result is read from the application's record of started
 * activities.
 */
package galsatia.pgs.com.galsatia.features.start

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend

/** The launcher: where a start goes, on a fresh install and after a login by reference code. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val onBackend = AppOnBackend()

    private fun startedScreen(): String? {
        ActivityScenario.launch(StartActivity::class.java).use {
            // Polls for at most ten seconds, idling the main looper on each pass so the start's
            // posted work runs. It returns null if nothing started.
            val end = System.currentTimeMillis() + 10_000
            var next = shadowOf(onBackend.app as Application).nextStartedActivity
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
                next = shadowOf(onBackend.app as Application).nextStartedActivity
            }
            // use closes the scenario when this block returns.
            return next?.component?.className
        }
    }

    @Test
    fun aFreshInstallOpensLogin() {
        assertEquals(LoginActivity::class.java.name, startedScreen())
    }

    @Test
    fun theItineraryLoggedByReferenceCodeOpensHomeAtTheNextStart() {
        // Loading the reference stores it, so the next start finds a logged itinerary.
        runBlocking(Dispatchers.IO) { onBackend.component.referenceRepository().loadReferenceDetails("GAL-SINTRA1").blockingFirst() }
        assertEquals(MainActivity::class.java.name, startedScreen())
    }
}
