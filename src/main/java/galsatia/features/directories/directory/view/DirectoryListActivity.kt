/*
 * Shows the current itinerary's directory entries in a list over a background image, with a
 * toolbar search entry. onCreate builds the layout and toolbar, starts observing the view model,
 * attaches the adapter and then starts loading. List, title, button and error updates come back
 * through LiveData. Button targets open through a result launcher that can also close this screen.
 * The background image arrives through an RxJava subscription whose handle is held until onDestroy
 * clears it.
 */
package galsatia.features.directories.directory.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import directory.adapter.DirectoryListAdapter
import directory.inject.ListActivityBase
import app.basedocument.openTarget
import com.bumptech.glide.RequestBuilder
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.RecyclerImageBinding
import app.utils.EventObserver
import dev.chrisbanes.insetter.applyInsetter
import logging.AppLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import observers.ImageRequestBuilder
import resources.R
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import screens.ScreenType
import io.reactivex.rxjava3.schedulers.Schedulers
import helpers.ToolbarHelper
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryListViewModel
import androidx.core.view.WindowCompat

/**
 * Activity of the Directory list feature.
 */
class DirectoryListActivity : ListActivityBase() {

    companion object {

        /**
         * Start with context.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, DirectoryListActivity::class.java)
            )
        }
    }

    private val viewModel by viewModels<DirectoryListViewModel>()
    private lateinit var binding: RecyclerImageBinding
    private lateinit var direcoryItemAdapter: DirectoryListAdapter
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * which registerForActivityResult requires; any screen opened from a button reports back here.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            with(result) {
                // Result code 415 from the launched screen closes this list as well
                if (resultCode == 415) {
                    finish()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the status and navigation bars; the insetter in setupView pads
        // the container back out of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = RecyclerImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()

        // Must exist before loadData runs, because the image subscription adds its disposable to
        // it in onSubscribe.
        compositeDisposable = CompositeDisposable()
        // Safe to run before the adapter is assigned: LiveData only dispatches to observers once
        // the lifecycle is started, and by then the lateinit adapter is set.
        observeViewModel()
        direcoryItemAdapter = DirectoryListAdapter(
            viewModel = viewModel
        )
        binding.list.adapter = direcoryItemAdapter

        loadData()
    }

    private fun loadData() {
        loadFileDrawable()
        // Loads the list for the itinerary held by the base class; results arrive through
        // listLiveData, not as a return value.
        viewModel.loadList(itineraryHolder.getItineraryId())
        viewModel.loadScreen(ScreenType.DIRECTORY)
    }

    private fun loadFileDrawable() {
        itineraryHolder.getItineraryImage()
            .getBackgroundImage(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ImageRequestBuilder<RequestBuilder<Drawable>> {

                // Keeping the disposable lets onDestroy cancel an image load still in flight, so
                // it cannot write into binding.image after the activity is gone.
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun build(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    // Runs on the main thread because of observeOn above, which view updates
                    // require.
                    fileDrawableRequestBuilder.into(binding.image)
                }
            })
    }

    /**
     * Returning true makes the inflated search menu visible.
     */
    override fun onCreateOptionsMenu(
        menu: Menu
    ) = menuInflater.inflate(
        R.menu.box_search_activity_menu,
        menu
    ).let { true }

    override fun onDestroy() {
        // Disposes every subscription added so far, such as the background image load.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.getItemId()) {
        R.id.menuSearch -> {
            DirectorySearchActivity.Companion.start(this)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only in onCreate, so the labels are applied again when
        // returning from search or a launched screen.
        viewModel.updateLabel(
            R.string.subpage_directory,
            R.string.page_directory
        )
    }

    private fun setupView() = with(binding) {
        setSupportActionBar(included.toolbar)
        // The non-null assertion holds because setSupportActionBar has just installed the toolbar.
        ToolbarHelper.setup(supportActionBar!!)

        container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun observeViewModel() = with(viewModel) {
        // The assertion throws if the list LiveData ever emits null.
        listLiveData.observe(this@DirectoryListActivity) { direcoryItemAdapter.setDirectories(it!!) }
        titleLiveData.observe(this@DirectoryListActivity) { title -> setTitle(title) }
        buttonsLiveData.observe(this@DirectoryListActivity, EventObserver {
            it.openTarget(this@DirectoryListActivity, resultLauncher)
        })
        // The error payload is a pair: first is a string resource id shown in the toast, second is
        // handed to the logger.
        errorLiveData.observe(this@DirectoryListActivity, EventObserver {
            Toast.makeText(
                this@DirectoryListActivity,
                getString(it.first),
                Toast.LENGTH_SHORT
            )
                .show()

            AppLogger.logError(it.second)
        })
    }
}
