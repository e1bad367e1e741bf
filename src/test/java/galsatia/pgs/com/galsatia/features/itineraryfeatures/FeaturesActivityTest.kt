/*
 * A Robolectric test that writes feature rows straight into the DbFeature table and opens
 * FeaturesActivity for itinerary 5. It seeds three features in two groups, plus one feature that
 * belongs to itinerary 6. The activity is launched with the intent its own start helper builds,
 * and the test then polls the main looper until the list has rows. It finally reads every row's
 * text, expecting each group name to come before the features in that group.
 */
package galsatia.pgs.com.galsatia.features.itineraryfeatures

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A nested itinerary's features screen: its features in sections by their group. */
@RunWith(RobolectricTestRunner::class)
class FeaturesActivityTest {

    private val app: BaseApp = ApplicationProvider.getApplicationContext()
    private val component = app.generatedComponent() as AppComponent

    @Test
    fun listsTheNestedItinerarysFeaturesUnderTheirGroups() {
        component.galsatiaDatabase().openHelper.writableDatabase.apply {
            // forEachIndexed gives backendIds 1 to 3 in list order. Wi-Fi sits between the two
            // Leisure features, so the expected rows only match if features are grouped by
            // groupName rather than shown in insertion order.
            listOf("Pool" to "Leisure", "Wi-Fi" to "Services", "Spa" to "Leisure").forEachIndexed { i, (name, group) ->
                execSQL("INSERT INTO DbFeature (backendId, itineraryId, iconId, name, isFeatured, groupName) VALUES (${i + 1}, 5, 3, '$name', 0, '$group')")
            }
            // another itinerary's feature
            execSQL("INSERT INTO DbFeature (backendId, itineraryId, iconId, name, isFeatured, groupName) VALUES (9, 6, 3, 'Gym', 0, 'Leisure')")
        }
        // started as the hotel info screen starts it
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // start does not launch anything under Robolectric; it records the intent on the opener's
        // shadow, and the next line takes that intent so the activity gets the itinerary id extra
        // exactly as the helper sets it.
        FeaturesActivity.start(opener, 5)
        val intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(FeaturesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView

        // The rows arrive after the activity has loaded them, so this runs up to 500 passes of
        // idling the main looper, sleeping 20 ms each time the list is still empty.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.childCount > 0) return@repeat
            Thread.sleep(20)
        }
        // the rows on screen
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // Expected order: the Leisure header, then Pool and Spa, then the Services header and
        // Wi-Fi. Gym, which belongs to itinerary 6, must not appear.
        assertEquals(listOf("Leisure", "Pool", "Spa", "Services", "Wi-Fi"), rows)
    }
}
