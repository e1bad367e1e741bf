/*
 * Runs the screen that creates a new journal entry or edits an existing one, with an optional
 * photo over a full-screen background image. onCreate copies the intent extras into the
 * JournalViewModel, sets up the note view and background, registers the LiveData observers and, in
 * edit mode, asks the view model to load the entry. A photo comes either from the camera, whose
 * file path is stored in viewModel.photoPath before capture and kept across recreation, or from
 * the gallery, whose Uri the view model resolves into photoPathLiveData. Saving passes the text
 * and the chosen path to the view model, and its result event returns the journal uuid to the
 * caller and closes the screen. The note view's loading spinner is switched on before each async
 * request and off by the observer that handles the result or error.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import app.storage.FileUtils
import app.ui.binding.AddNoteBinding2
import app.utils.EventObserver
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import dev.chrisbanes.insetter.applyInsetter
import injection.AnalyticsLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import logging.AppLogger
import res.ResourceArrays
import app.res.ResourceIdsPrimary
import rx.BaseObserver
import helpers.ToolbarHelper
import imaging.OverlayTransformation
import imaging.BackgroundTransformation
import ui.DisplayDimensions
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel

class AddOrEditJournalActivity : BaseActivity() {
    private lateinit var binding: AddNoteBinding2
    private val viewModel: JournalViewModel by viewModels()
    /**
     * Holds the fallback-background subscription so onDestroy can cancel it.
     */
    private val subscriptionBag: CompositeDisposable = CompositeDisposable()
    /**
     * Caller-supplied position, -1 when the extra is absent; it is passed unchanged to addJournal.
     */
    private var journalPosition = -1


    companion object {
        /**
         * journal is the uuid of an entry to edit, or null for a new one; a null value leaves the
         * extra out, so getStringExtra returns null and the screen opens in add mode. bgImage is
         * stored even when it is null.
         */
        fun newIntent(context: Context, position: Int, journal: String?, bgImage: String?): Intent {
            return Intent(context, AddOrEditJournalActivity::class.java).apply {
                putExtra("EXTRA_BG_IMAGE", bgImage)
                if (journal != null) {
                    putExtra("EXTRA_JOURNAL", journal)
                }
                putExtra("EXTRA_POSITION", position)
            }
        }
    }

    /**
     * The FileUtils callback has already written the target file path into viewModel.photoPath
     * before the camera opened, so on RESULT_OK that path is shown and uploaded; a cancelled
     * capture leaves photoPath as it was.
     */
    private val takePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.photoPath?.let { path ->
                showPhoto(path)
                viewModel.uploadPhoto(path, contentResolver)
            }
        }
    }

    /**
     * On RESULT_OK with a Uri, loadImagePath resolves it using the display metrics, and the image
     * appears later through photoPathLiveData, whose showPhoto call ends the spinner; an OK result
     * without a Uri shows a toast, and a cancel does nothing.
     */
    private val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.data?.let { uri ->
                binding.addNoteView.setNoteLoading(true)
                val metrics = DisplayDimensions.getDisplayMetrics2(this)
                viewModel.loadImagePath(applicationContext, uri, metrics)
            } ?: Toast.makeText(
                this,
                getString(ResourceIdsPrimary.image_load_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = AddNoteBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // Инициализация из Intent
        viewModel.currentJournalUuid = intent.getStringExtra("EXTRA_JOURNAL")
        // The background image extra is stored in viewModel.noteText, and loadBackgroundImage
        // reads it from there as the Glide source.
        viewModel.noteText = intent.getStringExtra("EXTRA_BG_IMAGE")
        journalPosition = intent.getIntExtra("EXTRA_POSITION", -1)

        // Восстановление состояния
        if (savedInstanceState != null && savedInstanceState.containsKey("CURRENT_PHOTO_PATH")) {
            viewModel.photoPath = savedInstanceState.getString("CURRENT_PHOTO_PATH")
        }

        // The view and background are set up and the observers registered before loadJournal is
        // started below.
        setupAddNoteView()
        loadBackgroundImage()
        observeViewModel()

        //checking if it is edit mode
        viewModel.currentJournalUuid?.let { noteId ->
            setTitle(ResourceIdsPrimary.edit_journal)
            binding.addNoteView.setNoteLoading(true)
            viewModel.loadJournal(noteId)
        }
    }

    override fun onDestroy() {
        // Cancels the pending fallback background load so its onNext cannot touch the binding
        // after destruction.
        subscriptionBag.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == FileUtils.CAMERA_PERMISSION_REQUEST_CODE) {
            // Every entry must be granted; all() returns true for an empty grantResults array.
            val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (allGranted) {
                FileUtils.startCameraCapture(this, takePhotoLauncher) { viewModel.photoPath = it }
            } else {
                Toast.makeText(this, getString(ResourceIdsPrimary.permission_denied), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logScreenView(
            ResourceIdsPrimary.analytics_category_journals,
            ResourceIdsPrimary.analytics_screen_add_or_edit_journal,
            null
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the pre-capture camera path so takePhotoLauncher can still find it after
        // recreation.
        outState.putString("CURRENT_PHOTO_PATH", viewModel.photoPath)
        super.onSaveInstanceState(outState)
    }

    private fun loadBackgroundImage() {
        //loading background at display size
        binding.attachmentIcon.layoutParams.height = DisplayDimensions.getHeight()
        binding.attachmentIcon.layoutParams.width = DisplayDimensions.getWidth()

        // A null or empty source falls back to the itinerary background; otherwise Glide
        // center-crops and then applies the two transformations in the listed order.
        if (viewModel.noteText.isNullOrEmpty()) {
            loadFallbackImage()
        } else {
            Glide.with(this)
                .load(viewModel.noteText)
                .dontAnimate()
                .priority(Priority.IMMEDIATE)
                .transform(CenterCrop(), BackgroundTransformation, OverlayTransformation)
                .into(binding.attachmentIcon)
        }
    }

    private fun loadFallbackImage() {
        // The request builder is produced on the io scheduler, and into() runs on the main thread.
        itineraryHolder
            .getItineraryImage()
            .getBackgroundImage(true, this)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<*>>() {
                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder.into(binding.attachmentIcon)
                }

                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                    // Wraps the RxJava 3 Disposable's dispose in an RxJava 2 action so that
                    // disposing the bag also cancels this request.
                    subscriptionBag.add(io.reactivex.disposables.Disposables.fromAction(d::dispose))
                }
            })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        val frame = binding.contentFrame
        // Pads the content frame by the system insets, since onCreate turned off decor fitting.
        frame.applyInsetter {
            type(true, true, true) {
                padding()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.photoUploadResultLive.observe(this, EventObserver { path ->
            val imageFile = File(path)
            // Passes the uploaded file to MediaScannerConnection so it is indexed in the media
            // store.
            MediaScannerConnection.scanFile(
                this, arrayOf(imageFile.toString()), null, null
            )
        })

        // The event pairs an optional message with an optional throwable: the spinner is stopped,
        // the throwable is logged, and the message is toasted, falling back to the throwable's
        // message; nothing is shown when both are null.
        viewModel.errorMessageLive.observe(this, EventObserver { (string, throwable) ->
            binding.addNoteView.setNoteLoading(false)
            throwable?.let { t ->
                AppLogger.logError(t)
            }
            (string ?: throwable?.message)?.let { msg ->
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        })

        // This is a plain observer rather than an EventObserver, so LiveData hands the latest
        // loaded journal to each new observer, for example after rotation, and the text is applied
        // again.
        viewModel.loadedJournalLive.observe(this) { (journal, searchText) ->
            binding.addNoteView.noteText = journal.content
            // Only entries with an assetId show a photo; the second pair value is kept in
            // lastSearchText and used as the image path, which saveJournal reuses when no new
            // photo was taken.
            if (journal.assetId != null) {
                viewModel.lastSearchText = searchText
                if (viewModel.lastSearchText.isNullOrEmpty().not()) {
                    showPhoto(viewModel.lastSearchText)
                } else {
                    binding.addNoteView.setNoteLoading(false)
                }
            } else {
                binding.addNoteView.setNoteLoading(false)
            }
        }

        viewModel.addJournalResultLive.observe(this, EventObserver { journal ->
            val intent = Intent().apply {
                // Returns the saved journal's uuid to the caller before finishing.
                putExtra("EXTRA_CREATED_OR_UPDATED_JOURNAL", journal.uuid)
            }
            setResult(RESULT_OK, intent)
            finish()
        })

        viewModel.photoPathLiveData.observe(this, EventObserver { lastSearchText ->
            showPhoto(lastSearchText)
        })
    }

    private fun setupAddNoteView() {
        binding.addNoteView.setListener(object : AddNoteView.Listener {
            override fun onSaveClicked() {
                saveJournal()
            }

            // Add mode opens the source chooser; remove mode clears both photoPath and
            // lastSearchText so saveJournal sends no photo, then switches the button back to add
            // mode.
            override fun onPhotoBtnClicked(photoBtnMode: AddNoteView.PhotoBtnMode) {
                if (photoBtnMode == AddNoteView.PhotoBtnMode.MODE_PHOTO_ADD) {
                    analyticsLogger.logEvent(AnalyticsLogger.Event.JOURNAL_ADD_PHOTO)
                    showPhotoChooser()
                } else {
                    binding.addNoteView.clearImage()
                    binding.addNoteView.setImageVisibility(View.GONE)
                    viewModel.photoPath = null
                    viewModel.lastSearchText = null
                    binding.addNoteView.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_ADD)
                }
            }
        })

        if (viewModel.currentJournalUuid != null) {
            binding.addNoteView.setSaveBtnMode(AddNoteView.SaveBtnMode.MODE_SAVE_CHANGES)
        }
        setupToolbar()
    }

    private fun showPhotoChooser() {
        AlertDialog.Builder(this)
            .setTitle(getString(ResourceIdsPrimary.choose_photo_title))
            .setItems(ResourceArrays.photo_source_options) { _, option ->
                when (option) {
                    0 -> FileUtils.startCameraCapture(
                        this, takePhotoLauncher
                    ) { viewModel.photoPath = it }

                    else -> {
                        val intent = Intent().apply {
                            type = "image/*"
                            action = Intent.ACTION_GET_CONTENT
                        }
                        val chooser = Intent.createChooser(
                            intent, getString(ResourceIdsPrimary.select_picture)
                        )
                        pickPhotoLauncher.launch(chooser)
                    }
                }
            }.show()
    }

    private fun saveJournal() {
        binding.addNoteView.setNoteLoading(true)
        val noteText = binding.addNoteView.noteText
        var photoPath = viewModel.photoPath
        // A newly taken or picked photoPath wins; otherwise the existing path in lastSearchText is
        // kept. Example: editing an entry with a photo and leaving it unchanged means photoPath is
        // null and lastSearchText is set, so that path is saved; after the photo is removed both
        // are null and null is sent.
        if (viewModel.photoPath.isNullOrEmpty() && viewModel.lastSearchText.isNullOrEmpty().not()) {
            photoPath = viewModel.lastSearchText
        }
        viewModel.addJournal(this, journalPosition, noteText, photoPath)
    }

    private fun showPhoto(path: String?) {
        // A null or empty path leaves the button mode, visibility and spinner unchanged.
        if (path.isNullOrEmpty()) return
        binding.addNoteView.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_REMOVE)
        binding.addNoteView.setImageVisibility(View.VISIBLE)
        // Skipping both the memory and disk caches makes a file rewritten at the same path load
        // fresh; dontTransform shows it uncropped.
        val options = RequestOptions.skipMemoryCacheOf(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontTransform()
        Glide.with(this).load(path)
            .apply(options)
            .into(binding.addNoteView.getImagePhoto())
        // The spinner stops once the request has been issued, not when Glide finishes loading.
        binding.addNoteView.setNoteLoading(false)
    }
}
