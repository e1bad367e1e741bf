/*
 * Writes a one-page PDF into the app's files directory, starts the viewer through its createIntent
 * with a title and that path, and checks the title, the action bar and the PDF view it shows. It
 * then selects the share menu item directly and reads the chooser intent the activity started. The
 * share intent wrapped inside that chooser must carry the PDF type and a stream URI.
 */
package galsatia.pgs.com.galsatia.features.documents

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.R
import com.github.barteksc.pdfviewer.PDFView
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/** A downloaded document shown by the PDF viewer and shared from it. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The content is a minimal PDF: a catalog, a page tree with a count of 1 and one 200 by 200
     * page. Each call overwrites voucher.pdf.
     */
    private fun pdf(): File = File(context.filesDir, "voucher.pdf").apply {
        writeText(
            "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
                "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
        )
    }

    @Test
    fun opensTheDocumentUnderItsTitleAndSharesTheFile() {
        val file = pdf()
        val controller = Robolectric.buildActivity(
            PdfViewerActivity::class.java, PdfViewerActivity.createIntent(context, "Hotel voucher", file.path)
        ).setup()
        val activity = controller.get()
        assertEquals("Hotel voucher", activity.title)
        // the bar shows the title and the share action
        val onBar = ArrayList<android.view.View>().also { activity.window.decorView.findViewsWithText(it, "Share", android.view.View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, onBar.size)
        assertEquals("Hotel voucher", activity.supportActionBar!!.title)
        // The PDF view is expected as the first child of the content frame; the cast fails
        // otherwise.
        val pdfView = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as PDFView
        // Pages are numbered from 0, and the first page is shown.
        assertEquals(0, pdfView.currentPage)

        // Calls the handler with a menu item carrying only the share id, without opening the menu.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser carries the actual share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", share.type)
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))
    }
}
