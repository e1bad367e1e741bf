/*
 * Hosts the home screen. onCreate turns its intent extras into the view model's bundle data,
 * builds the views, and starts the observers before initialize loads the itinerary. Each itinerary
 * emission refreshes the bottom menu, toolbar and drawer, while one-shot navigation events from
 * the view model become screen starts in navigate. The two broadcast receivers are handed to the
 * view model by initialize and given back to it for unregistering in onDestroy. The activity also
 * supplies its own Hilt component and view model factory, and keeps the opened-from-map flag
 * across recreation through saved state.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.NotificationActivity
import app.db.Itinerary
import app.events.ItineraryRefreshEvent
import app.documents.openDocument
import app.itinerary.task.ItineraryTaskManager
import app.res.ResourceIdsPrimary
import app.ui.binding.HomeScreenBinding
import app.utils.EventObserver
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dev.chrisbanes.insetter.applyInsetter
import galsatia.features.directories.directory.view.DirectoryListActivity
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.view.DailyActivitiesListActivity
import galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity
import galsatia.pgs.com.galsatia.features.hotelinfo.HotelInfoActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.poilist.PoiListActivity
import galsatia.pgs.com.galsatia.features.settings.SettingsViewModel
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.summary.SummaryActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import home.HomeContent
import button.ButtonAdapter
import itinerary2.ItineraryAdapter
import logging.AppLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home screen: the current itinerary's header and timer, its bottom menu opening each feature
 * screen, the carousel to switch itineraries, the clients dialog, the drawer and the in-app notices.
 */
class MainActivity : NotificationActivity(), GeneratedComponentManager<Any> {

    /**
     * Set in onCreate; calling getBinding before then throws, because the property is lateinit.
     */
    private lateinit var binding: HomeScreenBinding
    /**
     * Both view models are created through the defaultViewModelProviderFactory override below.
     */
    private val homeViewModel: MainViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()
    /**
     * Lazy, so the component manager is built on the first generatedComponent call.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Starts with no buttons; each itinerary emission replaces them.
     */
    private val menuAdapter = ButtonAdapter(emptyList())
    /**
     * Null until setupViews commits the carousel, so a back press before then does nothing.
     */
    private var carouselFragment: CarouselFragment? = null

    /**
     * Enabled by StateCollector while the itinerary allows going back; back then shows the
     * carousel of the user's itineraries.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Fades the carousel's background in; a background click fades it out again.
            carouselFragment?.fadeInBackground()
        }
    }

    private val progressReceiver = object : ItineraryTaskManager.TaskProgressReceiver() {
        // Read anew on each access, so it follows the itinerary shown; it is -1 while none is
        // loaded.
        override val itineraryId: Long
            get() = homeViewModel.getMainItineraryData().value?.itineraryData?.itinerary?.id ?: -1L

        override fun onTaskReceived() {
            // Each progress broadcast reports the current itinerary's id to the view model.
            homeViewModel.onDownloadProgress(itineraryId)
        }
    }

    private val updateReceiver = object : BroadcastReceiver() {
        // Any broadcast this receiver gets reloads the current itinerary.
        override fun onReceive(context: Context, intent: Intent) {
            homeViewModel.loadCurrentItinerary(false, true)
        }
    }

    /**
     * These accessors give code outside the class the binding and the home view model.
     */
    fun getBinding(): HomeScreenBinding = binding

    fun getMainViewModel(): MainViewModel = homeViewModel

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory with Hilt's activity factory, so by viewModels() can create
     * injected view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window draws behind the system bars, so the toolbar and bottom menu apply the insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = HomeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.root.applyInsetter(InsetsApplier())
        binding.bottomMenu.applyInsetter(InsetsConfigurer())
        onBackPressedDispatcher.addCallback(this, backCallback)

        // Each flag is false when its extra is missing.
        homeViewModel.setBundleData(
            MainViewModel.BundleData(
                intent.getBooleanExtra(EXTRA_NEWLY_LOGGED, false),
                intent.getBooleanExtra(EXTRA_DB_UPGRADE, false),
                intent.getBooleanExtra(EXTRA_OPENED_FROM_MAP, false),
            )
        )
        // Runs only on recreation; the saved opened-from-map flag is passed back to the view
        // model.
        savedInstanceState?.let {
            homeViewModel.restoreState(MainViewModel.SavedStateData(it.getBoolean(EXTRA_OPENED_FROM_MAP)))
        }
        // The views are set up before the observers, whose callbacks fill the menu adapter and
        // toggle the toolbar and drawer views.
        setupViews()
        observeViewModel()
        // The UI update collectors run in lifecycleScope and end with the activity.
        lifecycleScope.launchUiUpdates(this, backCallback)

        // -1 means no itinerary was asked for, and it becomes null.
        val itineraryId = intent.getLongExtra(EXTRA_INTENT_ID, -1L).takeIf { it != -1L }
        homeViewModel.initialize(progressReceiver, updateReceiver, true, itineraryId)
        // The notification JSON is only logged.
        intent.getStringExtra(EXTRA_NOTIFICATION_JSON)?.let { AppLogger.info(MainActivity::class.java, it) }
        // Runs only on a fresh start, so recreating the screen does not open the inspiration
        // again.
        if (savedInstanceState == null) {
            intent.getStringExtra(EXTRA_AUTO_OPENING_REF_CODE)?.let { InspirationsActivity.startAsChild(this, it) }
        }
    }

    private fun setupViews() {
        binding.bottomMenu.setupAdapter(menuAdapter)
        // Does nothing while no itinerary data has been emitted.
        binding.icon.setOnClickListener {
            homeViewModel.getMainItineraryData().value?.let { ItineraryClickHandler(it, this).invoke() }
        }
        binding.toolbar.icon1.setOnClickListener { binding.drawer.openDrawer(GravityCompat.START) }
        binding.toolbar.icon2.setImageResource(R.drawable.ic_passcode)
        binding.toolbar.icon2.setOnClickListener { showPasscodeDialog() }
        binding.navigationBar.menuList.adapter = ItineraryAdapter(this, false)
        // The item id is taken as a string resource id and matched in onDrawerItemClick.
        binding.navigationBar.menuList.setOnItemClickListener { _, _, _, id -> onDrawerItemClick(id.toInt()) }
        binding.navigationBar.logout.setOnClickListener { homeViewModel.logout() }
        binding.navigationBar.deleteAccount.setOnClickListener {
            // Only the confirm button removes the user; cancel just closes the dialog.
            AlertDialog.Builder(this).setTitle(ResourceIdsPrimary.deleteDialogTitle)
                .setPositiveButton(ResourceIdsPrimary.deleteDialogConfirm) { _, _ -> settingsViewModel.removeUser() }
                .setNegativeButton(ResourceIdsPrimary.cancel, null).show()
        }
        // The composition lives until the view tree's lifecycle is destroyed.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            ClientsDialog(homeViewModel, ClientNameUpdater(homeViewModel))
        }
        val fragment = CarouselFragment()
        // Clicking the carousel background fades it out; the back callback fades it in.
        fragment.setOnBackgroundClick { fragment.fadeOutBackground() }
        // commitNow attaches the fragment at once, before the field below is set and anything uses
        // it.
        supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, fragment).commitNow()
        carouselFragment = fragment
    }

    private fun observeViewModel() {
        // Each emission replaces the menu buttons, refreshes the adapter, and lets the menu scroll
        // for the screen width in pixels.
        homeViewModel.getMainItineraryData().observe(this) { data ->
            menuAdapter.buttons = data.bottomMenu
            menuAdapter.refresh()
            binding.bottomMenu.scrollIfNeeded(resources.displayMetrics.widthPixels)
            // A null allowPasscodeEntry counts as false and hides the passcode icon.
            binding.toolbar.icon2.isVisible = data.itineraryData.itinerary.allowPasscodeEntry == true
            // Logout and account deletion are shown only for an authenticated user.
            binding.navigationBar.logout.isVisible = data.isAuthenticated
            binding.navigationBar.deleteAccount.isVisible = data.isAuthenticated
        }
        // A login-state event restarts at the login screen with a cleared task.
        settingsViewModel.loginState.observe(this, EventObserver { LoginActivity.startClearTask(this) })
        // The first value of a settings message is a string resource, shown as a short toast.
        settingsViewModel.messages.observe(this, EventObserver { Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show() })
        homeViewModel.getNavigationEvents().observe(this, EventObserver { navigate(it) })
        homeViewModel.getErrors().observe(this, EventObserver { (messageRes, error) ->
            AppLogger.logException(error)
            // The error is logged first; with no message resource, the generic connection error
            // text is shown.
            Toast.makeText(this, getString(messageRes ?: ResourceIdsPrimary.connectionErrorMessage), Toast.LENGTH_SHORT).show()
        })
        // The unread count goes to the menu adapter's progress display.
        homeViewModel.getUnreadMessagesCount().observe(this) { menuAdapter.updateProgress(it) }
        // Every emitted reference code opens its inspiration as a child screen.
        homeViewModel.getAutoOpenReference().observe(this) { InspirationsActivity.startAsChild(this, it) }
        homeViewModel.getPoweredByUrl().observe(this, EventObserver { openUrl(this, it) })
        // An itinerary change reloads with both flags true, unlike the update receiver's (false,
        // true).
        homeViewModel.getItineraryChanged().observe(this, EventObserver { homeViewModel.loadCurrentItinerary(true, true) })
    }

    private fun navigate(action: HomeAction.ScreenAction) {
        // Each screen action maps to one screen start or one local action.
        when (action) {
            is HomeAction.ScreenAction.DailyForecast -> DailyActivity.start(this, action.closestDay, null, action.isHideDays)
            is HomeAction.ScreenAction.ShowJournal -> JournalActivity.start(this, action.closestDay)
            is HomeAction.ScreenAction.LoadInspiration -> InspirationsActivity.startAsChild(this, action.dbInspiration.referenceCode)
            is HomeAction.ScreenAction.ForecastAction.ShowManyLocations ->
                WeatherActivity.start(this, ArrayList(action.forecasts), action.temperatureScale)
            is HomeAction.ScreenAction.ForecastAction.ShowOneLocation ->
                WeatherActivity.start(this, arrayListOf(action.forecast), null)
            // Refreshing the forecast shows a location notice rather than a new screen.
            HomeAction.ScreenAction.ForecastAction.RefreshForecast -> homeViewModel.showLocationNotice()
            is HomeAction.ScreenAction.DocumentAction.ShowDocumentCategory -> DocumentsActivity.start(this, action.category)
            is HomeAction.ScreenAction.DocumentAction.OpenPdfDocument ->
                openDocument(this, action.document.asset, action.document.name, action.document.itineraryId)
            is HomeAction.ScreenAction.DocumentAction.OpenWebPageDocument -> openUrl(this, action.document.webpageUrl!!, action.document.name)
            HomeAction.ScreenAction.ShowActivities -> DailyActivitiesListActivity.start(this)
            HomeAction.ScreenAction.ShowDirectories -> DirectoryListActivity.start(this)
            HomeAction.ScreenAction.ShowDoNotDisturb -> DoNotDisturbActivity.start(this)
            HomeAction.ScreenAction.ShowFlights -> FlightsActivity.start(this)
            // GoBack closes the home screen itself.
            HomeAction.ScreenAction.GoBack -> finish()
            HomeAction.ScreenAction.ShowGallery -> GalleryActivity.start(this)
            HomeAction.ScreenAction.ShowHotelInfo -> HotelInfoActivity.start(this)
            HomeAction.ScreenAction.ShowLogin -> {
                // The login screen clears the task, and this activity finishes as well.
                LoginActivity.startClearTask(this)
                finish()
            }
            // Opens the map with no focus id.
            HomeAction.ScreenAction.ShowMap -> MapActivity.start(this, null)
            HomeAction.ScreenAction.ShowPoiList -> PoiListActivity.start(this)
            HomeAction.ScreenAction.ShowMessaging -> MessagesActivity.start(this)
            HomeAction.ScreenAction.ShowSummary -> SummaryActivity.start(this)
            HomeAction.ScreenAction.ShowVouchers -> VouchersListActivity.start(this)
        }
    }

    /** The drawer's items, identified by their label's string resource. */
    private fun onDrawerItemClick(menuId: Int) {
        // The drawer closes first, so an id that matches no case just closes it.
        binding.drawer.closeDrawers()
        when (menuId) {
            R.string.menu_login -> LoginActivity.startForNextItinerary(this)
            // Refresh checks for updates, passing false.
            R.string.menu_refresh -> homeViewModel.checkForUpdates(false)
            R.string.menu_itineraries -> ItinerariesActivity.start(this)
            R.string.menu_settings -> SettingsActivity.start(this)
            R.string.menu_faq -> FaqTermsAboutActivity.startFaq(this)
            R.string.menu_about -> FaqTermsAboutActivity.startAbout(this)
            R.string.menu_terms -> FaqTermsAboutActivity.startTerms(this)
            R.string.menu_privacy -> FaqTermsAboutActivity.startPrivacyPolicy(this)
        }
    }

    /**
     * The header timer shows only while the itinerary counts its days.
     */
    fun handleTimerState(data: HomeContent) {
        binding.timer.isVisible = !data.itinerary.isHideDays
    }

    /**
     * A date range from the home content wins over the itinerary's own dates.
     */
    fun handleItineraryTimer(itinerary: Itinerary, timer: Pair<Long, Long>?) {
        if (timer != null) {
            binding.timer.startRangeTimer(timer, null)
        } else {
            binding.timer.startItineraryTimer(itinerary)
        }
    }

    /**
     * Asks for a passcode; OK is enabled only for non-blank text.
     */
    fun showPasscodeDialog() {
        val input = EditText(this)
        // OK passes the trimmed text to the view model; cancel just closes the dialog.
        val dialog = AlertDialog.Builder(this)
            .setTitle(ResourceIdsPrimary.passcodeHeader)
            .setView(input)
            .setPositiveButton(ResourceIdsPrimary.passcodeSubmit) { _, _ -> homeViewModel.addPasscode(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // Shown before the watcher is added, because an AlertDialog creates its buttons only on
        // show.
        dialog.show()
        input.addTextChangedListener(NonBlankTextWatcher(dialog, this))
        // Setting the text runs the watcher once, so OK starts in the state that the empty field
        // calls for.
        input.setText("")
    }

    /**
     * A finished refresh of the itinerary (or of the one it is nested in) reloads the header and
     * menu; NotificationActivity registers the screen for events while it is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItineraryRefreshed(event: ItineraryRefreshEvent) {
        homeViewModel.onItineraryRefreshed(event, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onCreate reads back.
        outState.putBoolean(EXTRA_OPENED_FROM_MAP, homeViewModel.isOpenedFromMap())
    }

    override fun onDestroy() {
        // The receivers given to initialize are unregistered before super.onDestroy.
        homeViewModel.unregisterReceivers(progressReceiver, updateReceiver)
        super.onDestroy()
    }

    companion object Navigator {
        /**
         * Public, so other code can put an itinerary id in the intent; onCreate reads it, with -1
         * meaning none.
         */
        const val EXTRA_INTENT_ID = "EXTRA_INTENT_ID"
        private const val EXTRA_NEWLY_LOGGED = "EXTRA_NEWLY_LOGGED"
        private const val EXTRA_DB_UPGRADE = "EXTRA_DB_UPGRADE"
        private const val EXTRA_OPENED_FROM_MAP = "EXTRA_OPENED_FROM_MAP"
        private const val EXTRA_NOTIFICATION_JSON = "EXTRA_NOTIFICATION_JSON"
        private const val EXTRA_AUTO_OPENING_REF_CODE = "EXTRA_AUTO_OPENING_REF_CODE"

        /**
         * Every start clears the task and makes the home screen its new root, so back cannot
         * return to the screen that started it.
         */
        private fun intent(activity: Activity, newlyLogged: Boolean, dbUpgrade: Boolean) =
            Intent(activity, MainActivity::class.java)
                .putExtra(EXTRA_NEWLY_LOGGED, newlyLogged)
                .putExtra(EXTRA_DB_UPGRADE, dbUpgrade)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        fun start(activity: Activity, newlyLogged: Boolean, dbUpgrade: Boolean, notificationJson: String? = null) {
            // A null JSON leaves the extra null, so nothing is logged.
            activity.startActivity(intent(activity, newlyLogged, dbUpgrade).putExtra(EXTRA_NOTIFICATION_JSON, notificationJson))
        }

        /**
         * Starts with no database upgrade and no notification JSON.
         */
        fun startWithDefaults(activity: Activity, newlyLogged: Boolean) = start(activity, newlyLogged, false)

        /**
         * Opens the home screen from the map, so back does not return to another itinerary.
         */
        fun startItinerary(activity: Activity, newlyLogged: Boolean, openedFromMap: Boolean) {
            // The flag is saved and restored across recreation.
            activity.startActivity(intent(activity, newlyLogged, false).putExtra(EXTRA_OPENED_FROM_MAP, openedFromMap))
        }

        fun startWithInspiration(activity: Activity, newlyLogged: Boolean, dbUpgrade: Boolean, autoOpeningRefCode: String?) {
            // A null code opens no inspiration on start.
            activity.startActivity(intent(activity, newlyLogged, dbUpgrade).putExtra(EXTRA_AUTO_OPENING_REF_CODE, autoOpeningRefCode))
        }
    }
}
