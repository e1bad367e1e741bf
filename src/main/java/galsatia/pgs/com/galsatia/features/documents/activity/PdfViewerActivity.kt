/*
 * Displays a local PDF, whose path comes from an extra, in a horizontally paged viewer with a
 * share menu item. onCreate takes the file path, title and current page from saved state when
 * present, and from the intent otherwise. onSaveInstanceState writes those same keys so the viewer
 * reopens on the same page after recreation. createIntent and start build the intent with the
 * title and path keys that onCreate reads.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.R
import ui.pdf.PdfLinkHandler
import base.BaseActivity
import app.ui.binding.PdfViewBinding
import java.io.File
import app.share.ShareHelper

class PdfViewerActivity : BaseActivity() {

    private lateinit var binding: PdfViewBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PdfViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Logged only on first creation, so recreating the activity does not count another PDF
        // view.
        if (savedInstanceState == null)
            firebaseManager.logEvent(R.string.event_category_itinerary, R.string.event_show_pdf, {
                itineraryHolder ->
                "${itineraryHolder?.destination}, ${intent.getStringExtra("galsatia.pgs.com.galsatia.PDF_TITLE")}"
        })

        val filePath = savedInstanceState?.getString("galsatia.pgs.com.galsatia.FILE_PATH")
            ?: intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH")

        // With no path the viewer stays empty, but the title is still set below.
        filePath?.let {
            binding.pdfViewer.fromFile(File(it))
                .swipeHorizontal(true)
                .pageSnap(true)
                .autoSpacing(true)
                .pageFling(true)
                .enableAnnotationRendering(true)
                .defaultPage(savedInstanceState?.let {
                    // Restores the page saved by onSaveInstanceState; a fresh launch, or a bundle
                    // without the key, starts at page 0.
                    if (savedInstanceState.containsKey("galsatia.pgs.com.galsatia.PAGE")){
                        savedInstanceState.getInt("galsatia.pgs.com.galsatia.PAGE")
                    } else {
                        0
                    }
                } ?: 0)
                .linkHandler(PdfLinkHandler(binding.pdfViewer))
                .load()
        }

        title = savedInstanceState?.getString("galsatia.pgs.com.galsatia.PDF_TITLE")
            ?: intent.getStringExtra("galsatia.pgs.com.galsatia.PDF_TITLE")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share_pdf, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Releases the viewer's resources before the activity is torn down.
        binding.pdfViewer.recycle()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // Reads the path from the intent, not from saved state. With no path the tap is still
            // consumed, but nothing is logged or shared.
            val filePath = intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH")
            filePath?.let {
                firebaseManager.logEvent(R.string.event_category_share, R.string.event_share_document, { itineraryHolder ->
                    "${itineraryHolder?.destination}, ${intent.getStringExtra("galsatia.pgs.com.galsatia.PDF_TITLE")}"
                })
                // The message is null, so only the file is shared, unlike the list screen, which
                // passes numbered text.
                ShareHelper.sharePdf(this, null, filePath)
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreenView(R.string.event_category_screen_view, R.string.screen_view_document, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState){
            // onCreate passes this value to defaultPage on recreation.
            putInt("galsatia.pgs.com.galsatia.PAGE", binding.pdfViewer.currentPage)
            if (intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH") != null) {
                putString("galsatia.pgs.com.galsatia.FILE_PATH", intent.getStringExtra("galsatia.pgs.com.galsatia.FILE_PATH"))
            }
            // Saves the title currently shown so onCreate can restore it ahead of the intent
            // extra.
            putString("galsatia.pgs.com.galsatia.PDF_TITLE", title?.toString())
        }
    }

    companion object {

        /**
         * Nullable arguments are stored as given; a null path leaves onCreate with nothing to
         * load.
         */
        fun createIntent(
            from: Context?,
            pdfTitle: String?,
            localPath: String?,
        ): Intent = Intent(from, PdfViewerActivity::class.java).apply {
            putExtra("galsatia.pgs.com.galsatia.PDF_TITLE", pdfTitle)
            putExtra("galsatia.pgs.com.galsatia.FILE_PATH", localPath)
        }

        fun start(
            from: Context,
            pdfTitle: String,
            localPath: String
        ) {
            createIntent(from, pdfTitle, localPath)
                .let { from.startActivity(it) }
        }

    }
}
