/*
 * Drives the directory, search, daily-activity, voucher and hotel-info screens on an itinerary
 * loaded by reference, checking what each list shows and which activity a tap starts. setUp loads
 * the itinerary on a separate thread and sets it on the itinerary holder, so every screen finds it
 * when built. Lists fill asynchronously, so each step waits with idleUntil before reading views.
 * firstRow lays a RecyclerView out at a fixed size so row view holders exist before a click.
 * Started activities are captured through the launching activity's shadow, then built from that
 * intent when the next screen is needed.
 */
package galsatia.pgs.com.galsatia.features.directories

import android.content.Intent
import android.os.Looper
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.basedocument.DirectoryItem
import galsatia.features.directories.directory.view.DirectoryDetailsActivity
import galsatia.features.directories.directory.view.DirectoryListActivity
import galsatia.features.directories.directory.view.DirectorySearchActivity
import galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.view.DailyActivitiesListActivity
import galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity
import galsatia.pgs.com.galsatia.features.hotelinfo.HotelInfoActivity
import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity
import org.junit.Assert.assertEquals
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
import kotlin.concurrent.thread

/** The directory, voucher and hotel-info screens on an itinerary logged in from the backend stand-in. (Draft: needs the screen cycle in.) */
@RunWith(RobolectricTestRunner::class)
class DirectoryScreensTest {

    @get:Rule
    val onBackend = AppOnBackend()
    private val component get() = onBackend.component
    private var itineraryId = 0L

    @Before
    fun setUp() = thread {
        val itinerary = component.referenceRepository().loadReferenceDetails("GAL-PORTUGAL7").blockingFirst().itinerary
        itineraryId = itinerary.id
        component.itineraryHolder().setItinerary(itinerary)
    }.join()

    private fun idleUntil(check: () -> Boolean) {
        // The check is asserted again after waitFor, so a condition that never became true fails
        // the test here.
        waitFor(check)
        assertTrue(check())
    }

    /**
     * Measures with EXACTLY specs of 1080 by 1920 and lays out, because a RecyclerView binds view
     * holders only during layout. Without this, position 0 has no holder and the !! throws.
     */
    private fun firstRow(rows: androidx.recyclerview.widget.RecyclerView): android.view.View {
        val exactly = android.view.View.MeasureSpec.EXACTLY
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly))
        rows.layout(0, 0, 1080, 1920)
        return rows.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun aDirectoryOpensItsDetails() {
        val list = Robolectric.buildActivity(DirectoryListActivity::class.java).setup().get()
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIdsFirst.recyclerImageList)
        idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        // The first directory is Restaurants, and the tap should start its details screen with it
        // as a parcelable extra.
        firstRow(rows).performClick()
        idleUntil { shadowOf(list).peekNextStartedActivity() != null }
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(DirectoryDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("Restaurants", opened.getParcelableExtra<DirectoryItem>("extra_directory_item")!!.title)

        // the details show the description and the child; the child opens its own page
        val details = Robolectric.buildActivity(DirectoryDetailsActivity::class.java, opened).setup().get()
        val text = { details.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIdsFirst.item_list) }
        idleUntil { text()?.childCount == 2 }
        // Tapping the child at index 1 changes this same activity's title and rows. That is why
        // the wait reads details itself rather than a newly started activity.
        text()!!.getChildAt(1).performClick()
        idleUntil { details.title == "Time Out Market" && text()?.childCount == 1 }
    }

    @Test
    fun aVideoItemsPageShowsItsTextAndChildrenAndPlaysItsDownloadedVideo() {
        // The directory assets are downloaded first, on another thread that is joined, so the
        // video file is on disk before the list opens.
        thread {
            TestListenableWorkerBuilder<DownloadDirectoryAssetsWorker>(onBackend.app).setWorkerFactory(component.workerFactory())
                .setInputData(workDataOf("ITINERARY_ID" to itineraryId)).build().startWork().get()
        }.join()
        val list = Robolectric.buildActivity(DirectoryListActivity::class.java).setup().get()
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIdsFirst.recyclerImageList)
        idleUntil { (rows.adapter?.itemCount ?: 0) == 2 }
        // firstRow is called only for its layout; the tap goes to the row at position 1.
        firstRow(rows)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { shadowOf(list).peekNextStartedActivity() != null }

        val details = Robolectric.buildActivity(DirectoryDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val video = { details.findViewById<android.widget.VideoView>(galsatia.pgs.com.galsatia.R.id.directoryVideo) }
        val text = { details.findViewById<androidx.recyclerview.widget.RecyclerView>(galsatia.pgs.com.galsatia.R.id.directoryVideoText) }
        // Waits until the video is playing and the text list has its two rows.
        idleUntil { video()?.isPlaying == true && text()?.adapter?.itemCount == 2 }
        // The video path must be an existing file named fado-nights.mp4, so playback uses the
        // downloaded copy.
        assertEquals("fado-nights.mp4", java.io.File(shadowOf(video()).videoPath).apply { assertTrue(isFile) }.name)
        // Row 0 holds the item's text, and child 1 holds its first child entry.
        assertEquals("Where to hear fado in Alfama.", firstRow(text()!!).findViewById<android.widget.TextView>(app.res.ResourceIdsFirst.frameText).text.toString())
        assertEquals("Clube de Fado", text()!!.getChildAt(1).findViewById<android.widget.TextView>(app.res.ResourceIdsFirst.imageTextText).text.toString())
    }

    @Test
    fun aSearchShowsTheMatchingDirectories() {
        val screen = Robolectric.buildActivity(DirectorySearchActivity::class.java).setup().get()
        screen.findViewById<android.widget.EditText>(app.res.ResourceIdsFirst.formInput).setText("Market")
        val results = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIdsFirst.formList)
        // Each poll advances the main looper's clock by one second so delayed posted work runs.
        // Searching for "Market" should leave exactly one result row.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); results.childCount == 1 }
    }

    @Test
    fun theDaysActivitiesAreShown() {
        val screen = Robolectric.buildActivity(DailyActivitiesListActivity::class.java).setup().get()
        // the day's header and its activity
        idleUntil { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIdsFirst.frameRecyclerList)?.childCount == 2 }
    }

    @Test
    fun aVoucherOpensItsPage() {
        val screen = Robolectric.buildActivity(VouchersListActivity::class.java).setup().get()
        val rows = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(res.ViewIds.listRecycler)
        idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        firstRow(rows).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // A voucher opens the same DirectoryDetailsActivity that directories use.
        assertEquals(DirectoryDetailsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun hotelInfoOpensTheNestedItinerary() {
        // Built with an empty Intent, so no extras are passed. The two feature rows come from the
        // itinerary loaded in setUp.
        val screen = Robolectric.buildActivity(HotelInfoActivity::class.java, Intent()).setup().get()
        val features = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(res.ViewIds.placeRecyclerView)
        idleUntil { (features.adapter?.itemCount ?: 0) == 2 }
        firstRow(features).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // Tapping the first feature row starts FeaturesActivity.
        assertEquals(FeaturesActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
