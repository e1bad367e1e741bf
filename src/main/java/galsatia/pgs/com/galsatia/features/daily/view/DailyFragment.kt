/*
 * Shows one itinerary day as a screen with a title, an HTML description, a header image and a
 * scrollable bottom menu whose buttons open maps, flights, documents, posts or weather for that
 * day. The day and the hide-days flag arrive in the fragment arguments, are read in onCreateView
 * and are rendered by bindDailyViews from onViewCreated, which also builds the menu buttons. The
 * Rx subscriptions share one CompositeDisposable that is cleared in onDestroy. The local broadcast
 * receiver and the EventBus subscription follow the fragment lifecycle from onCreate to onDestroy,
 * not the view lifecycle. Views are reached through a binding that is non-null only between
 * onCreateView and onDestroyView.
 */
package galsatia.pgs.com.galsatia.features.daily.view

import injection.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.contract.Asset
import button.ButtonAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.BottomMenuScrollBinding
import app.itinerary.daily.ItineraryDay
import dev.chrisbanes.insetter.applyInsetter
import helpers.DialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.documents.openDocument
import app.db.DbDailyDocument
import galsatia.pgs.com.galsatia.utils.TimeMath
import app.itinerary.task.ItineraryTaskManager
import events.ErrorEvent
import app.storage.CacheCleaner
import app.db.flight.DbFlight
import app.daily.di.DailyFragmentBase
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLogger
import app.itinerary5.MapAvailabilityChecker
import menu.ButtonConfig
import buttons.ButtonModel
import buttons.ButtonState
import menu.ButtonType
import menu.MenuScreen
import menu.loadMenuButtons
import app.db.Itinerary
import app.db.MenuButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R
import pm.AutoOpeningResult
import rx.BaseSingleObserver
import rx.BaseObserver
import screens.ScreenType
import ui.setHtmlText
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity

class DailyFragment : DailyFragmentBase() {

    /**
     * Used here only to resolve each menu button's icon id to a file path.
     */
    @Inject
    internal lateinit var internalFileUtils: CacheCleaner

    @Inject
    internal lateinit var mapActivityStarter: MapAvailabilityChecker

    @Inject
    internal lateinit var localBroadcastManager: LocalBroadcastManager

    @Inject
    internal lateinit var downloadTaskManager: ItineraryTaskManager

    /**
     * Local broadcast receiver, registered in onCreate, that rebuilds the menu whenever a task for
     * this day's itinerary reports progress; its itineraryId getter reads the day parsed in
     * onCreateView.
     */
    private val downloadListener = object : ItineraryTaskManager.TaskProgressReceiver() {
        override fun onTaskReceived() {
            reloadMenu()
        }

        override val itineraryId: Long
            get() = daily!!.itineraryId
    }

    /**
     * Collects every subscription this fragment starts, including the RxJava 3 one wrapped in
     * bindDailyViews, so that onDestroy can cancel them all in one call.
     */
    private val disposables = CompositeDisposable()

    /**
     * Backing list handed to the adapter at construction; updateItems clears and refills it.
     */
    private val items: MutableList<ButtonModel> = ArrayList()
    private val adapter = ButtonAdapter(items)

    /**
     * Set once the bottom sheet is first expanded and never reset, so the scroll analytics event
     * fires at most once per fragment instance.
     */
    private var scrollTracked = false
    private var daily: ItineraryDay? = null
    private var itinerary: Itinerary? = null
    private var hideDays = false
    private var binding: BottomMenuScrollBinding? = null

    /**
     * Registers before any view exists, so download progress and error events can arrive while the
     * view is absent; onDestroy undoes both registrations.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localBroadcastManager.registerReceiver(downloadListener, ItineraryTaskManager.progressFilter)
        EventBus.getDefault().register(this)
    }

    /**
     * The day comes from arguments written by newInstance; on Android 13 and above the typed
     * getSerializable is used, and on older versions a safe cast leaves daily null if the stored
     * value has another type. hideDays stays false when there are no arguments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomMenuScrollBinding.inflate(layoutInflater, container, false)
        daily = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable(ARG_DAILY, ItineraryDay::class.java) else arguments?.getSerializable(ARG_DAILY) as? ItineraryDay
        arguments?.let { hideDays = it.getBoolean(ARG_HIDE_DAYS) }
        return binding!!.root
    }

    /**
     * Runs in lifecycleScope, so the suspending offline-map check is cancelled together with the
     * fragment lifecycle.
     */
    private fun openMap(dailyVM: ItineraryDay) {
        lifecycleScope.launch {
            when (val mapResult = mapActivityStarter.checkOfflineMaps()) {
                MapAvailabilityChecker.MapResult.OpenMaps -> {
                    // The meta id may be null here, since meta is optional on the day.
                    MapActivity.start(requireActivity(), dailyVM.meta?.id)
                }
                is MapAvailabilityChecker.MapResult.Error -> {
                    Toast.makeText(requireActivity(), getString(mapResult.message), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Loads this day's flights by itinerary id and day number on the io scheduler, then picks the
     * screen on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun openFlights(dailyVM: ItineraryDay) {
        (requireActivity() as DailyActivity).galsatiaDatabase
            .flightDao
            .observePage(dailyVM.itineraryId, dailyVM.dayNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<List<DbFlight>>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onSuccess(flights: List<DbFlight>) {

                    // Zero flights or several flights open the list; exactly one opens its details
                    // unless the always_show_flight_list resource forces the list. For example, 0
                    // → list, 1 → details, 3 → list.
                    if (flights.size != 1 || resources.getBoolean(R.bool.always_show_flight_list)) {

                        FlightsActivity.start(requireContext(), dailyVM.dayNumber)
                    } else {

                        FlightDetailsActivity.launchWithFlight(requireContext(), flights.first())
                    }
                }
            })
    }

    /**
     * Disposing cancels pending loads whose callbacks would otherwise call requireActivity or
     * requireContext on a detached fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        localBroadcastManager.unregisterReceiver(downloadListener)
        EventBus.getDefault().unregister(this)
    }


    /**
     * Gates the weather screen on the itinerary's return date, loading the itinerary if the holder
     * does not already have it.
     */
    @SuppressLint("CheckResult")
    private fun openWeatherChecked(dailyVM: ItineraryDay) {
        val activity = requireActivity() as DailyActivity
        activity.itineraryHolder.getOrLoadItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<Itinerary>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                // A missing return date counts as 0, so the sum lies in the past and the
                // unavailable dialog is shown.
                override fun onSuccess(itinerary: Itinerary) {

                    // 432000000 ms is five days
                    if (!((TimeMath.getReturnDateInMillis(itinerary) ?: 0L) + 432000000L > System.currentTimeMillis())) {
                        DialogHelper.showDialog(
                            getString(R.string.weather_unavailable_title),
                            getString(R.string.weather_unavailable_message),
                            getString(R.string.ok),
                            null,
                            activity
                        )
                    } else openWeather(dailyVM)
                }
            })

    }

    /**
     * Drops the binding so the fragment holds no views after they are destroyed; code that runs
     * later must use binding? rather than binding!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Rebuilds the button models from the day's buttons in their given order, then asks the
     * itinerary holder to load the menu buttons for the daily screen into the adapter.
     */
    private fun updateItems(daily: ItineraryDay) {
        items.clear()
        val buttons = daily.buttons.map { c ->
            createMenuItem(c as MenuButton, daily)
        }
        items.addAll(buttons)
        reloadMenu()
    }

    /**
     * Also called by the download receiver each time a task for this itinerary reports progress.
     */
    private fun reloadMenu() {
        (requireActivity() as DailyActivity).itineraryHolder.loadMenuButtons(
            itineraryTaskManager = downloadTaskManager,
            screenType = MenuScreen.DAILY,
            outList = adapter,
        )
    }

    /**
     * Logs the scroll event with the day's name; the safe cast skips logging when the host is not
     * a DailyActivity.
     */
    private fun trackScroll() {
        val activity = requireActivity() as? DailyActivity
        if (activity != null && !scrollTracked) {
            activity.firebaseManager.logEvent(
                AnalyticsLogger.Event.DAILY_SCROLL,
                AnalyticsLogger.Param.CURRENT_FRAME_LABEL to daily?.name.toString()
            )
            scrollTracked = true
        }
    }

    /**
     * Maps a menu button's segue key to a type, an initial state and a click action. Unknown keys
     * become OTHER with an action that does nothing. The returned model logs the click to
     * analytics before it runs the action.
     */
    private fun createMenuItem(menuButton: MenuButton, daily: ItineraryDay): ButtonModel {

        val config = when (menuButton.segue) {

            ButtonType.ACCOMMODATION.key -> {
                // Accommodation, flights and daily documents start Disabled; the other types take
                // the ButtonConfig default state.
                ButtonConfig(
                    type = ButtonType.ACCOMMODATION,
                    state = ButtonState.Disabled,
                    action = {
                        daily.parentId?.let {

                            openMap(daily)
                        } ?: run {

                            // The day's webpage URL and thumbnail are passed as the document URL
                            // and asset for showDocument.
                            subscribeAccommodations(daily, daily.meta?.webpageUrl, daily.thumbnail)
                        }
                    },
                )
            }

            ButtonType.FLIGHTS.key -> {
                ButtonConfig(
                    type = ButtonType.FLIGHTS,
                    state = ButtonState.Disabled,
                    action = {
                        openFlights(daily)
                    },
                )
            }

            ButtonType.DAILY_DOCUMENTS.key -> {
                ButtonConfig(
                    type = ButtonType.DAILY_DOCUMENTS,
                    state = ButtonState.Disabled,
                    action = {
                        menuButton.segueId?.let {
                            openAssetById(daily, it.toLong())
                        }
                    },
                )
            }

            ButtonType.POSTS.key -> {
                ButtonConfig(
                    type = ButtonType.POSTS,
                    action = {

                        val dailyActivity = requireActivity() as DailyActivity
                        dailyActivity.openJournalDay(daily.dayNumber)
                    },
                )
            }

            ButtonType.MAP.key -> {
                ButtonConfig(
                    type = ButtonType.MAP,
                    action = {

                        openMap(daily)
                    },
                )
            }

            ButtonType.WEATHER.key -> {
                ButtonConfig(
                    type = ButtonType.WEATHER,
                    action = {

                        openWeatherChecked(daily)
                    },
                )
            }

            else -> {
                ButtonConfig(
                    type = ButtonType.OTHER,
                    action = { },
                )
            }
        }

        // Destructured by the component order of ButtonConfig: type, state, then action.
        val (type, state, action) = config

        return ButtonModel.BottomMenuButton(
            type,
            menuButton.label,
            internalFileUtils.getPoiIconPath(menuButton.iconId),
            state,
        ) {

            // The safe cast skips logging when the host is not a DailyActivity, but the action
            // still runs.
            val activity = requireActivity() as? DailyActivity
            activity?.firebaseManager?.logEvent(
                AnalyticsLogger.Event.DAILY_BOTTOM_MENU_ITEM_CLICK,
                AnalyticsLogger.Param.NAV_LABEL to menuButton.label,
                AnalyticsLogger.Param.SEGUE to menuButton.segue,
                AnalyticsLogger.Param.CURRENT_FRAME_LABEL to daily.name.toString()
            )
            action()
        }
    }

    /**
     * Hides the menu arrow and collapses the sheet before super.onPause, so the screen is reset
     * when the user returns.
     */
    override fun onPause() {
        binding!!.bottomMenu.hideArrow()
        BottomSheetBehavior.from(binding!!.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        super.onPause()
    }

    /**
     * Scrolls the menu back to its start, then lets it decide whether to scroll again given the
     * full screen width.
     */
    override fun onResume() {
        super.onResume()
        binding!!.bottomMenu.scrollTo(0)
        binding!!.bottomMenu.scrollIfNeeded(Resources.getSystem().displayMetrics.widthPixels, true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the content by the status and navigation bar insets so it stays clear of system
        // bars.
        binding!!.content.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        binding!!.bottomMenu.setupAdapter(adapter)
        // Each touch listener asks the parent not to intercept the gesture so the horizontal menu
        // and the sheet keep their own drags; returning false leaves normal event handling in
        // place.
        binding!!.bottomMenu.setOnItemTouchListener(object : BottomMenu.ItemTouchCallback {
            override fun consume(): Boolean {
                binding!!.bottomMenu.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        binding!!.bottomMenu.setOnTouchListener(object : BottomMenu.TouchCallback {
            override fun consume(): Boolean {
                binding!!.bottomMenu.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        binding!!.bottomSheet.setOnTouchListener { touchedView: View, _: MotionEvent ->
            touchedView
                .parent
                .requestDisallowInterceptTouchEvent(true)
            false
        }

        // Expanding the sheet records the scroll analytics event; collapsing it resets the inner
        // scroll view to the top.
        BottomSheetBehavior.from(binding!!.bottomSheet).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {

                        trackScroll()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {

                        val scrollView = binding?.scroll
                        if (scrollView != null) {
                            scrollView.scrollTo(0, 0)
                        } else {
                            // The callback can outlive the view, so a null binding is logged
                            // instead of dereferenced.
                            AppLogger.logError(NullPointerException("${this@DailyFragment.javaClass.name} binding is null"))
                        }
                    }
                }
            }
        })

        // Runs after the listeners are attached, so the menu built here is already wired to the
        // bottom menu.
        bindDailyViews()
    }

    /**
     * Delivered on the main thread by EventBus; only network errors show a toast and every other
     * error type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadError(errorEvent: ErrorEvent) {
        if (errorEvent.type == ErrorEvent.ErrorType.NETWORK) {

            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Without a day it logs and returns, leaving the views unbound and the menu empty.
     */
    private fun bindDailyViews() {
        val d: ItineraryDay = daily ?: run {
            AppLogger.logError(Exception("wtf, no daily"))
            return
        }
        // When days are hidden or the day is highlighted, the day label is made invisible but
        // keeps its space, and the title shows only the name. Otherwise the title is the formatted
        // day number plus the name when one is present: if the format yields "Day 3" and the name
        // is "Rome", the title is "Day 3 - Rome".
        if (hideDays || d.highlighted) {
            binding!!.dayLabel.setVisibility(View.INVISIBLE)
            binding!!.titleLabel.setText(d.name)
        } else {
            binding!!.dayLabel.setVisibility(View.VISIBLE)
            binding!!.dayLabel.setText(d.dayText)
            var dayName: String = resources.getString(R.string.day_number_format, d.dayNumber)
            if (!d.name.isNullOrEmpty()) {
                dayName += " - " + d.name
            }
            binding!!.titleLabel.setText(dayName)
        }
        // An empty description is replaced by two newlines, presumably to keep the text block's
        // height; a non-empty one is rendered as HTML with two line breaks appended.
        if (d.description.isNullOrEmpty()) {
            binding!!.shortInfoText.text = "\n\n"
        } else {
            binding!!.shortInfoText.setHtmlText(d.description + BREAK_LINE)
        }
        val a: Asset? = d.photo
        // Without a photo URL, the itinerary's background image is loaded through RxJava 3; with
        // one, Glide loads the URL directly and caches both source and transformed data on disk.
        if (a == null || a.url == null) {
            val baseActivity = requireActivity() as DailyActivity
            baseActivity.itineraryHolder.getItineraryImage()
                .getBackgroundImage(false, baseActivity)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RequestBuilder<*>>() {
                    override fun onSubscribe(disposable: io.reactivex.rxjava3.disposables.Disposable) {
                        // Wraps the RxJava 3 disposable in an RxJava 2 one so the same
                        // CompositeDisposable can cancel it.
                        disposables.add(io.reactivex.disposables.Disposables.fromAction(disposable::dispose))
                    }
                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<*>) {
                        // The view may be gone by the time the image arrives, so a null binding
                        // ends the callback.
                        val image = binding?.dailyImage ?: return
                        fileDrawableRequestBuilder.into(image)
                    }
                })
        } else {
            val options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            Glide.with(this)
                .load(a.url)
                .apply(options)
                .into(binding!!.dailyImage)
        }
        updateItems(d)
    }

    /**
     * Picks the first daily document with the given id; if none matches, nothing happens. A
     * document with a PDF asset id is loaded from the database and opened as an asset, otherwise
     * its webpage URL is used.
     */
    private fun openAssetById(daily: ItineraryDay, id: Long) {
        daily.documents.filterIsInstance<DbDailyDocument>().firstOrNull {
            it.id == id
        }?.let {

            if (it.pdfAssetId != null) {

                val activity = requireActivity() as DailyActivity
                // RxJava 2 delivers no null value: a missing asset ends in onError
                (activity.galsatiaDatabase
                    .assetDao
                    .getAssetSingle(it.pdfAssetId) as io.reactivex.Single<Asset>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseSingleObserver<Asset>() {
                        override fun onSubscribe(disposable: Disposable) {
                            disposables.add(disposable)
                        }

                        override fun onSuccess(dbAsset: Asset) {
                            showDocument(daily, null, dbAsset, it.label, R.string.event_daily_document)
                        }
                    })
            } else {
                showDocument(daily, it.webpageUrl, null, it.label, R.string.event_daily_document)
            }
        }
    }

    /**
     * A non-blank URL opens as a webpage. Without one, the asset opens as a document, and if there
     * is no asset a toast says the document is unavailable. The analytics event is logged in every
     * case, the toast case included.
     */
    private fun showDocument(daily: ItineraryDay, webPageUrl: String?, asset: Asset?, label: String?, eventId: Int) {
        val activity = requireActivity() as DailyActivity
        if (webPageUrl.isNullOrBlank()) {
            if (asset != null) {
                openDocument(requireActivity(), asset, label.orEmpty(), activity.itineraryHolder.getItineraryId())
            } else {
                Toast.makeText(activity, getString(R.string.document_not_available), Toast.LENGTH_SHORT).show()

            }
        } else {
            activity.openWebpage(webPageUrl, label ?: "")
        }
        activity.firebaseManager.logEvent(R.string.event_document_opened, eventId,
            "${itinerary?.destination}, Day ${daily.dayNumber}"
        )
    }


    /**
     * Does nothing when the day has no forecast. It needs meta to be non-null whenever a forecast
     * exists, and it passes the photo URL as background only when the URL is non-empty.
     */
    fun openWeather(dailyVM: ItineraryDay) {
        val activity = requireActivity() as DailyActivity
        if (dailyVM.forecast != null) {
            if (dailyVM.photo?.url.isNullOrEmpty()) {

                WeatherItemActivity.start(activity, dailyVM.meta!!.id, dailyVM.meta!!.name)
            } else {

                WeatherItemActivity.startWithBackground(activity, dailyVM.meta!!.id, dailyVM.meta!!.name, dailyVM.photo!!.url)
            }
        }
    }

    /**
     * Looks up the accommodation screen label for the loaded itinerary before switching to the
     * main thread to show the document, using an empty label when none is found. It returns the
     * result of CompositeDisposable.add, which is false if the composite was already disposed.
     * Errors are only logged.
     */
    private fun subscribeAccommodations(daily: ItineraryDay, documentId: String?, asset: Asset?): Boolean {
        val activity = requireActivity() as DailyActivity
        return disposables.add(
            activity.itineraryHolder.getOrLoadItinerary()
                .map { loadedItinerary: Itinerary ->
                    AutoOpeningResult(
                        activity.galsatiaDatabase.screenLabelDao.getScreenLabel(loadedItinerary.id, ScreenType.ACCOMMODATION.key)
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ autoOpeningResult ->
                    showDocument(daily, documentId, asset, autoOpeningResult.value ?: "", R.string.event_accommodation)
                }) { error: Throwable? -> AppLogger.logError(error!!) }
        )
    }

    companion object {
        private const val ARG_DAILY = "ARG_DAILY"
        private const val ARG_HIDE_DAYS = "ARG_HIDE_DAYS"
        private const val BREAK_LINE = "<br /><br />"

        /**
         * Stores the day and the hide-days flag under the keys that onCreateView reads back.
         */
        fun newInstance(dailyViewModel: ItineraryDay, hideDays: Boolean): DailyFragment =
            DailyFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DAILY, dailyViewModel)
                    putBoolean(ARG_HIDE_DAYS, hideDays)
                }
            }
    }
}
