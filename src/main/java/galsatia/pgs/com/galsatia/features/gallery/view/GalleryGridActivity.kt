/*
 * Shows the gallery as a spaced grid under a toolbar, drawn edge to edge, with a background image
 * loaded off the main thread. onCreate builds the binding, the toolbar and the adapter before it
 * registers the view model observers, because the observers write into that adapter. The one image
 * subscription is kept in compositeDisposable and cleared in onDestroy. Picking a picture opens
 * GalleryActivity and closes this screen.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import app.gallery.ui.PictureGalleryAdapter
import app.gallery.ui.SpacingItemDecoration
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import base.BaseActivity
import com.bumptech.glide.RequestBuilder
import app.ui.binding.RecyclerPanelBinding
import dev.chrisbanes.insetter.applyInsetter
import app.utils.EventObserver
import app.share.ShareHelper
import helpers.ToolbarHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.AppLogger
import res.R
import rx.ImageLoadObserver
import screens.ScreenType
import galsatia.pgs.com.galsatia.features.gallery.model.GalleryViewModel

class GalleryGridActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) = context.startActivity(Intent(context, GalleryGridActivity::class.java))
    }

    private val viewModel: GalleryViewModel by viewModels()
    private lateinit var binding: RecyclerPanelBinding
    /**
     * Holds the image subscription so that onDestroy can dispose of it.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var galleryItemAdapter: PictureGalleryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars, so setupToolbarAndInsets pads the container back
        // inside them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = RecyclerPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must be created before loadGallery, because onSubscribe adds to it as soon as the
        // image chain is subscribed.
        compositeDisposable = CompositeDisposable()

        // The lateinit adapter is set here, before observeViewModel, so the galleryItems observer
        // never reads it uninitialized.
        setupRecyclerView()
        observeViewModel()
        loadGallery()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_gallery_grid, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Disposing stops a late onNext from loading into binding.image after the views are gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the share item as handled, so the superclass never sees it.
        if (item.itemId == R.id.share) {
            shareGallery()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This runs after onCreate and again on every return to the foreground, so the pictures
        // reload each time.
        viewModel.loadPictures(R.string.gallery_pictures_title, R.string.gallery_pictures_message)
    }

    private fun loadGallery() {
        loadImages()

        viewModel.loadScreenTitle(ScreenType.GALLERY)
        viewModel.loadGalleryItems()
    }

    private fun loadImages() {
        // The image is fetched on the io scheduler, then delivered to the main thread, where
        // Glide's into must be called with a view target.
        itineraryHolder
            .getItineraryImage()
            .getBackgroundImage(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ImageLoadObserver<RequestBuilder<Drawable>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.image)
                }
            })
    }

    private fun observeViewModel() {
        viewModel.title.observe(this, Observer { setTitle(it) })

        viewModel.errors.observe(this, EventObserver {
            // Each error pair carries a string resource id to show as a toast, then a value that
            // is passed to the logger.
            Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
            AppLogger.logError(it.second)
        })

        viewModel.galleryItems.observe(this, Observer { galleryItemAdapter.setPictures(it) })

        viewModel.pictureSelections.observe(this, EventObserver {
            GalleryActivity.start(this, it)
            // Finishing means Back from GalleryActivity skips this grid.
            finish()
        })

    }

    private fun setupRecyclerView() {
        setupToolbarAndInsets()

        galleryItemAdapter = PictureGalleryAdapter(viewModel)

        with (binding.recycler) {
            adapter = galleryItemAdapter

            addItemDecoration(SpacingItemDecoration(this@GalleryGridActivity, R.dimen.gallery_item_spacing))
        }
    }

    private fun setupToolbarAndInsets() {
        setSupportActionBar(binding.placeholder.toolbar)
        // setSupportActionBar has just run on the line above, so the !! expects supportActionBar
        // to be set.
        ToolbarHelper.setup(supportActionBar!!)
        // Pad the content below the status bar and above the navigation bar
        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun shareGallery() {
        ShareHelper.shareText(this, getString(R.string.pictures_prepare_message))

        // The share text is sent first, then pictures are loaded with the share strings and a
        // selector that picks each item's destination.
        viewModel.loadPictures(R.string.share_pictures_title, R.string.share_pictures_message) { it.destination }
    }
}
