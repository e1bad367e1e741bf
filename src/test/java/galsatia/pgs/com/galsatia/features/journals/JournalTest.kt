/*
 * Robolectric tests of the trip journal, run against a backend stub that the AppOnBackend rule
 * provides. Before each test, setUp logs in with a reference code and puts the itinerary id into
 * the itinerary holder, which the screens and the repository read. Some tests drive
 * JournalActivity's views directly: they save a note from the add row, tap the Website menu item,
 * or tap a note's photo. Others call journalSyncRepository on the IO dispatcher and block on its
 * Rx results to check notes, assets and sync actions. sharedFrom holds the steps shared by both
 * share checks.
 */
package galsatia.pgs.com.galsatia.features.journals

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import galsatia.pgs.com.galsatia.components.webview.WebViewActivity
import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import java.io.File

/** The trip journal: a day's page with its notes and the row that adds one; the notes synced from the backend; its Website and photos shared. */
@RunWith(RobolectricTestRunner::class)
class JournalTest {

    @get:Rule
    val env = AppOnBackend()
    private val component get() = env.component
    private var itineraryId = 0L

    @Before
    fun setUp() {
        // login returns the itinerary stored for the code; its id is kept for later repository
        // calls and set in the holder before any screen is built.
        itineraryId = env.login("GAL-PORTUGAL7").id
        component.itineraryHolder().setItineraryId(itineraryId)
    }

    /**
     * Waits through the stub's helper and then asserts the condition again, so a wait that times
     * out fails the test here rather than later.
     */
    private fun waitFor(condition: () -> Boolean) {
        stubs.backend.waitFor(condition)
        assertTrue(condition())
    }

    @Test
    fun aNoteWrittenInTheAddRowIsShownOnItsDay() {
        val activity = Robolectric.buildActivity(JournalActivity::class.java).setup().get()
        // The list is looked up again on every call because it can be absent before the first
        // layout, which is why callers use ?. on the result.
        val notes = { activity.findViewById<RecyclerView>(res.ViewIds.dayList) }
        // With no notes yet, the only child is the add row.
        waitFor { notes()?.childCount == 1 }
        val add = notes()!!.getChildAt(0) as AddNoteView
        add.noteText = "Tram 28 at dawn"
        // single() throws unless exactly one view under the add row has the text Save.
        val save = ArrayList<View>().also { add.findViewsWithText(it, "Save", View.FIND_VIEWS_WITH_TEXT) }.single()
        save.performClick()

        // After saving, a second row holds the new note.
        waitFor { notes()?.childCount == 2 }
        // Reads the stored notes on the IO dispatcher. The note saved from the first day's page is
        // expected to carry day 1.
        val stored = runBlocking(Dispatchers.IO) { component.journalSyncRepository().loadJournalsAsync(itineraryId).blockingGet() }
        assertEquals(listOf("Tram 28 at dawn" to 1), stored.map { it.content to it.day })
    }

    @Test
    fun aSyncedNotesPhotoIsDownloadedAsItsImage() = runBlocking(Dispatchers.IO) {
        // The sync pulls the itinerary's notes from the backend stub, which is expected to hold
        // exactly one note.
        component.journalSyncRepository().syncItineraryById(itineraryId).blockingAwait()
        val note = component.journalSyncRepository().loadJournalsAsync(itineraryId).blockingGet().single()
        val image = component.galsatiaDatabase().assetDao.findAssetById(note.assetId!!)!!
        assertEquals("First custard tart!", note.content)
        // The asset's URL has to equal the note's photo URL, and a local file with a length above
        // zero shows that the image was downloaded.
        assertEquals(note.photo, image.url)
        assertTrue(File(image.localPath!!).length() > 0)
    }

    @Test
    fun aNewPhotoStaysToBeSentWhenTheNotesTextIsEditedAgain() = runBlocking(Dispatchers.IO) {
        val journals = component.journalSyncRepository()
        journals.syncItineraryById(itineraryId).blockingAwait()
        val uuid = journals.loadJournalsAsync(itineraryId).blockingGet().single().uuid
        // A three-byte file in the cache directory serves as the new photo.
        val photo = File(env.app.cacheDir, "tart.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // updateJournalNote yields a pair. Its second element is the path that is then passed to
        // the next update, so only the text changes the second time.
        val path = journals.updateJournalNote(uuid, "First custard tart!", photo.path).blockingGet().second
        val note = journals.updateJournalNote(uuid, "Two custard tarts!", path).blockingGet().first

        // POST_EDIT_FILE after the text-only edit means the new photo is still marked to be sent.
        assertEquals(app.db.Journal.SyncAction.POST_EDIT_FILE, note.syncAction)
    }

    /** Checks that [started] opens [screen], taps that screen's Share on its bar and returns the intent that the chooser offers. */
    private fun sharedFrom(screen: Class<out android.app.Activity>, started: Intent): Intent {
        // Checks that the intent targets the expected screen before that screen is built from it.
        assertEquals(screen.name, started.component!!.className)
        val activity = Robolectric.buildActivity(screen, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Share", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        // The chooser wraps the real share intent in EXTRA_INTENT, so that extra is what the test
        // returns.
        return shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun theWebsiteAndANotesPhotoAreSharedFromTheirScreensBars() {
        runBlocking(Dispatchers.IO) { component.journalSyncRepository().syncItineraryById(itineraryId).blockingAwait() }
        val journal = Robolectric.buildActivity(JournalActivity::class.java).setup().get()
        val notes = { journal.findViewById<RecyclerView>(res.ViewIds.dayList) }
        // Once the sync has finished, the list holds two rows, one of them the synced note.
        waitFor { notes()?.childCount == 2 }

        // The Website item starts WebViewActivity with its address in the URL_ADDR extra, and that
        // address must come back as the shared text.
        shadowOf(journal).clickMenuItem(app.res.R.id.menu_item_website)
        val web = shadowOf(journal).nextStartedActivity
        val page = sharedFrom(WebViewActivity::class.java, web)
        assertEquals("text/plain", page.type)
        assertEquals(web.getStringExtra("URL_ADDR"), page.getStringExtra(Intent.EXTRA_TEXT))

        val row = notes()!!.getChildAt(0) as android.view.ViewGroup
        (0 until row.childCount).map(row::getChildAt).filterIsInstance<ImageView>().single { it.isVisible }.performClick()
        val photo = sharedFrom(ImagePreviewActivity::class.java, shadowOf(journal).nextStartedActivity)
        assertEquals("image/*", photo.type)
        // The photo is shared through a content URI rather than a file path.
        assertEquals("content", photo.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.scheme)
    }
}
