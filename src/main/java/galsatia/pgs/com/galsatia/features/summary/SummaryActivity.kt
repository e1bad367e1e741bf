/*
 * Shows a summary screen of itinerary days: it inflates an edge-to-edge layout, binds a
 * DaysAdapter to a RecyclerView and renders state published by SummaryViewModel. The day list, the
 * screen title and navigation events arrive as LiveData observed in observeViewModel. The adapter
 * is handed the view model, and ShowDayDetails events open the daily screen for the chosen day. A
 * header image is fetched with RxJava off the main thread and loaded into the binding's image view
 * through a Glide request. The composite disposable must exist before loadHeaderImage subscribes,
 * and onDestroy disposes it.
 */
package galsatia.pgs.com.galsatia.features.summary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import base.BaseActivity
import app.common.DaysAdapter
import helpers.DialogHelper
import helpers.ToolbarHelper
import logging.AppLogger
import app.res.R
import rx.BaseObserver
import screens.ScreenType
import app.ui.binding.BottomMenuBinding
import app.utils.EventObserver
import com.bumptech.glide.RequestBuilder
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import injection.AnalyticsLogger

class SummaryActivity : BaseActivity() {
    private lateinit var binding: BottomMenuBinding
    private lateinit var compositeDisposable: CompositeDisposable

    private lateinit var daysAdapter: DaysAdapter
    val viewModel: SummaryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Turning off window fitting lets content draw under the status and navigation bars, which
        // is why setupWindow pads the content layout by those insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = BottomMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        // This must be created before loadHeaderImage runs, because its observer adds its
        // Disposable here in onSubscribe and an uninitialized lateinit would throw.
        compositeDisposable = CompositeDisposable()
        // LiveData delivers to these observers only once the activity is started, so daysAdapter,
        // created below, already exists when the first days state arrives.
        observeViewModel()
        daysAdapter = DaysAdapter(viewModel)
        binding.recyclerView.adapter = daysAdapter
        // This runs on every onCreate, so a recreated activity reloads days and title; the view
        // model disposes the earlier subscriptions before subscribing again.
        loadSummary()
        loadHeaderImage()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.summary_action_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuItemFeedback -> {
                showFeedback()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first, so the repository receives this alert
        // call each time the screen returns to the foreground.
        viewModel.showAlert(R.string.alert_type_itinerary, R.string.alert_title_no_itinerary)
    }

    private fun showFeedback() {
        DialogHelper.show(this, getString(R.string.txt_email_feedback_address))
        // The label lambda gets a nullable Itinerary and returns its refNumber, or null when there
        // is no itinerary.
        viewModel.showAlert(R.string.alert_type_app, R.string.alert_title_noUrl) {
            it?.refNumber
        }
    }

    private fun setupWindow() {
        setSupportActionBar(binding.includedBinding.toolbar)
        // The non-null assertion relies on setSupportActionBar just above having installed the
        // toolbar as the action bar.
        ToolbarHelper.setup(supportActionBar!!)

        // The content is laid out edge to edge, so it takes the system bar insets itself.
        binding.contentLayout.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            // On Success the adapter's days and hide flag are replaced; on Error the exception is
            // only logged and the list keeps what it showed.
            days.observe(this@SummaryActivity) { state ->
                when (state) {
                    is SummaryState.DaysState.Success ->
                        daysAdapter.setDays(state.days, state.isHideDays)
                    is SummaryState.DaysState.Error ->
                        AppLogger.logError(state.exception)
                }
            }
            // An Error state only logs, so the title set earlier stays on screen.
            title.observe(this@SummaryActivity) { state ->
                when (state) {
                    is SummaryState.DayState.Success ->
                        setTitle(state.label)
                    is SummaryState.DayState.Error ->
                        AppLogger.logError(state.exception)
                }
            }
            events.observe(
                this@SummaryActivity,
                EventObserver {
                    // Other DayDetailsState kinds are ignored here.
                    if (it is SummaryState.DayDetailsState.ShowDayDetails)
                        navigateToDay(it)
                }
            )
        }
    }

    /**
     * A click analytics event is logged with the day number as the frame label before the daily
     * screen starts with the day's dailyId and the event's hide-days flag.
     */
    private fun navigateToDay(day: SummaryState.DayDetailsState.ShowDayDetails) {
        analyticsLogger.logEvent(
            AnalyticsLogger.Event.SUMMARY_ITEM_CLICK,
            AnalyticsLogger.Param.FRAME_LABEL to day.day.dayNumber.toString()
        )
        // DailyActivity is started by its class name with the extras its start() puts.
        startActivity(
            Intent().setClassName(this, "galsatia.pgs.com.galsatia.features.daily.view.DailyActivity")
                .putExtra("EXTRA_DAY_ID", day.day.dailyId)
                .putExtra("EXTRA_HIDE_DAYS", day.isHideDays)
        )
    }

    fun loadSummary() {
        viewModel.loadDays()
        viewModel.loadTitle(ScreenType.SUMMARY)
    }

    // The subscription is kept in the composite disposable until the activity is destroyed.
    @SuppressLint("CheckResult")
    private fun loadHeaderImage() {
        itineraryHolder.getItineraryImage().getBackgroundImage(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseObserver<RequestBuilder<Drawable>>() {
                    // Because of observeOn this runs on the main thread, so the Glide request can
                    // target the view directly; each emission loads the image again.
                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.image)
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                }
            )
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SummaryActivity::class.java))
        }
    }
}
