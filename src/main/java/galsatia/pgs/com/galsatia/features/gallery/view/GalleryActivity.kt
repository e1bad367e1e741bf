/*
 * Shows gallery pictures in a swipeable pager backed by GalleryViewModel. onCreate inflates the
 * layout, wires the toolbar and page listener, takes an optional starting picture from the intent
 * on first creation, then observes the view model and asks it for the title and items. When items
 * arrive, the adapter is refilled and the pager jumps to the selected picture. The current page's
 * picture is saved across recreation and handed back to the view model, and the page-change
 * subscription is disposed in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import app.gallery.ui.CaptionedImageAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import base.BaseActivity
import app.ui.binding.GalleryPanelBinding
import app.utils.EventObserver
import dev.chrisbanes.insetter.applyInsetter
import app.share.ShareHelper
import helpers.ToolbarHelper
import io.reactivex.disposables.Disposable
import logging.AppLogger
import app.gallery.model.GalleryPicture
import res.R
import screens.ScreenType
import androidx.core.view.WindowCompat
import galsatia.pgs.com.galsatia.features.gallery.model.GalleryViewModel

class GalleryActivity : BaseActivity() {

    private val viewModel: GalleryViewModel by viewModels()

    private val adapter = CaptionedImageAdapter(sheetMode = true)

    private lateinit var binding: GalleryPanelBinding

    private var subscription: Disposable? = null

    private fun setupToolbar() {
        setSupportActionBar(binding.placeholder.toolbar)
        // Relies on setSupportActionBar having just run, so the action bar is non-null here.
        ToolbarHelper.setup(supportActionBar!!)
        binding.container.applyInsetter {
            type(false, true, true) { padding() }
        }
    }

    fun setupListeners() {
        setupToolbar()
        // Any page change clears the selection, so later item updates no longer move the pager
        // back to it.
        subscription = binding.gallery.onPageChangedPublisher.subscribe {
            viewModel.clearSelectedPicture()
        }
        binding.button?.setOnClickListener {onCloseClicked(it)}
    }

    private fun observeViewModel() {
        viewModel.title.observe(this) { title -> setTitle(title) }
        // Each error is a pair: first a string resource shown as a toast, second the value passed
        // to the logger.
        viewModel.errors.observe(this, EventObserver { error ->
            Toast.makeText(
                this,
                getString(error.first),
                Toast.LENGTH_SHORT
            ).show()
            AppLogger.logError(error.second)
        })
        viewModel.galleryItems.observe(this) { items ->
            adapter.setItems(items)
            // For example, a selected picture at index 3 of the new list moves the pager to page
            // 3; a picture not in the list gives indexOf -1.
            viewModel.selectedPicture?.let { binding.gallery.currentItem = items.indexOf(it) }
        }
    }

    fun share() {
        // Shows the wait text through the share helper, then reloads pictures at share size,
        // mapping each to its destination.
        ShareHelper.shareText(this, getString(R.string.util_please_wait))
        viewModel.loadPictures(
            R.string.img_share_width,
            R.string.img_share_height,
        ) { it.destination }
    }

    private fun onCloseClicked(view: View) {
        GalleryGridActivity.start(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge; the insetter in setupToolbar pads the container instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = GalleryPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow inflation, since setupListeners reads the binding.
        setupListeners()

        // Only on first creation; after recreation the selection comes from
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            // API 33 and above use the typed lookup; older versions use the untyped form.
            val picture = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_PICTURE, GalleryPicture::class.java)
            } else {
                intent.getParcelableExtra<GalleryPicture>(EXTRA_PICTURE)
            }
            if (picture != null) {
                viewModel.selectedPicture = picture
            }
        }
        // Observers are registered before the loads below, so their results reach this screen.
        observeViewModel()
        viewModel.loadScreenTitle(ScreenType.GALLERY)
        viewModel.loadGalleryItems()
        binding.gallery.setAdapter(adapter)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate; when nothing was saved the lookup returns null and the selection is
        // cleared.
        viewModel.selectedPicture = if (Build.VERSION.SDK_INT >= 33) {
            savedInstanceState.getParcelable(EXTRA_PICTURE, GalleryPicture::class.java)
        } else {
            savedInstanceState.getParcelable(EXTRA_PICTURE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves only when currentItem is a valid index: with 5 items, page 4 is saved; an empty
        // adapter saves nothing.
        if (adapter.itemCount > 0 && adapter.itemCount > binding.gallery.currentItem) {
            outState.putParcelable(
                EXTRA_PICTURE, adapter.getItem(binding.gallery.currentItem)
            )
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Reloads at display size on every resume, including after returning from a share.
        viewModel.loadPictures(
            R.string.img_display_width, R.string.img_display_height
        )
    }

    override fun onDestroy() {
        subscription?.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gallery, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            share()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {

        private const val EXTRA_PICTURE = "extra_picture"

        /**
         * No extra is added, so the gallery opens with no preselected picture.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GalleryActivity::class.java))
        }

        fun start(context: Context, picture: GalleryPicture) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(EXTRA_PICTURE, picture)
            context.startActivity(intent)
        }
    }
}
