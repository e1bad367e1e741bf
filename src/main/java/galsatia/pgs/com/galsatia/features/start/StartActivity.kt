/*
 * Launch screen that keeps the system splash up while StartViewModel decides where to go, then
 * starts login, the main screen or inspirations and finishes itself. Two broadcast receivers,
 * registered through the view model, show a non-cancelable database-upgrade dialog when an upgrade
 * starts and dismiss it when it ends. dbUpgrading records that an upgrade began and is passed to
 * MainActivity. Receivers are unregistered in onStop, which also hides any open dialog.
 */
package galsatia.pgs.com.galsatia.features.start

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import base.BaseActivity
import app.utils.EventObserver
import app.login2.FormMode
import logging.AppLogger
import app.res.ResourceIdsPrimary
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.start.StartViewModel.NavigationEvent

class StartActivity : BaseActivity() {

    private var dialog: AlertDialog? = null

    private val viewModel: StartViewModel by viewModels()
    /**
     * Set to true by the start broadcast and never reset here, so any upgrade seen before
     * navigation is reported.
     */
    private var dbUpgrading = false

    private val dbUpgradeStartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dbUpgrading = true
            dialog = AlertDialog.Builder(this@StartActivity)
                .setCancelable(false)
                .setView(ResourceIdsPrimary.databaseUpgradeLayout)
                .show()
        }
    }
    private val dbUpgradeEndReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dialog?.dismiss()
            dialog = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate for the splash screen library to take
        // over the launch theme.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // The splash stays until navigation finishes this activity.
        splashScreen.setKeepOnScreenCondition { true }
        observeViewModel()
        // Registered before the restore starts, so upgrade broadcasts sent while it runs reach the
        // receivers.
        viewModel.registerReceivers(
            dbUpgradeStartReceiver to IntentFilter("dbUpgradeStartIntent"),
            dbUpgradeEndReceiver to IntentFilter("dbUpgradeEndIntent")
        )
        viewModel.checkStartState()
    }

    override fun onResume() {
        super.onResume()
        // Only true when a dialog exists but is hidden, e.g. after onStop dismissed it without
        // clearing the field; a null dialog gives null, not false.
        if (dialog?.isShowing == false && (application as BaseApp).loggingEnabled) {
            dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(ResourceIdsPrimary.databaseUpgradeLayout)
                .show()
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterReceivers(dbUpgradeStartReceiver, dbUpgradeEndReceiver)
        dialog?.dismiss()
    }

    private fun observeViewModel() {
        viewModel.navigationEvents.observe(this, EventObserver { event ->
            when (event) {
                NavigationEvent.LoginEvent -> LoginActivity.startClearTask(this)
                is NavigationEvent.LoginFormEvent -> LoginActivity.startWithFormMode(
                    this,
                    FormMode.REQUIRED_PERSONAL_DETAILS,
                    event.timeZone
                )

                is NavigationEvent.ItineraryEvent -> MainActivity.startWithInspiration(
                    this,
                    false,
                    dbUpgrading,
                    event.autoOpeningRefCode
                )

                is NavigationEvent.InspirationEvent -> InspirationsActivity.startAsChild(
                    this,
                    event.refCode
                )
            }
            // Every navigation branch ends here, so this screen never stays in the back stack.
            finish()
        })

        // Any restore failure is logged and falls back to a fresh login task.
        viewModel.errorEvents.observe(this, EventObserver {
            AppLogger.log(it)
            LoginActivity.startClearTask(this)
            finish()
        })
    }
}
