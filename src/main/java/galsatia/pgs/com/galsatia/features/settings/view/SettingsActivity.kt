/*
 * Renders a settings form from the view model's UI state and sends the user's actions back to it.
 * onCreate inflates the binding, starts observation and then wires the fixed views. A coroutine
 * collects the state flow while the activity is started, and LiveData observers drive a loading
 * dialog, toast-and-log messages and the jump to login. A shared flag keeps state-driven writes to
 * the notification switch from being reported back as user changes. Notes, dates and details cards
 * are shown or hidden from each loaded state.
 */
package galsatia.pgs.com.galsatia.features.settings.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseActivity
import app.ui.binding.ScrollViewFormBinding
import helpers.DialogHelper
import app.utils.EventObserver
import app.login2.FormMode
import app.asset.CurrentItineraryData
import kotlinx.coroutines.launch
import logging.AppLogger
import app.db.Itinerary
import app.res.ResourceIdsPrimary as res
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.settings.SettingsViewModel
import galsatia.pgs.com.galsatia.features.settings.SettingsViewModel.SettingsEvent
import galsatia.pgs.com.galsatia.features.settings.SettingsViewModel.UiState

class SettingsActivity : BaseActivity() {

    private val viewModel: SettingsViewModel by viewModels()
    private var loadingDialog: AlertDialog? = null
    /**
     * True only while the collector writes toggleSwitch.isChecked; the switch listener in
     * setupViews checks it, so a state update does not call enableUpdates.
     */
    private var isBindingState = false

    private lateinit var binding: ScrollViewFormBinding

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollViewFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
        setupViews()
        // savedInstanceState is null only on a fresh creation, so the create message is not
        // repeated after recreation; onResume also runs on first launch, so a fresh start sends
        // both messages.
        if (savedInstanceState == null) {
            viewModel.notifyUser(res.createMessageTitle, res.createMessageText)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.notifyUser(res.resumeMessageTitle, res.resumeMessageText)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarts on each start, so views
            // are only written while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    if (it is UiState.DataLoaded) {
                        isBindingState = true
                        binding.toggleSwitch.isChecked = it.areNotificationsEnabled
                        isBindingState = false
                        binding.switchCard.visibility =
                            if (it.itineraryData.itinerary.isOperatorUserFeatureNotifications) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        bindNotes(it.itineraryData.itinerary, it.name)
                        if (it.showStayCards) {
                            bindItinerary(it.itineraryData)
                        }
                        val email = it.email
                        if (email != null) {
                            binding.cardFooter.text = String.format(getString(res.authUserFormat), email)
                            // Tapping the subtitle calls removeUserSafely at once, while tapping
                            // the card body first asks for confirmation and then calls removeUser.
                            binding.switchSubtitle.setOnClickListener {
                                viewModel.removeUserSafely()
                            }
                            binding.cardBody.setOnClickListener {
                                showDeleteDialog()
                            }
                        }
                        // The account card is visible only when the state carries an email, the
                        // same case in which its footer text and click listeners are set.
                        binding.firstCard.visibility = if (email != null) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else if (it == UiState.InProgress) {
                        // Nothing is shown while in progress
                    }
                }
            }
        }
        // The dialog is created on the first true value and then reused; later values only toggle
        // its visibility, and a false value before any dialog exists does nothing.
        viewModel.loading.observe(this) {
            val dialog = loadingDialog
            if (dialog != null) {
                DialogHelper.setVisible(dialog, it)
            } else if (it) {
                loadingDialog = DialogHelper.createMessageDialog(getString(res.loadingMessage), this)
            }
        }
        // Each message is a pair of a string resource and an optional throwable; without a
        // throwable, an exception built from the message text is logged, so every message is both
        // shown and logged.
        viewModel.messages.observe(this, EventObserver {
            Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
            AppLogger.logError(
                it.second ?: Exception(getString(it.first))
            )
        })
        viewModel.loginState.observe(this, EventObserver {
            if (it == SettingsEvent.Login) {
                LoginActivity.startClearTask(this)
            }
        })
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setTitle(res.deleteDialogTitle)
            .setPositiveButton(res.deleteDialogConfirm) { _, _ ->
                viewModel.removeUser()
            }.setNegativeButton(res.cancel, null).show()
    }

    private fun bindNotes(itinerary: Itinerary, notes: String?) {
        if (notes == null) {
            binding.notesCard.visibility = View.GONE
            return
        } else {
            binding.notesCard.visibility = View.VISIBLE
            binding.notesInput.setText(notes)
            // The field starts unfocusable so it does not take focus when the screen opens; the
            // touch listener makes it focusable on the first touch and returns false so the touch
            // is still handled normally.
            binding.notesInput.isFocusable = false
            binding.notesInput.setOnTouchListener { view, _ ->
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                false
            }
            // Saves the notes when the keyboard action or Enter is pressed
            binding.notesInput.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.action == KeyEvent.ACTION_DOWN &&
                            event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    // Saves against the itinerary captured when the notes were bound, not a later
                    // state's itinerary.
                    viewModel.saveItinerary(
                        itinerary,
                        binding.notesInput.text.toString()
                    )
                    // Returning false after saving leaves the action to default handling; every
                    // other action returns true and is consumed here.
                    false
                } else {
                    true
                }
            }
        }
    }

    private fun bindItinerary(data: CurrentItineraryData) {
        bindDetailsCard(data.itinerary.timeZone)
        val stayData = data.stayData
        // Without stay data only the details card is bound.
        if (stayData !=null) {
            val hasDates = stayData.startTimestamp != null &&
                    stayData.endTimestamp != null
            // The dates card needs both stay dates; the details card above is
            // bound whenever stay cards are shown.
            if (hasDates) {
                bindDatesCard(data.itinerary.timeZone)
            }
        }
    }

    private fun bindDatesCard(timeZoneId: String?) {
        // Inside with, this is the section binding, so the listener names this@SettingsActivity to
        // pass the activity as the context.
        with(binding.bottomSection) {
            root.visibility = View.VISIBLE
            value.text = getString(res.datesCardValue)
            subtitle.text = getString(res.datesCardSubtitle)
            title.text = getString(res.datesCardButton)
            title.setOnClickListener {
                // The itinerary's time zone is passed so the login screen's date pickers use it.
                LoginActivity.startWithFormMode(this@SettingsActivity, FormMode.DATES, timeZoneId)
            }
        }
    }

    private fun bindDetailsCard(timeZoneId: String?) {
        with(binding.topSection) {
            root.visibility = View.VISIBLE
            value.text = getString(res.detailsCardValue)
            subtitle.text = getString(res.detailsCardSubtitle)
            title.text = getString(res.detailsCardButton)
            title.setOnClickListener {
                LoginActivity.startWithFormMode(this@SettingsActivity, FormMode.DETAILS, timeZoneId)
            }
        }
    }


    private fun setupViews() {
        // Asks for focus on the notes field when the views are wired; bindNotes later makes the
        // field unfocusable until it is touched.
        binding.notesInput.requestFocus()
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isBindingState) {
                viewModel.enableUpdates(isChecked)
            }
        }
        // The version text is fixed in code. takeLast(3) on "40202002" gives "002", so the header
        // reads "build 002".
        binding.titleText.text = "v. 4.2.2"
        binding.cardHeader.text =
            "build " + "40202002".takeLast(3)

        // Built from the running device, for example "Android 14 Api 34".
        binding.switchTitle.text = "Android ${Build.VERSION.RELEASE}" +
                " Api " + "${Build.VERSION.SDK_INT}"
    }
}
