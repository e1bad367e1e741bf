/*
 * Lets a bare activity call startFaq so the intent is recorded instead of launched, then launches
 * that intent in an ActivityScenario and checks the FAQ title and the shipped HTML asset its web
 * view loaded.
 */
package galsatia.pgs.com.galsatia.features.faq

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import galsatia.pgs.com.galsatia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqTermsAboutActivityTest {

    @Test
    fun theFaqOpensTheShippedPage() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        FaqTermsAboutActivity.startFaq(opener)
        val intent: Intent = shadowOf(opener).nextStartedActivity

        // use closes the scenario, and with it the activity, when the block ends.
        ActivityScenario.launch<FaqTermsAboutActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                assertEquals(context.getString(R.string.title_faq), activity.title)
                val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
                assertEquals("file:///android_asset/html/faq.html", url)
                // Confirms the loaded URL points at an asset that actually ships under html.
                assertTrue(context.assets.list("html")!!.contains("faq.html"))
            }
        }
    }
}
