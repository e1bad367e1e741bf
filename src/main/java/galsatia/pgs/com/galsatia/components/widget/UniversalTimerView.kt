/*
 * Shows a countdown to endTime in day, hour and minute fields, with the day and minute sections
 * shown or hidden by the showDays and showMinutes layout attributes. setTimer derives endTime from
 * a number of seconds and draws the remaining time, but only startTimer begins ticking. startTimer
 * schedules a java.util.Timer whose CounterTask runs off the main thread and posts every view
 * update back through post. Once less than a minute is left, the task cancels the timer and either
 * restarts it with a shorter period or clears the fields and calls onFinished. The timer is
 * cancelled when the view leaves the window.
 */
package galsatia.pgs.com.galsatia.components.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.DetailsBinding
import java.time.Duration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Timer
import java.util.TimerTask
import logging.AppLogger
import app.res.ResourceIdsStyleable
import galsatia.pgs.com.galsatia.utils.TimeMath

class UniversalTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    var binding: DetailsBinding
    var showDays: Boolean = false
    var showMinutes: Boolean = false

    /**
     * Null means no countdown, so startTimer and updateCountdownText return at once.
     */
    var endTime: ZonedDateTime? = null
    private var callback: TimerCallback? = null
    /**
     * Each startTimer call replaces this, cancelling the previous timer first.
     */
    var timer: Timer? = null

    init {
        binding = DetailsBinding.inflate(LayoutInflater.from(context), this, true)

        // Both flags default to false, and recycle sits in finally so the TypedArray is released
        // even if a read throws.
        context.theme.obtainStyledAttributes(attrs, ResourceIdsStyleable.UniversalTimerView, 0, 0).apply {
            try {
                showDays = getBoolean(ResourceIdsStyleable.UniversalTimerView_showDays, false)
                showMinutes = getBoolean(ResourceIdsStyleable.UniversalTimerView_showMinutes, false)
            } finally {
                recycle()
            }
        }

        // Runs after the flags are read so the first visibility matches the XML attributes.
        updateViews()
    }

    private fun setTypefaces(vararg views: TextView) {
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Thin.ttf")
        views.forEach { it.typeface = typeface }
    }

    /**
     * Setting endTime to now rather than null makes later updateViews and updateCountdownText
     * calls treat the countdown as expired.
     */
    fun clearTimer() {
        endTime = TimeMath.currentDateTime()
        binding.daysText.text = "-"
        binding.hoursText.text = "-"
        binding.minutesText.text = "-"
        binding.secondsText.text = "-"

        timer?.cancel()
        timer?.purge()
    }

    fun updateViews() {
        setTypefaces(binding.daysText, binding.daysSeparator, binding.hoursText, binding.messageTitle, binding.minutesText, binding.minutesSeparator, binding.secondsText)
        binding.apply {
            // GONE frees the space, so hiding days or minutes collapses those sections instead of
            // leaving gaps.
            timeLayout.visibility = if (showDays) View.VISIBLE else HIDDEN_VISIBILITY
            daysSeparator.visibility = if (showDays) View.VISIBLE else HIDDEN_VISIBILITY

            minutesSeparator.visibility = if (showMinutes) View.VISIBLE else HIDDEN_VISIBILITY
            rateLayout.visibility = if (showMinutes) View.VISIBLE else HIDDEN_VISIBILITY

            // Shows dashes when there is no end time or it has already passed.
            if (null == endTime || !endTime!!.isAfter(ZonedDateTime.now())) {
                daysText.text = "-"
                hoursText.text = "-"
                minutesText.text = "-"
                secondsText.text = "-"
            }
        }
    }

    fun startTimer() {
        val current = TimeMath.currentDateTime()

        if (null == endTime) {
            return
        }
        AppLogger.log(viewClass, "valid until $endTime")
        if (!endTime!!.isAfter(ZonedDateTime.now())) {
            return
        }

        // A period of 60 000 ms is used while whole minutes remain; otherwise the remaining
        // seconds or milliseconds set one shorter period, never below 1 ms.
        val min = TimeMath.minutesBetween(current, endTime!!)
        val sec = TimeMath.secondsBetween(current, endTime!!)
        val period: Long = when {
            min > 0 -> {
                AppLogger.log(viewClass, "Have some minutes [$min]")
                60_000
            }
            sec > 0 -> {
                AppLogger.log(viewClass, "Only seconds [$sec]")
                TimeMath.convertToMillis(sec)
            }
            else -> maxOf(1L, Duration.between(current, endTime!!).toMillis())
        }

        if (period > 0) {
            // The task counts down from sec; with sec = 200 it reads 140, then 80, then 20, which
            // is below 60 and triggers a restart with the shorter period.
            val task = CounterTask(sec)

            // Cancelling the old timer keeps two schedules from posting updates to the same view.
            if (null != timer) {
                AppLogger.log(viewClass, "Timer CANCEL old timer")
                timer!!.cancel()
                timer!!.purge()
            }
            AppLogger.log(viewClass, "Timer START [period: $period, minutes: $min, seconds: $sec]")
            timer = Timer()
            // The first run comes one full period after scheduling and repeats at the same
            // interval.
            timer!!.schedule(task, period, period)
        }
    }

    fun updateCountdownText() {
        if (null == endTime) {
            return
        }

        if (!endTime!!.isAfter(ZonedDateTime.now())) {
            binding.hoursText.text = "0"
            binding.minutesText.text = "00"
        } else {
            val current = TimeMath.currentDateTime()
            // Subtracting the current hour and minute leaves the remaining time in the clock
            // fields; 15:40 minus 13:25 gives 2 and 15. Whole days go to the days field; seconds are not counted.
            val diff = endTime!!.minusHours(current.hour.toLong()).minusMinutes(current.minute.toLong())
            if (showDays) {
                // toDays drops partial days, so 1 day 3 hours left shows 1.
                binding.daysText.text = Duration.between(current.truncatedTo(ChronoUnit.MINUTES), endTime!!.truncatedTo(ChronoUnit.MINUTES)).toDays().toString()
            }

            binding.hoursText.text = diff.hour.toString()
            // Minutes are padded to two digits, so 5 shows as 05.
            binding.minutesText.text = String.format("%02d", diff.minute)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops tasks from posting to a detached view; clearing the field lets startTimer build a
        // fresh timer later.
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    fun setCallback(callback: TimerCallback) {
        this.callback = callback
    }

    /**
     * Only sets endTime and redraws; startTimer must be called separately to start ticking.
     */
    fun setTimer(seconds: Long) {
        endTime = TimeMath.addSeconds(TimeMath.currentDateTime(), seconds)
        if (null != endTime) {
            AppLogger.log(viewClass, "SET TIMER: $seconds = ${endTime!!.hour} : ${endTime!!.minute}")
            binding.hoursText.text = endTime!!.hour.toString()
            binding.minutesText.text = String.format("%02d", endTime!!.minute)
        }
        updateCountdownText()
    }

    // Moves currentSeconds by stepMinutes on every tick; below one minute the timer is restarted or stopped
    inner class CounterTask(var currentSeconds: Long = 0, val stepMinutes: Int = -1) : TimerTask() {
        /**
         * Runs on the Timer thread, so views are touched only inside post, which queues work on
         * the UI thread.
         */
        override fun run() {
            AppLogger.log(viewClass, "CounterTask - current: $currentSeconds, next: ${currentSeconds + stepMinutes * 60}")

            currentSeconds += stepMinutes * 60
            if (currentSeconds < 60) {
                post { onMinuteTick(this, this@UniversalTimerView) }
            } else {
                post { refreshUi(this@UniversalTimerView) }
            }
        }

        /**
         * currentSeconds at or below zero ends the countdown; a positive value restarts
         * startTimer, which computes a shorter period from the real time left.
         */
        fun onMinuteTick(task: CounterTask, thisView: UniversalTimerView) {
            AppLogger.log(viewClass, "Less than a minute [${task.currentSeconds}]")

            thisView.run {
                timer?.cancel()
                timer?.purge()

                if (task.currentSeconds <= 0) {
                    AppLogger.log(viewClass, "Timer STOP")
                    clearTimer()
                    callback?.onFinished()
                } else {
                    AppLogger.log(viewClass, "Timer RESTART")
                    startTimer()
                }
                updateCountdownText()
            }
        }

        /**
         * Redraws the remaining time without touching the schedule.
         */
        fun refreshUi(thisView: UniversalTimerView) {
            AppLogger.log(viewClass, "Timer REFRESH UI")
            thisView.run {
                updateCountdownText()
            }
        }
    }

    interface TimerCallback {
        /**
         * Called on the UI thread from onMinuteTick, after clearTimer has already reset the
         * fields.
         */
        fun onFinished()
    }

    companion object {
        val viewClass = UniversalTimerView::class.java
        const val HIDDEN_VISIBILITY = View.GONE
    }

}
