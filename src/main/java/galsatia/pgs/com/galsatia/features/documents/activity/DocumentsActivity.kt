/*
 * Shows the current itinerary's documents for one category and lets the user open or share them.
 * The documents are loaded from the local database off the main thread. onCreate reads the
 * category from the launch intent, binds the background image and title, then calls
 * fetchDocuments. fetchDocuments stores the list in documents and builds the list adapter from it.
 * The share menu item opens a multi-select dialog built from that same documents list, so
 * shareSelected can map checked rows back to documents by index. Each subscription made here is
 * added to disposables, which onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import helpers.ToolbarHelper
import documents.adapter.DocumentsAdapter
import documents.adapter.FilesToShareAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.R
import app.base.NotificationActivity
import com.bumptech.glide.RequestBuilder
import app.ui.binding.ListPanelBinding
import app.db.DbDocument.DocumentCategory
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import app.documents.Document
import app.documents.openDocument
import app.documents.toDocument
import app.share.ShareHelper
import dev.chrisbanes.insetter.applyInsetter
import logging.AppLogger
import app.api.contract.Asset
import rx.BaseObserver
import rx.BaseSingleObserver
import pm.AutoOpeningResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ui.bindScreenTitle
import screens.ScreenType
import androidx.core.view.WindowCompat

class DocumentsActivity : NotificationActivity() {

    private lateinit var binding: ListPanelBinding
    /**
     * A new adapter is created on each successful fetchDocuments; it stays null until the first
     * load finishes.
     */
    var documentsAdapter: DocumentsAdapter? = null
    lateinit var category: DocumentCategory

    /**
     * Kept so that showShareDialog and shareSelected read the same list the screen shows; it is
     * null until loaded, and showShareDialog does nothing while it is null.
     */
    var documents: List<Document>? = null


    private fun setupToolbarAndInsets() {
        setSupportActionBar(binding.placeholder.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        // Pads the content for the navigation and status bars
        binding.container.applyInsetter {
            type(false, true, true, false, false, false, false, false) {
                padding()
            }
        }
    }

    private fun loadDocuments(): List<Document> {
        val dbItinerary = galsatiaDatabase.documentDao

        val documentsList = mutableListOf<Document>()
        val dbDocuments = dbItinerary.getByItineraryAndCategory(itineraryHolder.getItineraryId(), category)
        dbDocuments.forEach {
            val dbAsset = it.assetId?.toLong()?.let { id -> galsatiaDatabase.assetDao.findAssetById(id) }
            documentsList.add(it.toDocument(dbAsset))
        }
        return documentsList
    }


    /**
     * Wraps the lookup so the Single in shareDocument always emits an object; its onSuccess treats
     * a null value as nothing to open.
     */
    private fun loadAsset(id: Long): AutoOpeningResult<Asset> {
        val dbAsset = AutoOpeningResult(galsatiaDatabase.assetDao.findAssetById(id))
        return dbAsset
    }

    /**
     * Loads on the io scheduler and applies the result on the main thread. On success it replaces
     * documents and installs a new adapter, which also serves as the row click listener.
     */
    fun fetchDocuments() {
        Single.fromCallable {
            loadDocuments()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<List<Document>>() {
                override fun onSuccess(dbDocuments: List<Document>) {
                    documents = dbDocuments
                    documentsAdapter = DocumentsAdapter(this@DocumentsActivity, documents!!)
                    binding.list.setAdapter(documentsAdapter)
                    binding.list.setOnItemClickListener(documentsAdapter)
                }

                // Registering the disposable lets onDestroy cancel a load that is still running.
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }
            })
    }

    /**
     * Looks up the asset by fileId in the background and, if found, opens it through openDocument
     * with the document name and the current itinerary id; a missing asset is ignored.
     */
    fun shareDocument(fileId: Long, documentName: String) {
        Single.fromCallable {
            loadAsset(fileId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<AutoOpeningResult<Asset>>() {
                override fun onSuccess(dbAsset: AutoOpeningResult<Asset>) {
                    val asset = dbAsset.value as Asset?
                    asset?.let {
                        openDocument(this@DocumentsActivity, it,
                            documentName, itineraryHolder.getItineraryId())
                    }
                }
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }
            })
    }

    //region Share Functionality
    private fun showFileMessage(message: String) {
        // Reports a share event through firebaseManager labelled "<destination>, <message>"; a
        // null itinerary holder puts "null" in the destination position.
        firebaseManager.logEvent(R.string.event_category_share, R.string.event_share_document, {
            itineraryHolder ->
            "${itineraryHolder?.destination}, $message"
        })
    }

    private fun showLinkMessage(message: String) {
        // Same as showFileMessage but under the document-link event id.
        firebaseManager.logEvent(R.string.event_category_share, R.string.event_share_document_link, {
            itineraryHolder ->
            "${itineraryHolder?.destination}, $message"
        })
    }

    private fun showShareDialog() {
        val docs = documents ?: return // Early return if documents are null

        // Dialog rows follow the order of documents, and shareSelected relies on that when it
        // indexes documents by row position.
        val documentsToShare = docs.map { it.name }
        val multiSelectingView =
            layoutInflater.inflate(R.layout.dialog_select_docs_to_share, null, false)
        val filesToShareAdapter = FilesToShareAdapter(this, documentsToShare)

        multiSelectingView.findViewById<ListView>(R.id.list_docs_to_share).apply {
            setAdapter(filesToShareAdapter)
            setOnItemClickListener(filesToShareAdapter)
        }

        val multiSelectingDialog = AlertDialog.Builder(this)
            .setTitle(R.string.select_docs_to_share_dialog_title)
            .setView(multiSelectingView)
            .create()

        // The buttons live inside the inflated custom view rather than being dialog buttons, so
        // the dialog is created first and each click handler captures it.
        multiSelectingView.findViewById<View>(R.id.buttonShare).setOnClickListener {
            onShareClicked(
                filesToShareAdapter,
                multiSelectingDialog
            )
        }
        multiSelectingView.findViewById<View>(R.id.buttonSelectAll)
            .setOnClickListener { selectAllFiles(filesToShareAdapter) }
        multiSelectingView.findViewById<View>(R.id.buttonDeselectAll)
            .setOnClickListener { deselectAllFiles(filesToShareAdapter) }

        multiSelectingDialog.show()
    }

    private fun onShareClicked(
        filesToShareAdapter: FilesToShareAdapter,
        multiSelectDialog: AlertDialog
    ) {
        // Shares first, then closes the dialog whatever the outcome.
        shareSelected(filesToShareAdapter)
        multiSelectDialog.dismiss()
    }

    private fun selectAllFiles(filesToShareAdapter: FilesToShareAdapter) {
        filesToShareAdapter.setAllChecked(true)
    }

    private fun deselectAllFiles(filesToShareAdapter: FilesToShareAdapter) {
        filesToShareAdapter.setAllChecked(false)
    }

    /**
     * Walks every row. For each checked document it records its web link, or, when there is no
     * link, its asset's local path. Each checked document also adds a numbered line to the
     * message. Example: checking rows 1 and 3 of A, B, C gives "1. A" and "2. C", because
     * selectedCount counts only checked rows.
     */
    private fun shareSelected(filesToShareAdapter: FilesToShareAdapter) {
        val complexMessage = StringBuilder()
        val fileUrls = mutableListOf<String>()
        var isAnyNonEmptyLinkAdded = false
        var selectedCount = 0

        repeat(filesToShareAdapter.getCount()) { i ->
            val item = filesToShareAdapter.getItem(i)
            if (item.checked) { // Check if the item is selected
                // Row i of the adapter matches documents[i] because the dialog was built from
                // documents.map.
                val doc = documents!![i]
                val link = doc.webpageUrl

                // A document with a link contributes only its link, so its asset file, if any, is
                // not attached.
                if (!link.isNullOrEmpty()) {
                    isAnyNonEmptyLinkAdded = true
                    showLinkMessage(link)
                } else {
                    doc.asset?.let { asset ->
                        val filePath = asset.localPath
                        // An asset without a local path adds no file and logs no event, but its
                        // document still gets a numbered line.
                        if (filePath != null) {
                            fileUrls.add(filePath)
                            val fileName = asset.fileName ?: ""
                            showFileMessage(fileName)
                        }
                    }
                }

                // Append document details, numbered among the selected ones
                selectedCount++
                complexMessage.append("$selectedCount. ${doc.name}")
                doc.webpageUrl?.takeIf { it.isNotEmpty() }?.let { complexMessage.append(" $it") }
                complexMessage.append('\n')
            }
        }

        when {
            // File count decides first: two or more paths go as a multi-file share and exactly one
            // as a PDF share. With no files but at least one link, the message is sent as plain
            // text; links alongside files travel in the message text. With nothing shareable, such
            // as checked documents lacking both a link and a local file, an exception is logged
            // and a toast is shown.
            fileUrls.size > 1 -> ShareHelper.sharePaths(this, complexMessage, ArrayList(fileUrls))
            fileUrls.size == 1 -> ShareHelper.sharePdf(this, complexMessage, fileUrls[0])
            isAnyNonEmptyLinkAdded -> ShareHelper.shareText(this, complexMessage) // Link-only share
            else -> {
                AppLogger.logException(Exception("No file or link selected"))
                Toast.makeText(this, getString(R.string.report_to_share), Toast.LENGTH_SHORT).show()
            }
        }
    }
    //endregion


    //region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge, which is why setupToolbarAndInsets pads the container itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ListPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbarAndInsets()

        // This source is RxJava 3 while disposables is an RxJava 2 CompositeDisposable, so
        // onSubscribe wraps the RxJava 3 disposable in an action that disposes it.
        itineraryHolder.getItineraryImage()
            .getBackgroundImage(true, this)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<*>>() {
                override fun onNext(requestBuilder: RequestBuilder<*>) {
                    // Each emitted Glide request loads into the header image, so a later emission
                    // replaces the earlier image.
                    requestBuilder.into(binding.image)
                }

                override fun onSubscribe(disposable: io.reactivex.rxjava3.disposables.Disposable) {
                    disposables.add(io.reactivex.disposables.Disposables.fromAction(disposable::dispose))
                }
            })


        // From API 33 the typed getSerializableExtra overload is used. Older releases use the
        // deprecated untyped call with a safe cast, so a value of the wrong type yields null.
        val categoryFromIntent: DocumentCategory? = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            intent.getSerializableExtra("category", DocumentCategory::class.java)
        }else{
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("category") as? DocumentCategory
        }
        // A missing or unreadable extra falls back to DESTINATION.
        this.category = categoryFromIntent ?: DocumentCategory.DESTINATION

        // Only TRAVEL maps to the travel documents screen; every other category uses the
        // destination label, matching the event chosen in onResume.
        val screenType = if (category == DocumentCategory.TRAVEL) ScreenType.TRAVEL_DOCUMENTS else ScreenType.DESTINATION_DOCUMENTS

        bindScreenTitle(itineraryHolder, galsatiaDatabase.screenLabelDao, screenType, disposables)

        fetchDocuments()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending loads and the image subscription so their callbacks do not touch views
        // of a destroyed activity.
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            showShareDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val eventName = if (category == DocumentCategory.TRAVEL)
            R.string.screen_travel_documents
        else
            R.string.screen_destination_documents

        // Logged on every resume, so returning to the screen counts as another view.
        firebaseManager.logScreenView(R.string.event_category_screen_view, eventName, null)
    }
    //endregion

    companion object {

        /**
         * Puts the category as a Serializable extra under "category", the key that onCreate reads.
         */
        fun start(from: Context, category: DocumentCategory) {
            Intent(from, DocumentsActivity::class.java)
                .apply {
                    putExtra(
                        "category",
                        category,
                    )
                }
                .let { from.startActivity(it) }
        }
    }

}
