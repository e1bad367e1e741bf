/*
 * Runs the login flow and the personal-details and dates forms in one activity, whose screens live
 * in a navigation host. The host's graph is inflated from the login graph, and its start
 * destination is chosen from intent extras, build resources and bundled assets. onCreate
 * subscribes to the view model first, then reads the extras and restores view-model state from the
 * saved bundle, and only then inflates the layout and wires navigation. onSaveInstanceState writes
 * the keys that the two restore methods read back. View-model streams drive navigation, dialogs,
 * the background image, location requests, operator choice and the drawer's account buttons, while
 * destination listeners set the toolbar icon and status bar tone.
 */
package galsatia.pgs.com.galsatia.features.login

import injection.AnalyticsLogger
import injection.NotificationActions.notificationActionLabel
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import base.BaseActivity
import app.login2.CustomTabsConnection
import app.login2.FormMode
import app.login2.HotelType
import app.login2.OperatorData
import app.ui.binding.DrawerScreenBinding
import dev.chrisbanes.insetter.applyInsetter
import ui.dialog.MessageDialog
import logging.AppLogger
import app.documents.LatLng
import itinerary2.ItineraryAdapter
import navigation.NavigationUtils
import app.login.NetworkMonitor
import permissions.LocationPermission
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.repository.CannotRemoveUserException
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import helpers.DialogHelper
import java.net.SocketTimeoutException
import config.BuildConfig

class LoginActivity : BaseActivity() {

    /**
     * Three launch helpers, each putting different extras that onCreate reads to pick between the
     * form flow and the normal login flow.
     */
    companion object {
        /**
         * The extra becomes loginToNextItinerary. It is sent as the "loadNextItinerary" argument
         * to the auth screens and makes the logo and auth_and_upsell toolbars show a back icon
         * instead of the home icon.
         */
        fun startForNextItinerary(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_TO_NEXT_ITINERARY", true)
            activity.startActivity(intent)
        }

        /**
         * Clearing the task leaves the new login instance as the only activity in it. The Restart
         * event pairs this with finish() on the current instance.
         */
        fun startClearTask(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            activity.startActivity(intent)
        }

        /**
         * FORM_MODE carries formMode.code and is read back with getShortExtra, so the code must
         * stay a Short for the lookup to match. onCreate maps the DATES and
         * REQUIRED_PERSONAL_DETAILS codes and treats any other code as DETAILS. A null timeZoneId
         * is passed through to restoreForm unchanged.
         */
        fun startWithFormMode(activity: Activity, formMode: FormMode, timeZoneId: String?) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("FORM_MODE", formMode.code)
            intent.putExtra("TIMEZONE_ID", timeZoneId)
            activity.startActivity(intent)
        }
    }

    /**
     * The viewModels delegate keeps the same view model across configuration changes, so only
     * process death relies on the values saved in onSaveInstanceState.
     */
    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Bound when the logout state offers an AuthMethod.Other option, used to launch the web auth
     * URL, and unbound in onDestroy.
     */
    private val browserHelper = CustomTabsConnection()
    /**
     * Holds the dialog created by showMessage for progress text. The alerts built in showError are
     * not kept here, so dismissDialogs does not close them.
     */
    private var errorDialog: MessageDialog? = null
    private var loadingDialog: AlertDialog? = null
    private var loginToNextItinerary: Boolean = false
    private lateinit var binding: DrawerScreenBinding
    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires. Results go to handlePermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results -> handlePermissionResult(results) }

    /**
     * Dismisses only dialogs that exist and are showing, so calling it repeatedly or before any
     * dialog was created does nothing.
     */
    private fun dismissDialogs() {
        if (loadingDialog != null && loadingDialog?.isShowing == true) loadingDialog!!.dismiss()
        if (errorDialog != null && errorDialog?.isShowing == true) {
            errorDialog!!.dismiss()
        }
    }

    /**
     * Fine location is checked first and coarse is the fallback, and both lead to the same fetch.
     * A missing key counts as denied through getOrDefault, so the view model receives no location
     * when neither permission is granted.
     */
    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        val fineLocationGranted = permissions.getOrDefault(
            Manifest.permission.ACCESS_FINE_LOCATION, false
        )
        if (fineLocationGranted) {
            // Precise location access granted.
            fetchLastLocation()
        } else {
            val coarseLocationGranted = permissions.getOrDefault(
                Manifest.permission.ACCESS_COARSE_LOCATION, false
            )
            if (coarseLocationGranted) {
                // Only approximate location access granted.
                fetchLastLocation()
            } else {
                // No location access granted.
                Toast.makeText(
                    this, getString(R.string.location_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * lastLocation returns the provider's cached fix, which can be null when the device has none.
     * Only the success callback is observed, and a null result shows a toast instead of updating
     * the view model.
     */
    private fun fetchLastLocation() {
        val locationClient = LocationServices.getFusedLocationProviderClient(this)
        locationClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                viewModel.setLocation(LatLng(location.latitude, location.longitude))
            } else {
                Toast.makeText(
                    this, getString(R.string.location_unavailable),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The message is picked by checking the error subtype before the cause, so the first matching
     * branch wins. For example, an UnsuccessfulLogin whose cause is a GalsatiaApiException shows
     * login_unsuccessful, not a status-code message. The title stays null, so the dialog shows
     * only its message.
     */
    private fun showError(error: LoginEvent.LoginError) {
        val title: String? = null
        val message: String

        AppLogger.log(error.cause)
        if (error is LoginEvent.LoginError.NoNearestStaysFound) {
            message = getString(R.string.no_nearest_stays_found)
        } else if (error is LoginEvent.LoginError.UnsuccessfulLogin) {
            message = if (error.cause is NetworkException) {
                getString(R.string.no_internet_connection)
            } else {
                getString(R.string.login_unsuccessful)
            }
        } else if (error is LoginEvent.LoginError.AuthError) {
            message = getString(R.string.auth_failure)
        } else if (error is LoginEvent.LoginError.NoBrowserFound) {
            message = getString(R.string.no_browser_found)
        } else if (error.cause is GalsatiaApiException) {
            val statusCode = (error.cause as GalsatiaApiException).statusCode
            // Specific codes are tested before the range. For example, 404 or 410 gives
            // itinerary_not_found, 406 gives request_not_accepted, 302 or 500 gives server_error,
            // and 200 falls through to unknown_error.
            message = when {
                statusCode == 404 || statusCode == 410 -> {
                    getString(R.string.itinerary_not_found)
                }
                statusCode == 406 -> {
                    getString(R.string.request_not_accepted)
                }
                statusCode in 300..599 -> {
                    getString(R.string.server_error)
                }
                else -> {
                    getString(R.string.unknown_error)
                }
            }
        } else if (error.cause is SocketTimeoutException || NetworkMonitor.isConnectionError(error.cause)) {
            message = getString(R.string.server_error)
        } else {
            message = if (error.cause is CannotRemoveUserException) {
                getString(R.string.cannot_remove_user)
            } else {
                getString(R.string.generic_error)
            }
        }

        // Computed once and captured by the button listener, so the button label and its click
        // action always agree.
        val formNeeded = isFormNeeded()

        val errorButtonLabelId = if (formNeeded) R.string.proceed else R.string.ok
        AlertDialog.Builder(this)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(errorButtonLabelId) { _, _ ->
                onErrorDialogButton(
                    formNeeded, error
                )
            }
            .show()
    }

    /**
     * The button retries only when a form is needed and the error is an UnsuccessfulLogin, using
     * its referenceCode. In every other case the click just closes the dialog.
     */
    private fun onErrorDialogButton(
        formNeeded: Boolean, error: LoginEvent.LoginError
    ) {
        if (formNeeded) {
            if (error is LoginEvent.LoginError.UnsuccessfulLogin) {
                viewModel.loginWith(error.referenceCode)
            }
        }
    }

    /**
     * The build flag overrides the resource check. Otherwise a form is needed when the
     * personal_details_form string is not blank, so an empty or whitespace-only value means no
     * form.
     */
    private fun isFormNeeded(): Boolean {
        if (BuildConfig.isFormSkipped()) return false
        val formPaths = getString(R.string.personal_details_form)
        return !formPaths.isBlank()
    }

    /**
     * A null asset listing counts as no config. The file name has to match exactly inside the
     * hotelgroup asset folder.
     */
    private fun hasHotelGroupConfig(): Boolean {
        val names = resources.assets.list("hotelgroup")
        return names?.asList()?.contains("hotel_group_config.json") ?: false
    }

    private fun nextItineraryArgs(): Bundle {
        return bundleOf("loadNextItinerary" to loginToNextItinerary)
    }

    /**
     * Called only from navigateToStart, so launches in form mode get no drawer listeners. Those
     * launches also lock the drawer closed.
     */
    private fun setupListeners() {
        binding.toolbar.icon1.setOnClickListener { toadlDrawer() }

        val adapter = ItineraryAdapter(this, true)

        binding.navigationBar.menuList.adapter = adapter
        // The row id, not the position, selects the action. It is narrowed to Int and used as a
        // string resource id for both analytics and the when below.
        binding.navigationBar.menuList.setOnItemClickListener { adapterView, view, i, l ->
            onNavigationItemSelected(adapterView, view, i, l)
        }
    }

    private fun toadlDrawer() {
        if (!binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.openDrawer(GravityCompat.START)
        } else {
            binding.drawer.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * The drawer closes before any action starts. Analytics is logged only when
     * notificationActionLabel returns a label, and ids other than the five menu strings do nothing
     * further.
     */
    private fun onNavigationItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        binding.drawer.closeDrawers()
        val itemId = l.toInt()
        val segue = notificationActionLabel(itemId)
        if (segue != null) {
            analyticsLogger.logEvent(
                AnalyticsLogger.Event.HAMBURGER_MENU_ITEM_CLICK,
                AnalyticsLogger.Param.NAV_LABEL to getString(itemId),
                AnalyticsLogger.Param.SEGUE to segue
            )
        }

        when (itemId) {
            R.string.menu_contact -> viewModel.openContact()
            R.string.menu_faq -> FaqTermsAboutActivity.startFaq(this)
            R.string.menu_terms -> FaqTermsAboutActivity.startTerms(this)
            R.string.menu_about -> FaqTermsAboutActivity.startAbout(this)
            R.string.menu_privacy -> FaqTermsAboutActivity.startPrivacyPolicy(this)
        }

    }

    /**
     * Navigation and errors are wrapped in EventObserver. The other streams use plain observers,
     * which receive the latest value again whenever a new observer subscribes, for example after
     * recreation.
     */
    private fun observeViewModel() {
        viewModel.navigation.observe(this, EventObserver { event ->
            when (event) {
                // Carries nextItineraryArgs so the auth screen knows whether to load the next
                // itinerary.
                LoginEvent.LoginNavigation.OperatorCode -> findNavController(R.id.nav_host_fragment).navigate(
                    R.id.action_to_auth, nextItineraryArgs()
                )

                LoginEvent.LoginNavigation.Passcode -> findNavController(R.id.nav_host_fragment).navigate(
                    R.id.action_to_upsell
                )

                LoginEvent.LoginNavigation.FormName -> findNavController(R.id.nav_host_fragment).navigate(
                    R.id.action_to_personal_details
                )

                LoginEvent.LoginNavigation.FormDates -> findNavController(R.id.nav_host_fragment).navigate(
                    R.id.action_to_dates
                )

                is LoginEvent.LoginNavigation.Inspiration -> InspirationsActivity.startAsMain(
                    this, event.referenceCode, event.newlyLogged
                )

                LoginEvent.LoginNavigation.FinishAndOpenMain -> openMainActivity(true, null)

                is LoginEvent.LoginNavigation.Itinerary -> MainActivity.startItinerary(this, false, true)

                // In REQUIRED_PERSONAL_DETAILS mode, backing out of the name form closes the
                // activity when a form is still needed and otherwise moves on to auth. In every
                // other mode it pops the back stack, and it finishes when there is nothing left to
                // pop.
                LoginEvent.LoginNavigation.BackFromFormName -> {
                    if (intent.hasExtra("FORM_MODE") && intent.getShortExtra(
                            "FORM_MODE", (-1).toShort()
                        ) == FormMode.REQUIRED_PERSONAL_DETAILS.code
                    ) {
                        if (isFormNeeded()) {
                            finish()
                        } else {
                            findNavController(R.id.nav_host_fragment).navigate(
                                R.id.action_to_auth, nextItineraryArgs()
                            )
                        }
                    } else if (!findNavController(R.id.nav_host_fragment).popBackStack()) {
                        finish()
                    }
                }

                // With a hotel group config the graph starts at logo, so popping leads back
                // through the stack. Without the config the activity is finished.
                LoginEvent.LoginNavigation.BackFromOperatorCode -> {
                    if (hasHotelGroupConfig()) {
                        findNavController(R.id.nav_host_fragment).popBackStack()
                    } else {
                        finish()
                    }
                }

                // Starts a fresh login task, then finishes this instance.
                LoginEvent.LoginNavigation.Restart -> {
                    startClearTask(this)
                    finish()
                }

                LoginEvent.LoginNavigation.DefaultNavigation -> finish()

                is LoginEvent.LoginNavigation.AuthWithWebService -> browserHelper.launchUrl(
                    this, Uri.parse(event.authUrl)
                ) { exception: Exception ->
                    showError(LoginEvent.LoginError.NoBrowserFound(exception))
                }
            }
        })
        // ShowProgress shows a message dialog whose text resource may be null. Any other state,
        // null included, dismisses the open dialogs.
        viewModel.progress.observe(this) { progress: ProgressState? ->
            when (progress) {
                is ProgressState.ShowProgress -> showMessage(progress.text?.run { getString(this) })
                else -> dismissDialogs()
            }
        }
        viewModel.errors.observe(this, EventObserver { error -> showError(error) })
        // A null background clears the image and removes the overlay. Path loads the path and
        // HotelGroupBackground loads a bundled drawable. The value from into() is non-null
        // whenever a background exists, so clear runs only in the null case.
        viewModel.background.observe(this) { background ->
            val image = binding.icon
            val glide = Glide.with(this)
            val target = background?.let {
                val model: Any? = when (it) {
                    is Background.Path -> it.path
                    Background.HotelGroupBackground -> ContextCompat.getDrawable(
                        image.context, R.drawable.hotel_group_background
                    )
                }
                glide.load(model).into(image)
            }
            if (target == null) {
                glide.clear(image)
            }
            image.foreground = if (background != null) {
                ContextCompat.getDrawable(this, R.drawable.background_overlay)
            } else {
                null
            }
        }
        // If any location permission is already held, the location is fetched directly. Otherwise
        // both fine and coarse are requested together, and the answer arrives in
        // handlePermissionResult.
        viewModel.locationRequest.observe(
            this
        ) { _ ->
            if (LocationPermission.hasAny(this)) {
                fetchLastLocation()
            } else {
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        }
        // Items are shown by name in list order, so the tapped index maps back to the same
        // operator. getOrNull guards an index outside the list, and the dialog is dismissed only
        // when an operator was found.
        viewModel.operators.observe(this) { operators ->
            val operatorLogins = operators.map { it.name }.toTypedArray()
            MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle).setTitle(R.string.select_operator)
                .setItems(operatorLogins) { di, i ->
                    val operator = operators.getOrNull(i)
                    operator?.let {
                        // Every choice from this dialog is submitted with HotelType.STAY.
                        viewModel.selectOperator(it.operatorCode, it.referenceCode, HotelType.STAY)
                        di.dismiss()
                    }
                }.show()
        }
        // The state flow is converted to LiveData so it follows this activity's lifecycle. States
        // that are neither Visible nor Hidden leave the drawer buttons as they are.
        viewModel.logoutState.asLiveData().observe(this) { state ->
            if (state is LoginViewModel.LogoutState.Loaded.Visible) {
                binding.navigationBar.logout.visibility = View.VISIBLE
                binding.navigationBar.logout.setOnClickListener { viewModel.logout() }
                binding.navigationBar.deleteAccount.visibility = View.VISIBLE
                // The delete-account button opens the confirmation dialog, while the logout button
                // calls logout directly.
                binding.navigationBar.deleteAccount.setOnClickListener {
                    showLogoutDialog()
                }
            } else if (state is LoginViewModel.LogoutState.Loaded.Hidden) {
                binding.navigationBar.logout.visibility = View.GONE
                binding.navigationBar.deleteAccount.visibility = View.GONE

                // Custom tabs are bound only when an AuthMethod.Other option is offered, ahead of
                // any web auth launch.
                if (state.options.any { it is AuthMethod.Other }) {
                    browserHelper.bindCustomTabs(this)
                }
            }
        }
    }

    /**
     * The old dialog is dismissed before the field is overwritten, so no shown dialog is left
     * without a reference.
     */
    private fun showMessage(message: String?) {
        // The previous dialog has to be dismissed before its reference is replaced.
        dismissDialogs()
        errorDialog = DialogHelper.createMessageDialog(message, this)
        errorDialog!!.show()
    }

    /**
     * Confirming calls deleteAccount, and cancel just closes the dialog.
     */
    private fun showLogoutDialog() {
        AlertDialog.Builder(this).setTitle(R.string.delete_account_title).setPositiveButton(
            R.string.ok
        ) { di: DialogInterface, i: Int -> viewModel.deleteAccount() }
            .setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Order matters here: observers are registered and the view model is restored before
     * setupLayout inflates the binding and sets the navigation graph.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars. setupLayout adds inset padding to make up for
        // it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        observeViewModel()
        loginToNextItinerary = getIntent().getBooleanExtra("EXTRA_LOGIN_TO_NEXT_ITINERARY", false)
        // A null form mode marks the normal login path, and setupLayout uses it to choose between
        // setupNavGraph and navigateToStart.
        var formMode: FormMode? = null
        if (getIntent().hasExtra("FORM_MODE")) {
            formMode = FormMode.DETAILS
            val shortMode = getIntent().getShortExtra(
                "FORM_MODE", formMode.code
            )
            if (shortMode == FormMode.DATES.code) {
                formMode = FormMode.DATES
            } else if (shortMode == FormMode.REQUIRED_PERSONAL_DETAILS.code) {
                formMode = FormMode.REQUIRED_PERSONAL_DETAILS
            }
            restoreFormState(
                savedInstanceState, formMode, getIntent().getStringExtra(
                    "TIMEZONE_ID"
                )
            )
        } else {
            // The play_flavour resource is passed to the view model and is also used in
            // navigateToStart to choose the start screen.
            val isPlayFlavour = getResources().getBoolean(R.bool.play_flavour)
            restoreState(savedInstanceState, isPlayFlavour)
        }
        setupLayout(formMode)
    }

    /**
     * Dismisses any open dialogs so no dialog window outlives the activity, then releases the
     * custom tabs binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()
        browserHelper.unbindCustomTabs(this)
    }

    /**
     * Only the deep link data is forwarded. setIntent is not called, so the extras read elsewhere
     * still come from the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let {
            viewModel.onDeepLink(it.toString())
        }
    }

    /**
     * The refresh runs on every resume, including a return from the custom tab or the browser.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh(
            R.string.login_header,
            R.string.login_description
        )
    }

    /**
     * The keys match those read in restoreState and restoreFormState. The name and email are saved
     * separately and become null when the view model has no form data.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("OPERATOR_DATA_KEY", viewModel.operatorData)
        outState.putString("PASSCODE_USED_KEY", viewModel.passcode)
        outState.putBoolean("LOGIN_PROCESS_STARTED_KEY", viewModel.loginStarted)
        val formData = viewModel.formData
        outState.putString("FORM_NAME_KEY", if (formData != null) formData.first else null)
        val formData1 = viewModel.formData
        outState.putString(
            "FORM_EMAIL_KEY", if (formData1 != null) formData1.second else null
        )
    }

    /**
     * A null bundle means a fresh start, so the view model restores with only the flavour flag. On
     * API 33 and above the typed getParcelable overload is used, and the older untyped call is
     * used below that.
     */
    private fun restoreState(savedInstanceState: Bundle?, isPlayFlavour: Boolean) {
        if (savedInstanceState == null) {
            viewModel.restore(isPlayFlavour = isPlayFlavour)
        } else {
            val data: OperatorData?
            data = if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getParcelable("OPERATOR_DATA_KEY", OperatorData::class.java)
            } else {
                savedInstanceState.getParcelable("OPERATOR_DATA_KEY")
            }
            viewModel.restore(
                data,
                savedInstanceState.getString("PASSCODE_USED_KEY"),
                savedInstanceState.getBoolean("LOGIN_PROCESS_STARTED_KEY"),
                isPlayFlavour
            )
        }
    }

    /**
     * Form data is rebuilt only when both the name and the email were saved. On a fresh start the
     * bundle is null, so the form receives null data.
     */
    private fun restoreFormState(
        savedInstanceState: Bundle?, formMode: FormMode, timezone: String?
    ) {
        val name = savedInstanceState?.getString("FORM_NAME_KEY")
        val email = savedInstanceState?.getString("FORM_EMAIL_KEY")
        val formData = if (name != null && email != null) Pair(name, email) else null
        viewModel.restoreForm(formMode, formData, timezone)
    }

    /**
     * Both the drawer's navigation view and the main frame are padded by the status and navigation
     * bar insets, since the window no longer fits them.
     */
    private fun setupLayout(formMode: FormMode?) {
        this.binding = DrawerScreenBinding.inflate(this.layoutInflater)
        this.setContentView(this.binding.root)

        binding.navigationBar.navigationView.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        binding.frame.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        setSupportActionBar(binding.toolbar.toolbar)
        // The cast assumes the layout holds a NavHostFragment under nav_host_fragment and throws
        // if it does not.
        val navHost = getSupportFragmentManager().findFragmentById(
            R.id.nav_host_fragment
        ) as NavHostFragment
        val navController = navHost.navController
        // The graph is inflated but not assigned yet, so its start destination can be chosen
        // before the controller navigates to it.
        val graph = navController.navInflater.inflate(R.xml.login_graph)
        if (formMode != null) {
            setupNavGraph(formMode, graph, navController)
            binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            setLightStatusBar(true)
            navigateToStart(graph, navController)
        }
    }

    /**
     * Details and required personal details both start at personal_details, and dates starts at
     * form_dates. The listener is added before the graph is assigned, so the first destination
     * already updates the toolbar.
     */
    private fun setupNavGraph(formMode: FormMode, graph: NavGraph, navController: NavController) {
        supportActionBar?.let { actionBar ->
            val toolbar = binding.toolbar.toolbar
            NavigationUtils.setBackIcon(actionBar, toolbar, true)
        }
        val startId = when (formMode) {
            FormMode.DETAILS, FormMode.REQUIRED_PERSONAL_DETAILS -> R.id.personal_details
            FormMode.DATES -> R.id.form_dates
        }
        graph.setStartDestination(startId)
        navController.addOnDestinationChangedListener { _, destination, bundle ->
            onToolbarDestinationChanged(
                destination, bundle
            )
        }
        navController.graph = graph
    }

    /**
     * Checks and sets the start destination based on the possible entry points to the app.
     */
    private fun navigateToStart(graph: NavGraph, navController: NavController) {
        // Drawer listeners are set only on this path, because form mode locks the drawer.
        setupListeners()
        val startId: Int
        var args: Bundle? = null

        val formNeeded = isFormNeeded()
        val isPlayFlavour = getResources().getBoolean(R.bool.play_flavour)
        val hasHotelGroupConfig = hasHotelGroupConfig()

        // The hotel group asset wins over everything else. For example, with no asset, no form
        // needed and a non-play build, the flow starts at auth_and_upsell with the next-itinerary
        // args. A play build or a needed form starts at welcome.
        if (hasHotelGroupConfig) {
            startId = R.id.logo
        } else if (!formNeeded && !isPlayFlavour) {
            args = nextItineraryArgs()
            startId = R.id.auth_and_upsell
        } else {
            startId = R.id.welcome
        }
        graph.setStartDestination(startId)
        // Registered before setGraph so the start destination also triggers the icon and status
        // bar setup.
        listenForDestinations(navController, formNeeded)
        navController.setGraph(graph, args)
    }

    /**
     * showNext is the formNeeded value captured at setup time and is not checked again on later
     * destination changes.
     */
    private fun listenForDestinations(navController: NavController, showNext: Boolean) {
        navController.addOnDestinationChangedListener { _, destination, bundle ->
            onDestinationChanged(showNext, destination, bundle)
        }
    }

    /**
     * Each screen sets the status bar tone and the toolbar icon. Destinations not listed here
     * leave both unchanged.
     */
    private fun onDestinationChanged(showNext: Boolean, destination: NavDestination, bundle: Bundle?) {
        when (destination.id) {
            R.id.logo -> updateNavigationIcon()

            R.id.auth_and_upsell -> {
                setLightStatusBar(true)
                supportActionBar?.let { actionBar ->
                    val toolbar = binding.toolbar.toolbar
                    // A back icon is shown when coming from the next-itinerary flow or when logo
                    // sits before this screen because of the hotel group config.
                    if (loginToNextItinerary || hasHotelGroupConfig()) {
                        NavigationUtils.setBackIcon(actionBar, toolbar)
                    } else {
                        NavigationUtils.setHomeIcon(actionBar, toolbar)
                    }
                }
            }

            R.id.nojs_view_itinerary -> {
                setLightStatusBar(true)
                supportActionBar?.let { actionBar ->
                    val toolbar = binding.toolbar.toolbar
                    // With a form ahead the screen shows the home icon, and otherwise it shows the
                    // back icon.
                    if (showNext) {
                        NavigationUtils.setHomeIcon(actionBar, toolbar)
                    } else {
                        NavigationUtils.setBackIcon(actionBar, toolbar)
                    }
                }
            }

            R.id.personal_details -> {
                setLightStatusBar(false)
                supportActionBar?.let { actionBar ->
                    if (showNext) {
                        val operatorData = viewModel.operatorData
                        if (operatorData?.autoLogin == true) {
                            NavigationUtils.setHomeIcon(actionBar, binding.toolbar.toolbar)
                            return
                        }
                    }
                    val toolbar = binding.toolbar.toolbar
                    NavigationUtils.setBackIcon(actionBar, toolbar, true)
                }
            }

            R.id.form_dates -> {
                setLightStatusBar(false)
                val actionBar = supportActionBar
                // Without a needed form, the toolbar icon is left as it was.
                if (actionBar != null && showNext) {
                    val toolbar = binding.toolbar.toolbar
                    NavigationUtils.setBackIcon(actionBar, toolbar, true)
                }
            }
        }
    }

    /**
     * Used only in form mode. auth_and_upsell follows the next-itinerary rule, and every other
     * screen gets the back icon with the extra flag.
     */
    private fun onToolbarDestinationChanged(destination: NavDestination, bundle: Bundle?) {
        if (destination.id == R.id.auth_and_upsell) {
            updateNavigationIcon()
        } else {
            supportActionBar?.let { actionBar ->
                val toolbar = binding.toolbar.toolbar
                NavigationUtils.setBackIcon(actionBar, toolbar, true)
            }
        }
    }

    /**
     * Back icon when logging in for the next itinerary, home icon otherwise. Nothing changes while
     * there is no support action bar.
     */
    private fun updateNavigationIcon() = supportActionBar?.let { actionBar ->
        val toolbar = binding.toolbar.toolbar
        if (loginToNextItinerary) {
            NavigationUtils.setBackIcon(actionBar, toolbar)
        } else {
            NavigationUtils.setHomeIcon(actionBar, toolbar)
        }
    }

    private fun setLightStatusBar(isLightStatusBar: Boolean) {
        // When the light_status_bar resource is false, the status bar appearance is never changed
        // by this activity.
        if (resources.getBoolean(R.bool.light_status_bar)) {
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.isAppearanceLightStatusBars = isLightStatusBar
        }
    }

    /**
     * Finishing after the start keeps the login screen from staying under MainActivity. The
     * FinishAndOpenMain event passes fromLogin as true and no notification JSON.
     */
    private fun openMainActivity(fromLogin: Boolean, notificationJson: String?) {
        MainActivity.start(
            this, fromLogin, false, notificationJson
        )
        finish()
    }

}
