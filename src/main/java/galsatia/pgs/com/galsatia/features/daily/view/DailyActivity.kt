/*
 * Shows an itinerary's days either as a swipeable pager of DailyFragment pages or, when there is
 * just one day, as a single DailyFragment. start packs the launch options into the intent.
 * onCreate reads the hide flag, then loadDays fetches the itinerary and its days off the main
 * thread and hands them to showGallery, which picks the opening page. The Rx subscriptions made
 * here go into one CompositeDisposable that onDestroy clears. Analytics screen views are logged on
 * creation, when days are shown, on help and on resume.
 */
package galsatia.pgs.com.galsatia.features.daily.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import io.reactivex.android.schedulers.AndroidSchedulers
import app.daily.di.InjectedDailyActivity
import app.documents.findDay
import app.itinerary.daily.ItineraryDay
import app.itinerary4.DailyRepository
import app.ui.binding.GalleryScreenBinding
import androidx.core.view.WindowCompat
import helpers.DialogHelper
import helpers.ToolbarHelper
import injection.AnalyticsLogger
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import rx.BaseObserver
import io.reactivex.schedulers.Schedulers
import screens.ScreenType
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import ui.bindScreenTitle
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView.PageChangedData

class DailyActivity : InjectedDailyActivity() {
    companion object {
        /**
         * The extra keys must match the ones read in loadDays and onCreate, which fall back to -1,
         * 0 and false when an extra is absent.
         */
        fun start(context: Context, closestDay: Int?, dayId: Long?, hideDays: Boolean) {
            val intent = Intent(context, DailyActivity::class.java)
            intent.putExtra("EXTRA_CLOSEST_DAY", closestDay)
            intent.putExtra("EXTRA_DAY_ID", dayId)
            intent.putExtra("EXTRA_HIDE_DAYS", hideDays)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: GalleryScreenBinding

    @Inject
    lateinit var dailyObservables: DailyRepository
    /**
     * Kept so the help menu can look up the day on the current page; stays null when a single day
     * or nothing has been shown.
     */
    private var adapter: DayPagerAdapter? = null
    /**
     * Read from the intent in onCreate and passed to each pager page or to the single fragment.
     */
    private var hideDays = false
    /**
     * Holds the load, page-change and title subscriptions so onDestroy can end them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Loads the days of the itinerary and shows them.
     */
    private fun loadDays() {
        // -1 marks no requested day; onNext turns it into null with takeIf, so only ids of 0 or
        // more are looked up.
        val dayId = intent.getLongExtra("EXTRA_DAY_ID", -1L)
        val closestDay = intent.getIntExtra("EXTRA_CLOSEST_DAY", 0)
        // Itinerary and days are loaded on the io scheduler and delivered on the main thread,
        // since showGallery touches views and fragments.
        itineraryHolder
            .getOrLoadItinerary()
            .flatMapObservable { dailyObservables.loadDailies(it).toObservable() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<ItineraryDay>>() {
                override fun onNext(dailyViewModels: List<ItineraryDay>) {
                    showGallery(dailyViewModels, dayId.takeIf { it > -1 }, closestDay)
                }

                // Registering the disposable here lets onDestroy stop a load still in flight.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.includedBar.toolbar)
        // Non-null because setSupportActionBar was just called with the toolbar.
        ToolbarHelper.setup(supportActionBar!!)
        // onCreate turns off fitting system windows, so the container must pad itself by the
        // status and navigation bar insets.
        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    /**
     * getOrNull guards out-of-range positions and a missing day becomes the text "null", e.g.
     * previousPosition 5 in a 3-day list logs "null" as the current label.
     */
    private fun trackDailySwipe(days: List<ItineraryDay>, pageData: PageChangedData) {
        analyticsLogger.logEvent(
            AnalyticsLogger.Event.DAILY_SWIPE,
            AnalyticsLogger.Param.CURRENT_FRAME_LABEL to
                days.getOrNull(pageData.previousPosition)?.name.toString(),
            AnalyticsLogger.Param.DIRECTION to pageData.direction.name,
            AnalyticsLogger.Param.DESTINATION_FRAME_LABEL to
                days.getOrNull(pageData.currentPosition)?.name.toString()
        )
    }

    /**
     * An empty list closes the screen, a single day goes to showSingleDay without a pager, and
     * otherwise the pager opens on the requested or computed day.
     */
    private fun showGallery(dailies: List<ItineraryDay>, dayId: Long?, closestDay: Int) {
        if (dailies.isEmpty()) {
            finish()
            return
        }

        if (dailies.size == 1) {
            showSingleDay(dailies[0])
            return
        }

        // With an id, the matching day is used, or the first one if none matches: for ids [10, 11,
        // 12], dayId 12 opens page 2 and dayId 99 opens page 0. Without an id the pick is left to
        // findDay with closestDay.
        val todayDay = if (dayId != null) {
            dailies.firstOrNull { it.dailyId == dayId } ?: dailies[0]
        } else {
            findDay(dailies, closestDay)
        }

        with(binding.gallery) {
            setAdapter(DayPagerAdapter(this@DailyActivity, dailies, hideDays).also {
                this@DailyActivity.adapter = it
            })
            currentItem = dailies.indexOf(todayDay)
        }

        // Every page change logs a swipe event with the labels of the day left and the day
        // reached.
        disposables.add(binding.gallery.onPageChangedPublisher.subscribe {
            trackDailySwipe(dailies, it)
        })

        analyticsLogger.logScreenView(
            R.string.screen_viewid_daily_gallery,
            R.string.screen_export_daily_gallery,
            { "${it?.destination}, Day: ${todayDay.dayNumber}" }
        )
    }

    private fun showSingleDay(day: ItineraryDay) {
        // Replaces whatever is in the container with one fragment; adapter stays null, so the help
        // label falls back to the destination alone.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, DailyFragment.newInstance(day, hideDays))
            .commit()
        analyticsLogger.logScreenView(
            R.string.screen_viewid_daily_gallery,
            R.string.screen_export_daily_gallery,
            { "${it?.destination}, Single day" }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = GalleryScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        bindScreenTitle(
            itineraryHolder,
            galsatiaDatabase.screenLabelDao,
            ScreenType.DAILY,
            disposables
        )

        // Must be set before loadDays, because the pages or fragment it creates are built with
        // this flag.
        hideDays = intent.getBooleanExtra("EXTRA_HIDE_DAYS", false)

        loadDays()

        // Logged only on first creation, not when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            analyticsLogger.logScreenView(
                R.string.screen_viewid_daily_gallery,
                R.string.screen_export_daily_gallery_transition,
                { it?.destination }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menudaily, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.getItemId() == R.id.action_help) {
            DialogHelper.show(this, getString(R.string.daily_help_msg))
            // The label names the day on the current page when the pager exists, else only the
            // destination.
            analyticsLogger.logScreenView(
                R.string.screen_viewid_daily_gallery_help_dialog,
                R.string.screen_export_daily_gallery_help_dialog,
                { itinerary -> adapter?.getDayAt(binding.gallery.currentItem)?.let { "${itinerary?.destination}, Day: ${it.dayNumber}" } ?: itinerary?.destination }
            )
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including the first, with no label builder.
        analyticsLogger.logScreenView(
            R.string.viewid_daily_gallery,
            R.string.visitid_view_daily_gallery,
            null
        )
    }
}
