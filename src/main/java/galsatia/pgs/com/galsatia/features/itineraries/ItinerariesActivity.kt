package galsatia.pgs.com.galsatia.features.itineraries

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.db.Itinerary
import base.BaseActivity
import logging.AppLogger
import helpers.DialogHelper
import app.res.ResourceIdsFirst
import app.res.ResourceIdsFourth
import app.res.ResourceIdsPrimary
import app.utils.EventObserver
import ui.dialog.MessageDialog
import galsatia.pgs.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity

class ItinerariesActivity : BaseActivity() {

    companion object Launcher {

        val TAG: String = ItinerariesActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ItinerariesActivity::class.java))
        }
    }

    private var errorSnackbar: MessageDialog? = null
    private var infoSnackbar: MessageDialog? = null

    /**
     * Starts true, so the login action stays visible until the first state says the user cannot
     * manage itineraries.
     */
    private var deleteMenuVisible = true

    private val viewModel: ItinerariesViewModel by viewModels()

    /**
     * Each dialog is created on first need, then only shown or hidden, so the same instance is
     * reused for later events.
     */
    @Suppress("ComplexMethod")
    private fun observeViewModel() {
        // An event that is not Show before the dialog exists creates nothing, and a later Show
        // reuses the first dialog with its original text.
        viewModel.eventLiveData.observe(
            this,
            Observer { event ->
                errorSnackbar?.let {
                    DialogHelper.setVisible(
                        it,
                        event is ItinerariesViewModel.ViewEvent.Show
                    )
                } ?: run {
                    if (event is ItinerariesViewModel.ViewEvent.Show) {
                        errorSnackbar =
                            DialogHelper.createMessageDialog(getString(event.stringRes), this)
                    }
                }
            }
        )

        // The info dialog is shown whenever a selected itinerary id is non-null and hidden when it
        // becomes null.
        viewModel.selectedItineraryIdLiveData.observe(
            this,
            Observer { itineraryId ->
                val messageVisible = itineraryId != null

                infoSnackbar?.let {
                    DialogHelper.setVisible(
                        it,
                        messageVisible
                    )
                } ?: run {
                    if (messageVisible) {
                        infoSnackbar =
                            DialogHelper.createMessageDialog(getString(ResourceIdsPrimary.selectedItineraryMessage), this)
                    }
                }
            }
        )

        viewModel.switchLiveData.observe(
            this,
            EventObserver { data ->
                if (data.itinerary.type == Itinerary.ItineraryType.INSPIRATION) {
                    // Inspiration itineraries open their own screen, keyed by label; every other
                    // type goes to the main screen.
                    openInspirationsScreen(data.itinerary.label)
                } else {
                    openMainScreenInstance()
                }
            }
        )

        viewModel.refCodeLiveData.observe(
            this,
            EventObserver {
                launchLoginScreen()
            }
        )

        viewModel.errorLiveData.observe(
            this,
            EventObserver { error ->
                Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
                AppLogger.logError(error.second)
            }
        )

        // The menu is rebuilt only when the permission actually changes, so repeated emissions of
        // an equal state cost nothing.
        viewModel.stateFlow.asLiveData().observe(
            this,
            Observer { state ->
                if (state.userCanManageItineraries != deleteMenuVisible) {
                    deleteMenuVisible = state.userCanManageItineraries
                    invalidateMenu()
                }
            }
        )
    }

    private fun openInspirationsScreen(itineraryLabel: String) {
        InspirationsActivity.startAsChild(this, itineraryLabel)
        // Finishing removes this screen from the back stack, so Back does not return to the list
        // after switching.
        finish()
    }

    private fun openMainScreenInstance() {
        MainActivity.start(this, false, false, null)
        finish()
    }

    private fun launchLoginScreen() {
        LoginActivity.start(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            DeleteItineraryDialog(
                actionState = viewModel.actionState,
                onDismiss = viewModel::hideDeleteDialog,
                deleteItinerary = viewModel::deleteDownloadedItinerary,
                removeLogin = viewModel::removeLoginFromUserAccount
            )
            ItinerariesScreen()
        }
        // Observers are tied to this activity's lifecycle, so events arrive only while it is
        // active.
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIdsFourth.itinerariesMenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIdsFirst.loginAction -> with(LoginActivity) { open(this@ItinerariesActivity); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Read on every menu rebuild, which invalidateMenu triggers after a permission change.
        menu.findItem(ResourceIdsFirst.loginAction).isVisible = deleteMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, not only on first launch.
        viewModel.showMessage(ResourceIdsPrimary.onResumeTitle, ResourceIdsPrimary.onResumeMessage)
    }
}
