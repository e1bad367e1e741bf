/*
 * Shows one document item in a pager and can send the back press to loading the item's parent
 * instead of closing the screen. onCreate reads the item and a from-search flag from the intent,
 * inflates the layout, and registers the back callback. It then sets up the toolbar and observers,
 * and last asks the view model to load the item. From then on the view model's LiveData streams
 * drive the screen. They rebuild the pager per item, set orientation, toggle fullscreen, show
 * errors, finish with a result code and enable or disable the back callback. The companion builds
 * the intent with the same two extra keys that onCreate reads.
 */
package galsatia.features.directories.directory.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import directory.adapter.DirectoryPagerAdapter
import analytics.AnalyticsScreen
import directory.inject.DetailsActivityBase
import app.ui.binding.PagerScreenBinding2
import dev.chrisbanes.insetter.applyInsetter
import app.basedocument.DirectoryItem
import app.basedocument.DocumentItem
import logging.AppLogger
import helpers.ToolbarHelper
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryDetailsViewModel

class DirectoryDetailsActivity : DetailsActivityBase() {

    private val detailsViewModel: DirectoryDetailsViewModel by viewModels()

    private lateinit var binding: PagerScreenBinding2
    private lateinit var adapter: DirectoryPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getParcelableExtra overload exists only from API 33, so older versions use the
        // generic one; either yields null when the extra is absent, and that null is passed
        // straight to loadItem.
        val document = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_directory_item", DocumentItem::class.java)
        } else {
            intent.getParcelableExtra<DocumentItem>("extra_directory_item")
        }
        val fromSearch = intent.getBooleanExtra("extra_directory_from_search", false)

        // Content draws behind the system bars; the insetter in setupToolbar then pads the
        // container for status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = PagerScreenBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // Enabled at start only for a DirectoryItem that has a parent and was not opened from
        // search; otherwise back keeps its default behaviour. flagStateData later sets this flag
        // to whatever the view model emits.
        val backCallback = object : OnBackPressedCallback(
            document is DirectoryItem && document.hasParent() && !fromSearch
        ) {
            override fun handleOnBackPressed() {
                detailsViewModel.loadParent()
            }
        }
        onBackPressedDispatcher.addCallback(backCallback)

        setupToolbar()
        observeViewModel(backCallback)

        detailsViewModel.loadItem(document, fromSearch)
    }

    override fun onResume() {
        super.onResume()

        detailsViewModel.loadLabel(AnalyticsScreen.DIRECTORY_DETAILS, AnalyticsScreen.DIRECTORIES)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.included.toolbar)
        ToolbarHelper.setup(supportActionBar!!)

        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun observeViewModel(backCallback: OnBackPressedCallback) {
        detailsViewModel.currentItemData.observe(this) {
            title = it.title
            // Every emission replaces the adapter with a new one holding just this item, so the
            // pager always has exactly one page.
            adapter = DirectoryPagerAdapter(this)
            adapter.setItems(listOf(it))
            binding.pager.adapter = adapter

            // Video items may rotate with the sensor; all others are held to portrait.
            if (it.hasVideo) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            }
        }

        // Each error event shows its string resource as a short toast and logs the throwable only
        // when one is attached.
        detailsViewModel.errorsData.observe(this, EventObserver { (messageRes, error) ->
            Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
            if (error != null) {
                AppLogger.log(error)
            }
        })

        // This event ends the screen: it logs the item's fields with safe calls because the
        // payload may be null, returns result code 415 to the caller and finishes.
        detailsViewModel.itemResultData.observe(this, EventObserver {
            AppLogger.log(
                Exception(
                    "Couldn't load Directory: id=${it?.id}, itineraryId=${it?.itineraryId}, title=${it?.title}, description=${it?.description}"
                ))
            setResult(415)
            finish()
        })

        detailsViewModel.loadingStateData.observe(this, EventObserver {
            setFullscreen(it)
        })
        detailsViewModel.refreshingData.observe(this, EventObserver {
            lockOrientation(it)
        })

        detailsViewModel.loadingMoreData.observe(this, EventObserver {
            if (it) {
                scheduleHideSystemBars()
            }
        })

        detailsViewModel.flagStateData.observe(this) { enabled ->
            backCallback.isEnabled = enabled
        }
    }

    /**
     * Does nothing when no decor view is available; otherwise the action bar and system bars are
     * hidden or shown together.
     */
    private fun setFullscreen(fullscreen: Boolean) {
        val decorView = window?.decorView ?: return

        if (fullscreen) {
            supportActionBar?.hide()
            hideSystemBars(decorView)
        } else {
            supportActionBar?.show()
            showSystemBars(decorView)
        }
    }

    /**
     * True forces landscape, false portrait; each call also posts its own release to full sensor
     * 3000 ms later, and earlier posts are not cancelled.
     */
    private fun lockOrientation(it: Boolean) {
        requestedOrientation = if (it) {
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }

        // Release the orientation lock after a delay
        Handler(Looper.getMainLooper()).postDelayed({
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }, 3000L)
    }

    /**
     * Hides the bars 10 ms later through the decor view's queue rather than at once; with no decor
     * view nothing is scheduled.
     */
    private fun scheduleHideSystemBars() {
        val decorView = window?.decorView

        decorView?.postDelayed({
            hideSystemBars(decorView)
        }, 10L)
    }

    private fun hideSystemBars(decorView: View) {
        val windowInsetsController = WindowInsetsControllerCompat(window, decorView)

        // Hide the system bars.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Enable immersive mode.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showSystemBars(decorView: View) {
        val windowInsetsController = WindowInsetsControllerCompat(window, decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    companion object Launcher {

        /**
         * With a result launcher the caller can receive the 415 result; without one a plain
         * startActivity is used and no result comes back.
         */
        fun launch(
            context: AppCompatActivity,
            item: DocumentItem,
            fromSearch: Boolean = false,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, DirectoryDetailsActivity::class.java).apply {
                putExtra("extra_directory_item", item)
                putExtra("extra_directory_from_search", fromSearch)
            }
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
