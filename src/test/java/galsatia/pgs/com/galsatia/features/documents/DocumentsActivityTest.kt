/*
 * Stores the GAL-PORTUGAL7 itinerary, opens the documents activity for the travel category and
 * waits for its list to fill. It then marks the second document as downloaded by writing a small
 * file and pointing its asset's localPath at it. After fetchDocuments rereads the list, clicking
 * row 1 must start the PDF viewer with the document's name and file path as extras. idle runs the
 * main looper in 20 ms steps until a condition holds or 10 seconds pass; it does not fail by
 * itself, so the asserts after it report a timeout.
 */
package galsatia.pgs.com.galsatia.features.documents

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import app.db.DbDocument.DocumentCategory
import app.res.ResourceIdsFirst
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AppOnBackend
import java.io.File

/** The travel documents list: the itinerary's documents in order; a tapped one opens in the PDF viewer. */
@RunWith(RobolectricTestRunner::class)
class DocumentsActivityTest {

    @get:Rule
    val onBackend = AppOnBackend()

    @Before
    fun setUp() {
        val component = onBackend.component
        // The blocking fetch and store run on an IO dispatcher; the block's result is the
        // itinerary id handed to the holder.
        val itineraryId = runBlocking(Dispatchers.IO) {
            val response = component.loginFormService().fetchFormDetails("GAL-PORTUGAL7").blockingFirst()
            component.itineraryObservables().storeItinerary(response, null, true, true).blockingFirst()
            response.id
        }
        component.itineraryHolder().setItineraryId(itineraryId)
    }

    private fun idle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsTheTravelDocumentsAndOpensTheTappedOneInThePdfViewer() {
        val activity = Robolectric.buildActivity(DocumentsActivity::class.java,
            Intent(onBackend.app, DocumentsActivity::class.java).putExtra("category", DocumentCategory.TRAVEL)
        ).setup().visible().get()
        val list = activity.findViewById<ListView>(ResourceIdsFirst.list)
        // Waits for at least the two travel documents; an adapter not yet set counts as zero rows.
        idle { (list.adapter?.count ?: 0) >= 2 }
        assertEquals(listOf("Travel vouchers", "Flight tickets"), activity.documents!!.map { it.name })

        // the second document downloaded: the list reread, its row opens the file in the viewer
        val file = File(onBackend.app.filesDir, "flight-tickets.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        runBlocking(Dispatchers.IO) {
            val db = onBackend.component.galsatiaDatabase()
            // Updates the stored asset of the second listed document in place, on an IO
            // dispatcher.
            db.assetDao.update(db.assetDao.findAssetById(activity.documents!![1].asset!!.id)!!.apply { localPath = file.path })
        }
        activity.fetchDocuments()
        // fetchDocuments works asynchronously, so wait until the listed document carries the new
        // path.
        idle { activity.documents!![1].asset?.localPath != null }
        // If row 1 has no child view yet, the ListView itself is passed as the clicked view;
        // position and id are both 1.
        list.performItemClick(list.getChildAt(1) ?: list, 1, 1)
        idle { shadowOf(activity).peekNextStartedActivity() != null }

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, opened.component?.className)
        // The viewer's extras are keyed by these full strings.
        assertEquals("Flight tickets", opened.getStringExtra("galsatia.pgs.com.galsatia.PDF_TITLE"))
        assertEquals(file.path, opened.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH"))
    }
}
