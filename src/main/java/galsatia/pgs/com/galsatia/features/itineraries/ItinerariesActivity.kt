/*
 * Shows the user's itineraries in Compose and turns the view model's LiveData and state flow into
 * dialogs, toasts, a menu item and navigation. onCreate composes the delete dialog and the list
 * first, then registers every observer in observeViewModel. Picking an itinerary starts either the
 * inspirations screen or the main screen and finishes this activity, and a ref-code event does the
 * same with the login screen. The login menu item's visibility follows the state's
 * userCanManageItineraries through deleteMenuVisible and invalidateMenu.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import galsatia.pgs.com.galsatia.R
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

        /**
         * Starts this screen with a plain intent that carries no extras or flags.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ItinerariesActivity::class.java))
        }
    }

    /**
     * Holds the latest error dialog so that the next event can hide it before it is replaced.
     */
    private var errorSnackbar: MessageDialog? = null
    private var infoSnackbar: MessageDialog? = null

    /**
     * Starts true, so the login action shows until the first state says otherwise. It is compared
     * with each state so that the menu is rebuilt only on a change.
     */
    private var deleteMenuVisible = true

    private val viewModel: ItinerariesViewModel by viewModels()

    /**
     * The info dialog is created on first need, then only shown or hidden, so the same instance is
     * reused for later events; the error dialog is created anew for each Show.
     */
    @Suppress("ComplexMethod")
    private fun observeViewModel() {
        // An event that is not Show hides any current dialog, and each Show replaces it with a
        // dialog carrying that event's text.
        viewModel.getEventLiveData().observe(
            this,
            Observer { event ->
                errorSnackbar?.let {
                    DialogHelper.setVisible(
                        it,
                        false
                    )
                }
                if (event is ItinerariesViewModel.ViewEvent.Show) {
                    // The previous dialog was hidden just above, and its reference is dropped
                    // here.
                    errorSnackbar =
                        DialogHelper.createMessageDialog(getString(event.stringRes), this)
                }
            }
        )

        // A non-null id means an itinerary is selected, which shows the info dialog; a null id
        // hides it.
        viewModel.selectedItineraryIdState.observe(
            this,
            Observer { itineraryId ->
                val messageVisible = itineraryId != null

                // Toggles visibility when the dialog exists, otherwise creates it only when it
                // must be visible. For example, null first creates nothing, 5 creates it, null
                // hides it, and 7 shows the same instance again, since its text is a fixed
                // resource.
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

        // INSPIRATION itineraries open the inspirations screen with refNumber as the label, and
        // every other type opens the main screen.
        viewModel.getSwitchLiveData().observe(
            this,
            EventObserver { data ->
                if (data.itinerary.type == Itinerary.ItineraryType.INSPIRATION) {
                    openInspirationsScreen(data.itinerary.refNumber)
                } else {
                    openMainScreenInstance()
                }
            }
        )

        viewModel.getRefCodeLiveData().observe(
            this,
            EventObserver {
                launchLoginScreen()
            }
        )

        // The pair's first value is a string resource shown as a short toast, and the second value
        // is passed to the logger.
        viewModel.getErrorLiveData().observe(
            this,
            EventObserver { error ->
                Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
                AppLogger.logError(error.second)
            }
        )

        // The state flow becomes LiveData here, so it is observed with this activity's lifecycle
        // like the other streams.
        viewModel.getStateFlow().asLiveData().observe(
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
        // Finishing after the start removes this screen from the back stack, so Back does not
        // return to the list.
        finish()
    }

    private fun openMainScreenInstance() {
        MainActivity.start(this, false, false, null)
        finish()
    }

    private fun launchLoginScreen() {
        // Finishes this activity as well, as the other navigation helpers do.
        LoginActivity.startClearTask(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The dialog composes nothing unless the action is an ItineraryAction, so the list
            // below is normally all that shows.
            DeleteItineraryDialog(
                actionState = viewModel.getActionState(),
                onDismiss = viewModel::dismissAction,
                deleteItinerary = viewModel::deleteItinerary,
                removeLogin = viewModel::claimItinerary
            )
            ItinerariesScreen()
        }
        // Observers are registered once per activity instance, after the content is set.
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIdsFourth.itinerariesMenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Opens login for another itinerary and returns true to consume the click, and this
            // activity stays open.
            ResourceIdsFirst.loginAction -> { LoginActivity.startForNextItinerary(this@ItinerariesActivity); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs again after each invalidateMenu call, which keeps the item in step with
        // deleteMenuVisible.
        menu.findItem(ResourceIdsFirst.loginAction).isVisible = deleteMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first start and each return from another screen, so
        // the message is requested each time.
        viewModel.showMessage(ResourceIdsPrimary.onResumeTitle, ResourceIdsPrimary.onResumeMessage)
    }
}

/**
 * The itineraries: this device's and the account's, each with Open (switch to it) and Remove.
 */
@Composable
fun ItinerariesScreen() {
    // viewModel() resolves against the nearest ViewModelStoreOwner, here the activity, so it gets
    // the same instance as the activity's viewModels delegate.
    val viewModel: ItinerariesViewModel = viewModel()
    val state by viewModel.getStateFlow().collectAsStateWithLifecycle()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying on the id and reference pair keeps items distinct when only one of them repeats.
        // A repeated pair would be a duplicate key, which LazyColumn rejects.
        items(state.itineraries, key = { it.itineraryId to it.referenceNumber }) { itinerary ->
            Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(itinerary.title, style = MaterialTheme.typography.subtitle1)
                    // A null date leaves only the reference, while both give e.g. "AB-12 ·
                    // <date>".
                    Text(listOfNotNull(itinerary.referenceNumber, itinerary.date).joinToString(" · "), style = MaterialTheme.typography.caption)
                }
                TextButton(onClick = { viewModel.onItineraryClick(itinerary) }) {
                    Text(stringResource(ResourceIdsPrimary.firstButtonLabel))
                }
                TextButton(onClick = { viewModel.onItineraryDelete(itinerary) }) {
                    Text(stringResource(ResourceIdsPrimary.secondButtonLabel))
                }
            }
            Divider()
        }
    }
}

/**
 * Asks before an itinerary goes: deleting it from this device, removing it from the account, or
 * offering both, as [actionState] says; nothing is shown for [ItinerariesViewModel.Action.Dismiss].
 */
@Composable
fun DeleteItineraryDialog(
    actionState: ItinerariesViewModel.Action,
    onDismiss: () -> Unit,
    deleteItinerary: (ItineraryModel.Owned) -> Unit,
    removeLogin: (ItineraryModel) -> Unit,
) {
    // Dismiss and any other non-ItineraryAction state return before anything is composed.
    val action = actionState as? ItinerariesViewModel.Action.ItineraryAction ?: return
    // This is null for a Shared model, which hides the device button below.
    val owned = action.model as? ItineraryModel.Owned
    val fromDevice = action !is ItinerariesViewModel.Action.ItineraryAction.RemoveOptions.RemoveFromAllDevices
    // For example, AllOptions on an Owned model shows both buttons, while RemoveFromAllDevices
    // shows only the account button; both also show Cancel.
    val fromAccount = action is ItinerariesViewModel.Action.ItineraryAction.RemoveOptions.AllOptions ||
        action is ItinerariesViewModel.Action.ItineraryAction.RemoveOptions.RemoveFromAllDevices
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.itineraries_delete_title)) },
        text = { Text(action.model.title) },
        buttons = {
            Column(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (fromDevice && owned != null) {
                    TextButton(onClick = { deleteItinerary(owned) }) { Text(stringResource(R.string.itineraries_delete_from_device)) }
                }
                if (fromAccount) {
                    // Receives the model whether it is Owned or Shared.
                    TextButton(onClick = { removeLogin(action.model) }) { Text(stringResource(R.string.itineraries_remove_from_account)) }
                }
                // Cancel calls the same onDismiss as tapping outside the dialog.
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
            }
        },
    )
}
