/*
 * Runs a screen where the user picks a duration on a 24-hour time picker, sees the resulting end
 * time and a countdown, and sends the choice to DoNotDisturbViewModel, or toggles a status using
 * the current time. onCreate inflates the binding, wires the listeners, subscribes to the view
 * model's status, room number and error LiveData, and only then starts loading. Each status
 * emission goes through showStatus, which either shows the active state with a running timer until
 * its end or resets the picker form. The timer's finish callback clears the status and resets the
 * form the same way. Both button actions run only when NetworkMonitor reports internet access, and
 * the Rx subscription is held in a CompositeDisposable that onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.dnd.view

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.room.EmptyResultSetException
import base.BaseActivity
import com.bumptech.glide.RequestBuilder
import app.ui.binding.TimePickerScreenBinding
import dev.chrisbanes.insetter.applyInsetter
import app.dnd.DndItem
import app.utils.EventObserver
import helpers.DialogHelper
import helpers.ToolbarHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.ZonedDateTime
import logging.AppLogger
import app.login.NetworkMonitor
import app.res.AppColors
import app.res.ResourceIdsFirst
import app.res.ResourceIdsFourth
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsSecondary
import rx.BaseObserver
import screens.ScreenType
import ui.hideKeyboard
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView
import galsatia.pgs.com.galsatia.features.dnd.model.DoNotDisturbViewModel
import galsatia.pgs.com.galsatia.utils.TimeMath

class DoNotDisturbActivity : BaseActivity() {

    companion object {
        val activityClass: Class<*> = DoNotDisturbActivity::class.java
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) = context.startActivity(Intent(context, DoNotDisturbActivity::class.java))
    }

    private lateinit var binding: TimePickerScreenBinding

    private val viewModel: DoNotDisturbViewModel by viewModels()
    /**
     * Holds the image subscription added in loadImage's onSubscribe, so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Runs on every picker change. It turns hours and minutes into seconds for the timer (1:30
     * gives 5400) and updates the end-time text and limit check through updateTimeDisplay.
     */
    private val onTimeChanged = TimePicker.OnTimeChangedListener { _, hours, minutes ->
        binding.input.clearFocus()
        val hour = hours.toLong()
        val minute = minutes.toLong()
        updateTimeDisplay(hour, minute)
        val totalSeconds = hour * 3600L + minute * 60L
        binding.timer.setTimer(totalSeconds)
    }

    private fun bindListeners() {
        setupToolbar()

        // Returning false only clears focus and leaves the editor's default action handling in
        // place.
        binding.input.setOnEditorActionListener { _, _, _ ->
            binding.input.clearFocus()
            false
        }

        binding.timer.setOnClickListener {
            hideKeyboard()
            binding.input.clearFocus()
            // The picker toggles between visible and gone only while no status is active. Once a
            // status shows, tapping the timer just hides the keyboard.
            if (!viewModel.hasStatus) {
                binding.timePicker.visibility = if (binding.timePicker.visibility == View.GONE) View.VISIBLE else View.GONE
            }
        }
        // When the countdown ends, the view model status is cleared and showStatus() with null
        // resets the form.
        binding.timer.setCallback(object : UniversalTimerView.TimerCallback {
            override fun onFinished() {
                viewModel.clearStatus()
                showStatus()
            }
        })
        binding.timePicker.setIs24HourView(true)
        // The picker starts at 0:01, a one-minute duration. showStatus resets it to the same
        // values.
        binding.timePicker.hour = 0
        binding.timePicker.minute = 1
        binding.timePicker.setOnTimeChangedListener(onTimeChanged)

        // cancelButton saves the picked duration through saveReminder, and confirmButton calls
        // setNowTime. Both are guarded by runIfEnabled.
        binding.cancelButton.setOnClickListener { runIfEnabled { saveReminder(it) } }
        binding.confirmButton.setOnClickListener { runIfEnabled { setNowTime(it) } }
    }

    private fun loadImage() {
        // The background image request is built on the io scheduler and applied into mtIcon on the
        // main thread.
        itineraryHolder.getItineraryImage().getBackgroundImage(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<*>>() {
                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<*>) {
                    fileDrawableRequestBuilder.into(binding.mtIcon)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun loadData() {
        // These calls return nothing here. Their results arrive through the LiveData that
        // observeViewModel subscribes to before this runs.
        loadImage()
        viewModel.loadTimeWindow()
        viewModel.loadStatusForToday()
        viewModel.loadRoomNumber(ScreenType.DONOTDISTURB)
    }

    private fun observeViewModel() {
        viewModel.statusLiveData.observe(this) { status ->
            showStatus(status)
        }
        viewModel.roomNumberLiveData.observe(this) { roomNumber ->
            title = roomNumber
        }
        // Errors come as a pair of string resource and throwable. An EmptyResultSetException is
        // skipped, so an empty query result shows no toast and logs nothing.
        viewModel.errorLiveData.observe(this, EventObserver { errorGroup ->
            if (errorGroup.second !is EmptyResultSetException) {
                Toast.makeText(this, getString(errorGroup.first), Toast.LENGTH_SHORT).show()
                AppLogger.logException(errorGroup.second)
            }
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.included.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        // Margins for the status and navigation bars are needed because onCreate turns off decor
        // fitting of system windows.
        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                margin()
            }
        }
    }

    fun runIfEnabled(function: () -> Unit) {
        // Without internet a toast is shown and the function is never invoked, so the tapped
        // button stays enabled.
        if (!NetworkMonitor.hasInternetAccess()) {
            Toast.makeText(this, ResourceIdsPrimary.noInternetConnection, Toast.LENGTH_SHORT).show()
        } else {
            function.invoke()
        }
    }

    fun setNowTime(view: View) {
        // Disables the tapped view at once so repeated taps can't toggle twice. The active branch
        // of showStatus enables confirmButton again.
        view.isEnabled = false
        val timeNow = TimeMath.convertFromMillis(System.currentTimeMillis())
        viewModel.toggleDoNotDisturb(timeNow)
    }

    fun saveReminder(button: View) {
        // Posted, so the button is disabled after the current click finishes. updateTimeDisplay
        // enables it again when a new pick is within the limit.
        button.post({ button.isEnabled = false })
        // The duration comes from the picker: 2:15 gives 8100 seconds. It is sent with the current
        // time and the input text.
        var totalSeconds = binding.timePicker.hour * 3600L
        totalSeconds += binding.timePicker.minute * 60L
        val x = TimeMath.convertFromMillis(System.currentTimeMillis())
        viewModel.observeRoomDetails(x, totalSeconds, binding.input.text.toString())
    }

    fun showStatus(response: DndItem? = null) {
        if (response != null) {
            // -1 means no fixed end time; the end is start plus duration
            val timeEnd = TimeMath.localDateTime(if (response.validUntil == -1L) TimeMath.convertToMillis(response.requestedAt + response.time) else TimeMath.convertToMillis(response.validUntil))
            // A status whose end is still in the future shows the active layout. Otherwise it is
            // cleared and execution falls through to the form reset.
            if (timeEnd.isAfter(ZonedDateTime.now())) {
                binding.row3.visibility = View.GONE
                binding.row4.visibility = View.VISIBLE
                binding.title.visibility = View.INVISIBLE
                binding.label.text = response.roomNumber
                val dTimeNow = TimeMath.currentDateTime()
                // When there is no fixed end (-1), the value text is disabled and shows the
                // disabled-state string.
                if (response.validUntil == -1L) {
                    binding.value.isEnabled = false
                    binding.value.text = getString(ResourceIdsPrimary.valueDisabledText)
                } else {
                    binding.value.isEnabled = true
                    binding.value.text = getString(ResourceIdsPrimary.valueEnabledText)
                }
                // Remaining seconds until the end. The hint and footer both show now plus these
                // seconds, which is the end time itself.
                val seconds = TimeMath.secondsBetween(dTimeNow, timeEnd)
                binding.cancelButton.visibility = View.INVISIBLE
                binding.row1.visibility = View.VISIBLE
                binding.confirmButton.isEnabled = true
                binding.timePicker.visibility = View.GONE
                binding.row5.visibility = View.VISIBLE
                binding.hint.text = TimeMath.printMediumDate(TimeMath.addSeconds(dTimeNow, seconds))
                val timeEndRemaining = TimeMath.addSeconds(dTimeNow, seconds)
                binding.footer.text = String.format("%d : %02d", timeEndRemaining.hour, timeEndRemaining.minute)
                binding.timer.setTimer(seconds)
                binding.timer.startTimer()
                // Returning here skips the form reset below.
                return
            }
            // An expired status is cleared in the view model before the form is reset.
            viewModel.clearStatus()
        }
        binding.timer.clearTimer()

        binding.timePicker.visibility = View.GONE

        binding.row3.visibility = View.VISIBLE
        binding.row4.visibility = View.GONE
        binding.title.visibility = View.VISIBLE

        binding.row5.visibility = View.INVISIBLE

        binding.input.setText(null)

        // The listener is detached while the picker is reset, so setting hour and minute doesn't
        // fire onTimeChanged. That call would show row5 again and re-run the limit check.
        binding.timePicker.setOnTimeChangedListener(null)
        binding.timePicker.hour = 0
        binding.timePicker.minute = 1
        binding.timePicker.setOnTimeChangedListener(onTimeChanged)

        binding.cancelButton.visibility = View.VISIBLE
        // Stays disabled until a picker change passes the limit check in updateTimeDisplay.
        binding.cancelButton.isEnabled = false
        binding.row1.visibility = View.INVISIBLE
    }

    fun updateTimeDisplay(hours: Long, minutes: Long) {
        val currentTime = TimeMath.currentDateTime()
        if (binding.row5.visibility != View.VISIBLE) {
            binding.row5.visibility = View.VISIBLE
        }
        val startTime = currentTime.hour * 60L + currentTime.minute
        val selectedTime = hours * 60L + minutes
        val totalTime = startTime + selectedTime
        val configuredTime = viewModel.totalMinutes
        val nextDayConfiguredTime = viewModel.totalMinutes + 1440L
        // The window end comes from viewModel.totalMinutes as minutes since midnight. If now is
        // before it, the selection may not pass it today. If now is at or after it, the limit
        // moves to the same time tomorrow (+1440). Example: end 22:00 = 1320, now 21:30 = 1290,
        // pick 1:00 → 1350 > 1320, so the limit is exceeded.
        if ((startTime < configuredTime && totalTime > configuredTime) || (startTime >= configuredTime && totalTime > nextDayConfiguredTime)) {
            binding.caption.text = getString(ResourceIdsPrimary.timeLimitExceeded, viewModel.hours, viewModel.minutes)
            binding.caption.visibility = View.VISIBLE
            binding.footer.setTextColor(getColor(AppColors.warningText))
            binding.cancelButton.isEnabled = false
        } else {
            val secondaryColor: Int
            // The secondary text color is read from the theme attribute, with -1 as the fallback.
            // The TypedArray must be recycled after use.
            val typedArray: TypedArray = theme.obtainStyledAttributes(ResourceIdsSecondary.baseTheme, intArrayOf(android.R.attr.textColorSecondary))
            secondaryColor = typedArray.getColor(0, -1)
            typedArray.recycle()
            binding.caption.visibility = View.INVISIBLE
            binding.footer.setTextColor(secondaryColor)
            binding.cancelButton.isEnabled = true
        }
        // End time is now plus the chosen duration. At 21:30 with 1:00 picked, the footer shows
        // "22 : 30" and the hint shows the same moment as a medium date.
        var timeEnd = TimeMath.addHours(currentTime, hours)
        timeEnd = TimeMath.addMinutes(timeEnd, minutes)
        binding.footer.text = String.format("%d : %02d", timeEnd.hour, timeEnd.minute)
        binding.hint.text = TimeMath.printMediumDate(TimeMath.addMinutes(TimeMath.addHours(currentTime, hours), minutes))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge. The insetter in setupToolbar restores the bar margins.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        binding = TimePickerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindListeners()
        observeViewModel()
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIdsFourth.doNotDisturbMenu, menu)
        // Defers to the superclass result after inflating the menu.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Disposing first stops the image callback from writing into the binding. clearTimer stops
        // the countdown.
        disposables.dispose()
        binding.timer.clearTimer()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIdsFirst.actionInfo) {
            DialogHelper.show(this, getString(ResourceIdsPrimary.infoText))
            // When the info item is tapped, passes a category and action resource pair to the view
            // model. onResume passes the screen pair in the same way.
            viewModel.setRoomLabel(ResourceIdsPrimary.trackingMenuCategory, ResourceIdsPrimary.trackingMenuAction)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        viewModel.setRoomLabel(ResourceIdsPrimary.trackingScreenCategory, ResourceIdsPrimary.trackingScreenAction)
    }
}
