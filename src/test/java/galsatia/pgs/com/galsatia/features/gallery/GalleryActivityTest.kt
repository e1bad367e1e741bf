/*
 * Writes two picture files and inserts by raw SQL an itinerary whose inspiration has one overlay
 * row of three images, only two of which have a local path. The holder is set to that itinerary,
 * and each test builds a gallery screen and then idles for about a second, because the database is
 * read off the main thread. The pager test opens on the Azores picture and swipes to the first
 * page. It checks that the view model dropped the chosen picture and that the menu opens the grid.
 * The grid test counts the downloaded pictures.
 */
package galsatia.pgs.com.galsatia.features.gallery

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.res.ResourceIdsFirst
import app.gallery.model.GalleryPicture
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.gallery.model.GalleryViewModel
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryGridActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The itinerary's gallery: its inspiration's pictures on disk, paged from the chosen one. */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The app component comes from the application, cast to BaseApp.
     */
    private val component get() = (context as BaseApp).generatedComponent() as AppComponent

    @Before
    fun setUp() {
        // Writes a file whose content is its own name and returns its path for an asset's
        // localPath.
        val picture = { name: String -> File(context.filesDir, name).apply { writeText(name) }.path }
        component.galsatiaDatabase().openHelper.writableDatabase.apply {
            // Itinerary 1001 points at inspiration 71.
            execSQL(
                "INSERT INTO itinerary (id, refNumber, type, isHideDays, isOperatorUserFeatureSbi, " +
                    "isOperatorUserFeatureNotifications, weatherUpdateDate, flightsUpdateDate, loginTime, " +
                    "dailyActivitiesDays, isRequirePersonalDetails, downloadVideos, inspiration) " +
                    "VALUES (1001, 'GAL-PORTUGAL7', 'stay', 0, 0, 1, 0, 0, 0, 0, 0, 0, 71)"
            )
            // This label becomes the gallery's title.
            execSQL("INSERT INTO screen_label (itineraryId, screen, label) VALUES (1001, 'GALLERY', 'Our hotel')")
            // Overlay row 72 belongs to inspiration 71; the images below hang off it.
            execSQL("INSERT INTO overlay_row (id, title, position, inspirationId) VALUES (72, 'Islands', 0, 71)")
            execSQL("INSERT INTO asset (id, itineraryId, localPath, type) VALUES (1, 1001, ?, 'overlay_image')", arrayOf(picture("madeira.png")))
            execSQL("INSERT INTO asset (id, itineraryId, localPath, type) VALUES (2, 1001, ?, 'overlay_image')", arrayOf(picture("azores.png")))
            // a picture not yet downloaded is left out
            execSQL("INSERT INTO asset (id, itineraryId, type) VALUES (3, 1001, 'overlay_image')")
            // Images at positions 0, 1 and 2 use assets 1, 2 and 3; only the first two have files.
            execSQL("INSERT INTO overlay_image (id, position, imageLastUpdate, description, overlayRowId, assetId) VALUES (73, 0, 0, 'Madeira', 72, 1)")
            execSQL("INSERT INTO overlay_image (id, position, imageLastUpdate, description, overlayRowId, assetId) VALUES (74, 1, 0, 'The Azores', 72, 2)")
            execSQL("INSERT INTO overlay_image (id, position, imageLastUpdate, description, overlayRowId, assetId) VALUES (75, 2, 0, 'Porto Santo', 72, 3)")
        }
        component.itineraryHolder().setItineraryId(1001)
    }

    /**
     * 20 rounds of 50 ms sleeps with the main looper idled after each, about one second.
     */
    private fun idle() {
        // the database is read off the main thread
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pagesThePicturesFromTheChosenOneAndClosesToTheGrid() {
        // Matches the second stored image by description and path, so it sits at page 1.
        val azores = GalleryPicture("The Azores", File(context.filesDir, "azores.png").path)
        // The extra goes onto the activity's intent before setup, so it is there when the activity
        // is created.
        val activity = Robolectric.buildActivity(GalleryActivity::class.java).apply {
            get().intent.putExtra("extra_picture", azores)
        }.setup().get()
        idle()

        assertEquals("Our hotel", activity.title)
        val gallery = activity.findViewById<ViewGroup>(android.R.id.content).findGalleryView()!!
        // Page 1: Madeira is page 0, and Porto Santo is left out.
        assertEquals(1, gallery.currentItem)

        // a swipe drops the chosen picture, so a later reload does not jump back to it
        gallery.currentItem = 0
        idle()
        // ViewModelProvider on the same activity returns the instance it already holds.
        assertNull(ViewModelProvider(activity)[GalleryViewModel::class.java].selectedPicture)

        activity.findViewById<android.view.View>(ResourceIdsFirst.gallery_menu).performClick()
        assertEquals(GalleryGridActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theGridShowsTheDownloadedPictures() {
        val activity = Robolectric.buildActivity(GalleryGridActivity::class.java).setup().get()
        idle()
        // Two pictures: Porto Santo has no local path.
        assertEquals(2, activity.findViewById<ViewGroup>(ResourceIdsFirst.images_list).childCount)
    }

    /**
     * Depth-first search of the view tree for the first GalleryView.
     */
    private fun ViewGroup.findGalleryView(): GalleryView? {
        for (i in 0 until childCount) {
            when (val child = getChildAt(i)) {
                is GalleryView -> return child
                is ViewGroup -> child.findGalleryView()?.let { return it }
            }
        }
        return null
    }
}
