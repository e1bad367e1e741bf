/*
 * Shows an itinerary's journal as one swipeable page per day and lets the user move journal
 * entries between days. The day to open comes from the start intent. The view model loads the
 * itinerary and publishes it through LiveData, and each emission rebuilds the pager adapter and
 * picks the page to show. Sync-completed events make the view model reload the day's journals. A
 * list of move options opens a picker, and the chosen move goes back to the view model. The
 * selected page is saved across recreation and is returned as the result when the activity
 * finishes.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import app.storage.FileUtils
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import ui.subscribeToUpdates
import injection.AnalyticsLogger
import helpers.ToolbarHelper
import dev.chrisbanes.insetter.applyInsetter
import app.res.R
import io.reactivex.disposables.CompositeDisposable
import nl.DayAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.binding.FramePagerBinding
import app.ui.binding.NumberPickerBinding
import buttons.ButtonType
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel.DaysData
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel.JournalMove
import logging.AppLogger

class JournalActivity : base.BaseActivity() {

    private lateinit var binding: FramePagerBinding

    private val viewModel by viewModels<JournalViewModel>()

    /**
     * Rebuilt on every itinerary emission; it stays null until the first data arrives, so the
     * camera path does nothing before then.
     */
    private var dayAdapter: DayAdapter? = null
    /**
     * Position last seen by the page callback; before the first selection it holds the page chosen
     * in renderJournal.
     */
    private var currentPage : Int = 0
    /**
     * Turns false after the first onPageSelected, so the swipe event is skipped only for a first
     * selection that starts on page 0.
     */
    private var initialPageLoad = true
    private val subscriptions = CompositeDisposable()
    /**
     * Requested day number from the start intent; it is compared against each day's dayNumber, not
     * used as a pager index.
     */
    private var dayIndex: Int = 0

    /**
     * Read by onPrepareOptionsMenu; it is set once a non-blank photobook link arrives and is never
     * cleared here.
     */
    var webpageVisible = false

    companion object {
        val TAG: String = JournalActivity::class.java.simpleName

        /**
         * Passes the day number under the key that onCreate reads back, which falls back to 0 when
         * the key is missing.
         */
        fun start(context: Context, day: Int) {
            val intent = Intent(context, JournalActivity::class.java).apply {
                putExtra("extra_day", day)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = FramePagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        dayIndex = intent.getIntExtra("extra_day", 0)
        observeViewModel()
        // The saved state goes to the view model and comes back as the data's bundle, where
        // renderJournal looks up the page stored by onSaveInstanceState.
        viewModel.loadItinerary(savedInstanceState)
        // The disposable collected here is released in onDestroy.
        subscribeToUpdates(this, galsatiaDatabase.screenLabelDao, itineraryHolder.getItineraryId(), ButtonType.POSTS.key, subscriptions)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_journal, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // Because registration lasts only from onStart to onStop, sync completions that arrive
        // while the screen is hidden are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    /**
     * Delivered on the main thread, so the view model reload starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJournalsRefreshEvent(event: SyncJournalWorker.SyncCompletedEvent) {
        viewModel.loadJournalsForDay()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.menu_item_website) {
            // Read from the latest emission; it is null before any data arrives, in which case the
            // item is consumed without opening anything.
            val itineraryLink = viewModel.daysDataLive.value?.itinerary?.photobookLink
            if (!itineraryLink.isNullOrBlank()) {
                openUrl(this, itineraryLink)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_item_website).isVisible = webpageVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == FileUtils.CAMERA_PERMISSION_REQUEST_CODE) {
            // Any denied permission shows a toast and returns early, so a denial stops the camera
            // from opening.
            for(result in grantResults) {
                if(result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_camera_required), Toast.LENGTH_SHORT)
                            .show()
                    return
                }
            }

            // The camera launch is delegated to the fragment of the visible page; nothing happens
            // if the adapter is not built yet.
            dayAdapter?.getFragment(binding.viewPager.currentItem)?.launchCamera(this)

        }
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logScreenView(R.string.screen_journal_view, R.string.global_category, null)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // This is the same key that renderJournal reads from the reloaded bundle to restore the
        // page.
        savedInstanceState.putInt("DAY_POSITION_KEY", binding.viewPager.currentItem)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun finish() {
        // return information about the currently selected journal day
        val data = intent.putExtra("JOURNAL_DAY_PAGE", binding.viewPager.currentItem)
        // Returns the current pager index, not the day number, under JOURNAL_DAY_PAGE.
        setResult(RESULT_OK, data)
        super.finish()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        // Edge-to-edge drawing is enabled in onCreate, so the content frame pads itself by the
        // status and navigation bar insets.
        binding.contentFrame.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun observeViewModel() {
        // Each event is consumed once: true moves one page forward and false moves one page back.
        viewModel.addNoteVisibilityLive.observe(
                this,
                EventObserver { forward -> moveToAdjacentPage(forward) }
        )

        viewModel.daysDataLive.observe(
                this,
                Observer { data ->
                    renderJournal(data)
                    val link = data.itinerary.photobookLink
                    if (!link.isNullOrBlank()) {
                        webpageVisible = true
                        // Rebuilds the menu so that onPrepareOptionsMenu shows the website item.
                        invalidateMenu()
                    }
                }
        )
        // Every options list that is emitted opens a new picker dialog.
        viewModel.dayMoveOptionsLive.observe(
                this,
                Observer { options -> showDayPickerDialog(options) }
        )

        viewModel.errorMessageLive.observe(
                this,
                EventObserver { (message, error) ->
                    error?.let { AppLogger.logError(it) }
                    // An explicit message takes priority over the error's own message; the error
                    // is logged either way, and nothing is shown when both are null.
                    val messageText = message ?: error?.message
                    messageText?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
                }
        )
    }

    private fun renderJournal(journalData: DaysData) {
        // A new adapter replaces the pager's old one each time data arrives, so the page is chosen
        // again below.
        dayAdapter = DayAdapter(this,
                journalData.itinerary.id,
                journalData.days,
                journalData.hasParticipants)
        val pager = binding.viewPager
        pager.adapter = dayAdapter

        // Keeps one neighbouring page on each side alive.
        pager.offscreenPageLimit = 1

        // Without saved state, open the last day that is not after the requested one
        journalData.bundle?.getInt("DAY_POSITION_KEY", -1)?.takeIf { it >= 0 }
                ?.also { pager.setCurrentItem(it, false) }
                ?: run {
                    // For example, days numbered 1, 2 and 4 with a requested day 3 give index 1;
                    // an index of 0 or no match (-1) leaves the pager on its first page.
                    journalData.days.indexOfLast { it.dayNumber <= dayIndex }.takeIf { it > 0 }
                            ?.also { pager.setCurrentItem(it, false) }
                }
        // Lets the first onPageSelected compare against the restored page.
        currentPage = pager.currentItem

        pager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Logs the day number at currentPage before that field is updated, which is the
                // page being left; this is skipped once when the pager starts on page 0.
                if(currentPage != 0 || !initialPageLoad) {
                    analyticsLogger.logEvent(
                            AnalyticsLogger.Event.JOURNAL_SWIPE,
                            AnalyticsLogger.Param.DAY_NUMBER to journalData.days.getOrNull(currentPage)?.dayNumber.toString()
                    )
                }
                initialPageLoad = false
                currentPage = position
                // Closes any soft keyboard still open after the page changes.
                hideKeyboard(pager)
            }
        })
    }

    private fun showDayPickerDialog(options: List<JournalMove>) {
        val numberPickerBinding = NumberPickerBinding.inflate(layoutInflater)
        numberPickerBinding.secondPicker.run {
            // Labels follow the order of options, so the picker value indexes straight back into
            // that list on OK.
            displayedValues = options.map {
                when(it) {
                    is JournalMove.DayMove.DayStep.Previous -> getString(R.string.journal_day_move_previous_day)
                    is JournalMove.DayMove.DayStep.Next -> getString(R.string.journal_day_move_next_day)
                    is JournalMove.JournalToMove -> getString(R.string.journal_day_move_first_day)
                    is JournalMove.DayMove.JournalStep.Previous -> getString(
                            R.string.journal_day_move_previous_author,
                            it.offset
                    )
                    is JournalMove.DayMove.JournalStep.Next -> getString(
                            R.string.journal_day_move_next_author,
                            it.offset
                    )
                }
            }.toTypedArray()
            // Without wrapping, the wheel stops at the first and last options.
            wrapSelectorWheel = false
            minValue = 0
            maxValue = options.size - 1
            // Preselects the first JournalToMove entry when the list contains one.
            value = options.indexOfFirst { it is JournalMove.JournalToMove }.takeIf { it >= 0 } ?: -1
        }
        AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(numberPickerBinding.root)
                .setTitle(getString(R.string.journal_day_picker_title))
                .setPositiveButton(getString(R.string.journal_day_picker_ok)) { _, _ ->
                    viewModel.moveItem(options[numberPickerBinding.secondPicker.value])
                }
                .show()
    }

    private fun moveToAdjacentPage(forward: Boolean) {
        // Steps one page from the visible one; for example, page 2 moving forward becomes page 3.
        var current = binding.viewPager.currentItem
        if(forward) {
            current++
        } else {
            current--
        }
        binding.viewPager.currentItem = current
    }

    /**
     * Hides keyboard when currently selected page is changed.
     */
    private fun hideKeyboard(viewPager: ViewPager2) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The pager's window token identifies the window whose keyboard is hidden, and flag 0 adds
        // no extra conditions.
        imm.hideSoftInputFromWindow(viewPager.windowToken, 0)
    }

}
