/*
 * Shows one inspiration, picked by a reference code in the launching intent, as a swipeable
 * gallery of overlays with a horizontal thumbnail strip that follows it, a contact button and,
 * when opened as main rather than child, a navigation drawer of itineraries and menu entries.
 * onCreate reads the extras, builds the views, attaches observers to two view models and only then
 * asks InspirationsViewModel to load. Results come back through LiveData observers that rebuild
 * thumbnails and pages, toggle the loading dialog, and start email, dial or login screens. The
 * companion builds the intents and notification back stack whose extras onCreate reads.
 */
package galsatia.pgs.com.galsatia.features.inspirations.view

import injection.AnalyticsLogger
import injection.NotificationActions.notificationActionLabel
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import base.BaseActivity
import app.overlay.OverlayPagerAdapter
import app.ui.binding.DrawerBinding
import database2.DbInspiration
import dev.chrisbanes.insetter.applyInsetter
import helpers.DialogHelper
import itinerary2.ItineraryAdapter
import app.db.Itinerary
import app.events.InspirationUpdateEvent
import helpers.NavigationHelper
import helpers.ToolbarHelper
import io.reactivex.disposables.CompositeDisposable
import logging.AppLogger
import app.model.AuthState
import app.model.Overlay
import app.login.NetworkMonitor
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R
import selector.SelectorAdapter
import selector.SelectorItem
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity

class InspirationsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Set only in initViews; every observer and listener below reads it, so nothing may touch it
     * before initViews runs.
     */
    private lateinit var binding: DrawerBinding
    /**
     * Stays null when the screen is a child, because only the non-child branch of initViews calls
     * setupNavigation; the state observer therefore uses a safe call.
     */
    private var itineraryAdapter: ItineraryAdapter? = null
    /**
     * Action bar height in pixels plus the overlay separator height, filled by
     * computeToolbarOffset.
     */
    private var toolbarOffset = 0

    private lateinit var overlaysAdapter: OverlayPagerAdapter
    /**
     * Created on the first request to show loading, then only shown or hidden.
     */
    private var loadingDialog: AlertDialog? = null
    private lateinit var snapHelper: LinearSnapHelper
    /**
     * Created by the first non-empty thumbnail list; later lists replace its items.
     */
    private var selectorAdapter: SelectorAdapter? = null
    private val itinerariesViewModel: ItinerariesViewModel by viewModels()

    private val inspirationsViewModel: InspirationsViewModel by viewModels()

    /**
     * Holds the gallery page and thumbnail click subscriptions and the notification removal work;
     * all are disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every observer uses the activity as lifecycle owner, so updates stop once it is destroyed.
     */
    private fun observeViewModels() {
        itinerariesViewModel.getItinerariesLiveData().observe(this) {
            itineraryAdapter?.applyState(it!!)

            // The logout and delete-account entries appear only for an authenticated user; their
            // listeners are set again on each emission, replacing the previous ones.
            if (!it.userIsAuthenticated) {
                binding.drawerContent.logout.visibility = View.GONE
                binding.drawerContent.deleteAccount.visibility = View.GONE
            } else {
                binding.drawerContent.logout.visibility = View.VISIBLE
                binding.drawerContent.logout.setOnClickListener {
                    inspirationsViewModel.logout()
                }
                // Asked first, as the login screen's drawer does.
                binding.drawerContent.deleteAccount.visibility = View.VISIBLE
                binding.drawerContent.deleteAccount.setOnClickListener {
                    AlertDialog.Builder(this).setTitle(R.string.delete_account_title)
                        .setPositiveButton(R.string.ok) { _, _ -> inspirationsViewModel.deleteAccount() }
                        .setNegativeButton(R.string.cancel, null).show()
                }
            }
        }

        // Choosing an inspiration restarts this screen as main through startAsMain, which clears
        // the task; any other itinerary type opens MainActivity; in both cases this instance
        // finishes.
        itinerariesViewModel.getSwitchLiveData().observe(this, EventObserver {
            if (it.itinerary.type == Itinerary.ItineraryType.INSPIRATION) {
                startAsMain(this, it.itinerary.refNumber)
            } else {
                MainActivity.Navigator.startWithDefaults(this, false)
            }
            finish()
        })

        // A non-null value means a refresh is running.
        itinerariesViewModel.refreshingLiveData.observe(this) {
            if (it != null) {
                setLoading(true, R.string.refreshing)
            } else {
                setLoading(false)
            }
        }

        // The error event is a pair of a string resource id for the toast and a throwable for the
        // log.
        itinerariesViewModel.getErrorLiveData().observe(this, EventObserver {
            showToast(getString(it.first))
            AppLogger.logException(it.second)
        })

        // Each state emission rebuilds thumbnails and gallery pages and resets the toolbar label
        // and its loading flag.
        inspirationsViewModel.inspirationState.observe(this) {
            applyInspirations(it.data.overlays)
            ToolbarHelper.setup(
                supportActionBar,
                binding.content.toolbarLayout.toolbar,
                it.data.screenLabel,
                it.isLoading
            )
            // Hidden when there is no inspiration; without a SIM only an email counts, with a SIM
            // an email or a phone number does. Example: SIM present, email null, phone set gives
            // VISIBLE; SIM absent with the same data gives GONE.
            binding.content.contactButton.visibility =
                if (it.data.dbInspiration == null || (isSimCardAbsent() && it.data.dbInspiration.contactEmail == null) ||
                    (!isSimCardAbsent() && it.data.dbInspiration.contactEmail == null && it.data.dbInspiration.contactPhoneNumber == null)
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

        inspirationsViewModel.loadingLiveData.observe(this) {
            setLoading(it!!)
        }

        // Opens the dialog offering both call and email for the given inspiration.
        inspirationsViewModel.inspirationLiveData.observe(this, EventObserver {
            showContactDialog(it)
        })

        // The pair holds the address or number first and the contact type second.
        inspirationsViewModel.contactLiveData.observe(this, EventObserver {
            when (it.second) {
                InspirationsViewModel.ContactType.EMAIL -> sendEmail(it.first)
                InspirationsViewModel.ContactType.PHONE -> dialPhone(it.first)
                else -> {
                    // do nothing
                }
            }
        })

        // Only the Login state reacts, by opening the login screen with the task cleared.
        inspirationsViewModel.authLiveData.observe(this, EventObserver {
            if (it == AuthState.Login) {
                LoginActivity.startClearTask(this)
            }
        })
    }

    /**
     * The text is used only when the dialog is first created; later calls just pass the flag to
     * DialogHelper.setVisible, so a first call with R.string.refreshing keeps that text for every
     * later loading. A false call before any dialog exists does nothing.
     */
    private fun setLoading(isLoading: Boolean, loadingStringId: Int = R.string.loading) {
        loadingDialog?.let { DialogHelper.setVisible(it, isLoading) } ?: run {
            if (isLoading) {
                loadingDialog = DialogHelper.createMessageDialog(getString(loadingStringId), this)
            }
        }
    }

    /**
     * Logs the labels of the page left and the page reached; a missing overlay is logged as the
     * text "null", since toString on a null title gives that.
     */
    private fun trackGallerySwipe(event: GalleryView.PageChangedData) {
        val previousOverlay = overlaysAdapter.getOverlayAt(event.previousPosition)
        val overlay = overlaysAdapter.getOverlayAt(event.currentPosition)

        analyticsLogger.logEvent(
            AnalyticsLogger.Event.INSPIRATIONS_SWIPE,
            AnalyticsLogger.Param.CURRENT_FRAME_LABEL to previousOverlay?.title.toString(),
            AnalyticsLogger.Param.DIRECTION to event.direction.name,
            AnalyticsLogger.Param.DESTINATION_FRAME_LABEL to overlay?.title.toString()
        )
    }

    /**
     * Returns true only on SUCCESS. A resolvable error shows the Play Services dialog; any other
     * error is logged and the activity finishes. The result feeds load and onUpdate.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000)?.show()
            } else {
                AppLogger.logException(Exception("this device do not support Play Services"))
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Runs only for a non-child screen. The adapter is kept in itineraryAdapter so the itineraries
     * observer can push state into it, and the activity receives its row clicks.
     */
    private fun setupNavigation() {
        val listView = binding.drawerContent.menuList
        ItineraryAdapter(this, false).also { itineraryAdapter = it }.run {
            listView.adapter = this
            listView.onItemClickListener = this@InspirationsActivity
        }
        collapseDrawer()
    }

    /**
     * Null until the first state arrives or when that state has no inspiration.
     */
    fun getCurrentInspiration(): DbInspiration? {
        return inspirationsViewModel.inspirationState.value?.data?.dbInspiration
    }

    private fun collapseDrawer() {
        binding.navDrawer.closeDrawers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true, so an intent without IS_CHILD opens a child screen with the drawer
        // locked.
        val isChild = intent.getBooleanExtra(IS_CHILD, true)
        val referenceCode = intent.getStringExtra(EXTRA_REF_NUMBER)
        // Without a reference code nothing is inflated; the screen logs a warning and finishes.
        if (referenceCode != null) {
            // Views come first because the observers attached next write into binding.
            initViews(isChild)

            observeViewModels()

            // isAddTracking is true only on a fresh start, not when the activity is recreated with
            // saved state.
            inspirationsViewModel.load(
                args = InspirationsViewModel.Args(isChild, intent.getBooleanExtra(EXTRA_NEWLY_LOGGED, false), referenceCode),
                isGooglePlayAvailable = checkPlayServices(),
                isAddTracking = savedInstanceState == null
            )

            // The notification text is present only for intents built by
            // createRefreshPendingIntent. The id defaults to -1, and any id of 0 or less becomes
            // null, so dismissing that dialog removes no record.
            intent.getStringExtra(INTENT_EXTRA_NOTIFICATION_TEXT)?.let {
                val id = intent.getLongExtra(INTENT_EXTRA_NOTIFICATION_ID, -1)
                showNotificationDialog(it, if (id > 0) id else null)
            }
        } else {
            AppLogger.warning(
                InspirationsActivity::class.java,
                "[onCreate] inspiration reference code is NULL"
            )
            finish()
        }
    }

    private fun initViews(isChild: Boolean) {
        // Draws edge to edge; the insetter padding below keeps content clear of the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = DrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Logs the tap and hands the current SIM state to the view model, which decides how to
        // contact.
        binding.content.contactButton.setOnClickListener {
            analyticsLogger.logEvent(AnalyticsLogger.Event.INSPIRATIONS_CONTACT_US)
            inspirationsViewModel.contactUs(isSimCardAbsent())
        }

        setSupportActionBar(binding.content.toolbarLayout.toolbar)
        binding.apply {
            // Content and drawer get padding for both bars, the content frame only for the
            // navigation bar.
            content.root.applyInsetter { type(navigationBars = true, statusBars = true) { padding() } }
            drawerContent.navigationView.applyInsetter { type(navigationBars = true, statusBars = true) { padding() } }
            contentFrame.applyInsetter { type(navigationBars = true) { padding() } }
        }
        binding.content.toolbarLayout.action.setOnClickListener {
            NavigationHelper.showMenu(this, binding.navDrawer, getString(R.string.inspiration))
            inspirationsViewModel.trackEvent(R.string.menu_event_category, R.string.menu_event_action)
        }
        // As main, the start icon toggles the drawer over a transparent scrim and the drawer list
        // is built; as child, the drawer is locked closed and no list adapter exists.
        if (!isChild) {
            binding.content.toolbarLayout.iconStart.setOnClickListener {
                if (!binding.navDrawer.isDrawerOpen(GravityCompat.START))
                    binding.navDrawer.openDrawer(GravityCompat.START)
                else
                    binding.navDrawer.closeDrawer(GravityCompat.START)
            }
            binding.navDrawer.setScrimColor(Color.TRANSPARENT)
            setupNavigation()
        } else {
            binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        // The gallery adapter exists before any state arrives; applyInspirations fills it later
        // through submitOverlays.
        overlaysAdapter = OverlayPagerAdapter(this)
        overlaysAdapter.also { binding.gallery.setAdapter(it) }
        disposables.add(binding.gallery.onPageChangedPublisher.subscribe { event ->
            // keeps the thumbnail strip in sync with the gallery page
            val overlay = overlaysAdapter.getOverlayAt(event.currentPosition)
            if (overlay != null) {
                // Thumbnails are built one per section, so gallery pages of one section map to the
                // same thumbnail.
                val position = overlay.sectionIndex
                binding.content.thumbnails.scrollToPositionCentered(position, false)
                selectorAdapter?.changeSelectedPosition(position)
            }
            trackGallerySwipe(event!!)
        })

        // Thumbnails scroll horizontally, and LinearSnapHelper settles a fling with the item
        // nearest the centre.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        snapHelper = LinearSnapHelper()
        val recyclerView = binding.content.thumbnails
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.onFlingListener = snapHelper
        recyclerView.layoutManager = layoutManager

        computeToolbarOffset()
    }

    /**
     * Resolves actionBarSize to pixels, or 0 when the theme lacks it, then adds the separator
     * dimension cut to an int. Example: 56dp at density 3 gives 168, plus the separator height.
     */
    private fun computeToolbarOffset() {
        val typedValue = TypedValue()
        toolbarOffset = if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                resources.displayMetrics
            )
        } else 0
        toolbarOffset += resources.getDimension(R.dimen.overlay_separator_height).toInt()
    }

    /**
     * Subscriptions are dropped before the superclass tears the activity down.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, and only while registered, between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInspirationUpdateEvent(event: InspirationUpdateEvent) {
        inspirationsViewModel.onUpdate(event, checkPlayServices())
    }

    override fun onItemClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // The item id is the string resource id of the menu label, used both as the logged label
        // and as the key of the when below.
        val menuId = id.toInt()
        // Only entries that notificationActionLabel maps to a label are logged.
        notificationActionLabel(menuId)?.let {
            analyticsLogger.logEvent(
                AnalyticsLogger.Event.HAMBURGER_MENU_ITEM_CLICK,
                AnalyticsLogger.Param.NAV_LABEL to getString(menuId),
                AnalyticsLogger.Param.SEGUE to it
            )
        }

        // The drawer closes for every entry except itinerary rows whose model is
        // ItineraryModel.Shared.
        var shouldCloseDrawer = true
        if (menuId == R.string.menu_itinerary) {
            val itineraryItem = parent.adapter.getItem(position) as? ItineraryAdapter.ListItem.Itinerary
            // an Itinerary entry keeps the drawer open
            if (itineraryItem?.itineraryModel is ItineraryModel.Shared) {
                shouldCloseDrawer = false
            }
        }
        if (shouldCloseDrawer) {
            binding.navDrawer.closeDrawers()
        }
        when (menuId) {
            R.string.menu_login -> LoginActivity.startForNextItinerary(this)
            R.string.menu_itineraries -> ItinerariesActivity.start(this)
            R.string.menu_settings -> SettingsActivity.start(this)
            // Refresh runs only with internet access; otherwise a toast reports the error.
            R.string.menu_refresh -> {
                if (NetworkMonitor.hasInternetAccess()) {
                    inspirationsViewModel.dismissAction(true)
                    inspirationsViewModel.trackEvent(R.string.refresh_event_category, R.string.refresh_event_action)
                } else showToast(getString(R.string.error_refresh))

            }
            R.string.menu_terms -> FaqTermsAboutActivity.startTerms(this)
            R.string.menu_faq -> FaqTermsAboutActivity.startFaq(this)
            R.string.menu_about -> FaqTermsAboutActivity.startAbout(this)
            R.string.menu_privacy -> FaqTermsAboutActivity.startPrivacyPolicy(this)
            // The safe cast skips rows that are not itinerary items.
            R.string.menu_itinerary -> (parent.adapter.getItem(position) as? ItineraryAdapter.ListItem.Itinerary)?.let {
                itinerariesViewModel.onItineraryClick(it.itineraryModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        inspirationsViewModel.trackEvent(R.string.screen_event_category, R.string.screen_event_action)
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so events arrive only while the screen is in
        // the foreground.
        EventBus.getDefault().unregister(this)
    }

    // The notification's record goes once its dialog is dismissed.
    private fun onNotificationDismissed(notificationId: Long) {
        val notifications = galsatiaDatabase.notificationDao
        // Lookup and removal run in one action on the io scheduler, off the main thread; a failure
        // is only logged.
        disposables.add(Completable.fromAction { notifications.removeItinerary(notifications.findItinerary(notificationId)) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { AppLogger.logError(it) }))
    }

    private fun applyInspirations(menuItems: List<Overlay>) {
        // distinctBy keeps the first overlay for each section, while the gallery still receives
        // the full list.
        val itemsToDisplay = menuItems
            .distinctBy { it.sectionIndex }
            .map { SelectorItem(it.title.orEmpty(), 1) }
        // Thumbnails are updated before the gallery receives its overlays.
        updateThumbnails(itemsToDisplay)
        overlaysAdapter.submitOverlays(menuItems)
    }

    /**
     * An empty list leaves the strip unchanged. The first non-empty list creates the adapter with
     * the screen width and subscribes to its clicks; a clicked thumbnail position is mapped
     * through findOverlayPosition to a gallery page.
     */
    private fun updateThumbnails(items: List<SelectorItem>) {
        if (items.isNotEmpty()) {
            if (selectorAdapter == null) {
                selectorAdapter = SelectorAdapter(items.toMutableList(), resources.displayMetrics.widthPixels, this)
                binding.content.thumbnails.adapter = selectorAdapter
                disposables.add(selectorAdapter!!.clickSubject.subscribe { position ->
                    overlaysAdapter.let {
                        binding.gallery.currentItem = it.findOverlayPosition(position!!)
                    }
                })
            } else {
                selectorAdapter!!.updateItems(items.toMutableList())
            }
        }
    }

    /**
     * Both buttons are always offered; the choice goes to contactAction with the matching contact
     * type.
     */
    private fun showContactDialog(inspiration: DbInspiration) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.contact_options_header))

        builder.setPositiveButton("Call", DialogInterface.OnClickListener { _, _ ->
            inspirationsViewModel.contactAction(InspirationsViewModel.ContactType.PHONE, inspiration.contactPhoneNumber!!)
        })
        builder.setNegativeButton("Send E-mail", DialogInterface.OnClickListener { _, _ ->
            inspirationsViewModel.contactAction(InspirationsViewModel.ContactType.EMAIL, inspiration.contactEmail!!)
        })
        builder.create().show()
    }

    private fun showNotificationDialog(text: String, notificationId: Long?) {
        // Not cancelable, so only OK closes it; OK also deletes the stored notification when an id
        // was given.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.breaking_news))
            .setMessage(text)
            .setPositiveButton(R.string.ok) { _, _ ->
                notificationId?.let { onNotificationDismissed(it) }
            }
            .show()
    }

    /**
     * Opens a mailto compose with subject "toolbar title-overlay title", e.g. "Paris-Museums";
     * with no overlay at the current page it ends in "-", and a null toolbar title falls back to
     * the inspiration string.
     */
    private fun sendEmail(email: String) {
        val uri = Uri.fromParts("mailto", email, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        val tag = binding.content.toolbarLayout.toolbar.title ?: getString(R.string.inspiration)
        val subject = StringBuilder(tag)
            .append("-")
            .append(overlaysAdapter.getOverlayAt(binding.gallery.currentItem)?.title ?: "")
            .toString()
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(intent)
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun dialPhone(phoneNumber: String) {
        val dialIntent = Intent(Intent.ACTION_DIAL)
        // The tel: scheme is added only when missing, so "123" becomes "tel:123" and "tel:123"
        // stays as is.
        dialIntent.data = Uri.parse(if (!phoneNumber.startsWith("tel:")) "tel:$phoneNumber" else phoneNumber)
        startActivity(dialIntent)
    }

    /**
     * True only when the telephony service exists and reports SIM_STATE_ABSENT; without that
     * service the SIM counts as present.
     */
    private fun isSimCardAbsent(): Boolean {
        val manager = ContextCompat.getSystemService(this, TelephonyManager::class.java)
        return manager != null && manager.simState == TelephonyManager.SIM_STATE_ABSENT
    }

    /**
     * The extra keys are private, so intents this activity can read come from these builders.
     */
    companion object Navigator {

        private const val EXTRA_REF_NUMBER = "ref_number"
        private const val IS_CHILD = "IS_CHILD"
        private const val EXTRA_NEWLY_LOGGED = "EXTRA_NEWLY_LOGGED"
        private const val INTENT_EXTRA_NOTIFICATION_TEXT = "INTENT_EXTRA_NOTIFICATION_TEXT"
        private const val INTENT_EXTRA_NOTIFICATION_ID = "INTENT_EXTRA_NOTIFICATION_ID"

        /**
         * Clears the task and starts a new one, so this screen becomes the root, with IS_CHILD
         * false enabling the drawer; a null context does nothing.
         */
        fun startAsMain(
            context: Context?,
            refCode: String,
            isNewlyLogged: Boolean = false
        ) {
            context?.let {
                AppLogger.info(
                    InspirationsActivity::class.java,
                    "opening inspiration as main, ref: $refCode, newlyLogged: $isNewlyLogged"
                )
                val startIntent = Intent(context, InspirationsActivity::class.java)
                startIntent.putExtra(EXTRA_REF_NUMBER, refCode)
                startIntent.putExtra(EXTRA_NEWLY_LOGGED, isNewlyLogged)
                startIntent.putExtra(IS_CHILD, false)
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

                context.startActivity(startIntent)
            }
        }

        /**
         * Adds no flags, so the screen stacks on the caller with the drawer locked; a null context
         * does nothing.
         */
        fun startAsChild(
            context: Context?,
            refCode: String,
            isNewlyLogged: Boolean = false
        ) {
            context?.let {
                AppLogger.info(
                    InspirationsActivity::class.java,
                    "Opening inspiration as child, ref: $refCode"
                )
                val startIntent = Intent(context, InspirationsActivity::class.java)
                startIntent.putExtra(EXTRA_REF_NUMBER, refCode)
                startIntent.putExtra(IS_CHILD, true)
                startIntent.putExtra(EXTRA_NEWLY_LOGGED, isNewlyLogged)
                context.startActivity(startIntent)
            }
        }

        /**
         * Builds a back stack under the redirect intent. It is a child unless the parent has the
         * same reference code; a null parent also makes it a child. Example: parent inspiration
         * "A", refCode "B" stacks main "A" under child "B".
         */
        fun createRefreshPendingIntent(
            context: Context,
            refCode: String,
            notificationText: String,
            notificationId: Long,
            parent: Itinerary?
        ): PendingIntent {

            val redirectIntent = Intent(
                context,
                InspirationsActivity::class.java
            )
            AppLogger.info(
                InspirationsActivity::class.java,
                "opening inspiration from notification, ref: $refCode"
            )
            redirectIntent.putExtra(EXTRA_REF_NUMBER, refCode)
            redirectIntent.putExtra(IS_CHILD, parent?.refNumber != refCode)
            redirectIntent.putExtra(INTENT_EXTRA_NOTIFICATION_TEXT, notificationText)
            redirectIntent.putExtra(INTENT_EXTRA_NOTIFICATION_ID, notificationId)

            val stackBuilder = TaskStackBuilder.create(context)
            if (parent != null) {
                val parentActivity: Class<*>
                if (parent.type == Itinerary.ItineraryType.INSPIRATION && parent.refNumber != refCode) {
                    parentActivity = InspirationsActivity::class.java
                    val inspirationIntent = Intent(context, parentActivity)
                    inspirationIntent.putExtra(EXTRA_REF_NUMBER, parent.refNumber)
                    inspirationIntent.putExtra(IS_CHILD, false)
                    stackBuilder.addNextIntent(inspirationIntent)
                } else {
                    // Any other parent, including an inspiration with the same code, puts
                    // MainActivity with the parent id underneath.
                    parentActivity = MainActivity::class.java
                    val itineraryIntent = Intent(context, parentActivity)
                    itineraryIntent.putExtra("EXTRA_INTENT_ID", parent.id)
                    stackBuilder.addNextIntent(itineraryIntent)
                }
            }
            // With no parent the stack holds only the redirect intent.
            stackBuilder.addNextIntent(redirectIntent)

            // The notification id, cut to an int, is the request code, so distinct notifications
            // keep separate pending intents while FLAG_UPDATE_CURRENT replaces the extras for a
            // reused id.
            return stackBuilder
                .getPendingIntent(
                    notificationId.toInt(),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        }
    }
}
