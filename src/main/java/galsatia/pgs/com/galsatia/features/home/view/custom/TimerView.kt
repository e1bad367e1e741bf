/*
 * Shows a trip timer in an inflated detail layout: before the start instant, a once-per-second
 * countdown of days, hours, minutes and seconds; from then on, a footer with the current trip day
 * or a closing message. startRangeTimer and startItineraryTimer turn the dates into epoch millis,
 * cancel any running timers, and pick between CountdownTask on firstTimer and DaysLeftTask on
 * dayTimer. Both tasks run on java.util.Timer threads and hand every view change to the UI thread
 * through post. When the countdown reaches zero it starts the day timer if the end has not passed,
 * and timerLocked keeps repeated ticks from posting the same switch twice.
 */
package galsatia.pgs.com.galsatia.features.home.view.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.db.Itinerary
import app.documents.getDayIndex
import app.res.ResourceIdsPrimary
import app.ui.binding.DetailBinding
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.Duration
import java.time.ZoneId
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: DetailBinding
    /**
     * Timer for CountdownTask; replaced by each start call and cancelled when the countdown ends
     * or the view detaches.
     */
    internal var firstTimer: Timer? = null
    private var dayTimer: Timer? = null
    /**
     * Set while a switch posted to the UI thread is still pending, so the next tick does not post
     * it again; the posted code clears it.
     */
    internal var timerLocked = false

    init {
        binding = DetailBinding.inflate(LayoutInflater.from(context), this)
        applyTypefaces()
    }

    private fun applyTypefaces() {
        val fonts = arrayOf(
            binding.textDays,
            binding.textHours,
            binding.textMinutes,
            binding.textSeconds,
            binding.timeText,
            binding.locationText,
            binding.priceText
        )
        setTypefaces(*fonts)
    }

    private fun setTypefaces(vararg views: TextView) {
        // Loads the thin Roboto asset once and shares that Typeface across every passed view.
        val thin = Typeface.createFromAsset(context.assets, "fonts/Roboto-Thin.ttf")
        for (view in views) {
            view.typeface = thin
        }
    }

    // Counts down to the start date, refreshing once per second.
    inner class CountdownTask(
        val startMillis: Long,
        val endMillis: Long,
        val timeZone: String
    ) : TimerTask() {
        override fun run() {
            val currentTime = TimeMath.currentDateTime()
            val startDateTime = TimeMath.localDateTime(startMillis)
            val timeToStart = Duration.between(currentTime, startDateTime)
            // Positive only while the start is still ahead; at or after it the else branch ends
            // the countdown.
            if (timeToStart.seconds > 0) {
                // Each field is a total minus the next larger unit: for 90,061 s left, toDays is
                // 1, toHours 25 so hh is 1, toMinutes 1501 so min is 1501 - 60*25 = 1, and ss is
                // 90,061 - 60*1501 = 1.
                val dd = timeToStart.toDays()
                val hh = timeToStart.toHours() - 24 * dd
                val mijn = timeToStart.toMinutes()
                // sec holds total hours, not seconds; it only strips whole hours from the minute
                // total.
                val sec = timeToStart.toHours()
                val min = mijn - 60 * sec
                val ss = timeToStart.seconds - 60 * mijn
                val showDays = dd
                val showHours = TimeMath.formatTimeText(hh)
                val showMinutes = TimeMath.formatTimeText(min)
                val showSeconds = TimeMath.formatTimeText(ss)
                // The task runs on the Timer thread, so the text update is posted to the view's UI
                // thread.
                post {
                    updateTexts(showDays, showHours, showMinutes, showSeconds)
                }
            } else if (!isTimerLocked()) {
                // Locked before posting so ticks that fire before onCountdownEnd runs skip this
                // branch.
                timerLocked = true
                post {
                    onCountdownEnd()
                }
            }
        }

        private fun updateTexts(dd: Long, hh: String, mm: String, ss: String) {
            binding.textDays.text = dd.toString()
            binding.textHours.text = hh
            binding.textMinutes.text = mm
            binding.textSeconds.text = ss
            binding.detailsLayout.visibility = View.VISIBLE
            binding.footerText.visibility = View.GONE
        }

        private fun onCountdownEnd() {
            val time = System.currentTimeMillis()
            // The day timer starts only if the end has not passed; it gets no message, so a later
            // showMessage hides the footer.
            if (time <= endMillis) {
                startDaysTimer(startMillis, endMillis, timeZone)
            }
            binding.detailsLayout.visibility = View.GONE
            binding.footerText.visibility = View.VISIBLE
            // Cancelling here stops further ticks; purge drops the cancelled task from the timer
            // queue.
            firstTimer?.cancel()
            firstTimer?.purge()
            timerLocked = false
        }
    }

    // Shows the current day of the trip while between the start and end dates.
    inner class DaysLeftTask(
        private val startMillis: Long,
        private val endMillis: Long,
        private val timeZone: String,
        private val message: String?
    ) : TimerTask() {
        override fun run() {
            val totalDays = TimeMath.daysBetween(startMillis, endMillis)
            val daysLeft = TimeMath.daysBetween(System.currentTimeMillis(), endMillis)
            // Acts only when the days left fall within the trip length; a larger count leaves the
            // view as it is on this tick.
            if (daysLeft in 0..totalDays) {
                val day = getDayIndex(startMillis, endMillis, timeZone, System.currentTimeMillis())
                // A positive index shows that day number; otherwise showMessage hides the footer
                // and stops the day timer.
                if (day > 0) {
                    post { showDaysLeft(day) }
                } else {
                    showMessage()
                }
            } else if (daysLeft < 0) {
                showMessage(message)
            }
        }

        private fun showDaysLeft(day: Int) {
            val dayText = resources.getString(ResourceIdsPrimary.dayNumberFormat, day)
            binding.footerText.text = dayText
            binding.footerText.visibility = View.VISIBLE
        }
    }

    /**
     * dates holds start and end epoch millis; footer reaches only a day timer started here, not
     * one started after a countdown.
     */
    fun startRangeTimer(dates: Pair<Long, Long>, footer: String?) {
        val zoneId = ZoneId.systemDefault()
        val startMillis = toZonedMillis(dates.first, zoneId)
        val endMillis = toZonedMillis(dates.second, zoneId)
        val time = System.currentTimeMillis()
        firstTimer?.cancel()
        firstTimer = null
        dayTimer?.cancel()
        dayTimer = null
        if (time < startMillis) {
            binding.footerText.visibility = View.GONE
            firstTimer = Timer()
            val timeZone = TimeZone.getDefault().id
            val calendarTask = CountdownTask(startMillis, endMillis, timeZone)
            firstTimer!!.schedule(calendarTask, 0L, 1000L)
        } else {
            binding.detailsLayout.visibility = View.GONE
            val timeZone = TimeZone.getDefault().id
            startDaysTimer(startMillis, endMillis, timeZone, footer)
        }
    }

    fun startItineraryTimer(itinerary: Itinerary) {
        // Any missing zone or date hides the whole layout and leaves running timers untouched.
        if (itinerary.timeZone == null || itinerary.departureDate == null || itinerary.returnDate == null) {
            binding.root.visibility = View.GONE
        } else {
            // Both dates use the itinerary's own zone id, while startRangeTimer uses the system
            // default.
            val startMillis = toZonedMillis(
                TimeMath.getDepartureDateInMillis(itinerary)!!,
                TimeMath.timeZoneId(itinerary)
            )
            val endMillis = toZonedMillis(
                TimeMath.getReturnDateInMillis(itinerary)!!,
                TimeMath.timeZoneId(itinerary)
            )
            val time = System.currentTimeMillis()
            // Cancelling earlier timers first keeps a repeated call from leaving two tasks
            // updating the same views.
            firstTimer?.cancel()
            firstTimer = null
            dayTimer?.cancel()
            dayTimer = null
            if (time < startMillis) {
                binding.footerText.visibility = View.GONE
                firstTimer = Timer()
                val calendarTask = CountdownTask(startMillis, endMillis, itinerary.timeZone)
                firstTimer!!.schedule(calendarTask, 0L, 1000L)
            } else {
                binding.detailsLayout.visibility = View.GONE
                startDaysTimer(startMillis, endMillis, itinerary.timeZone)
            }
        }
    }

    private fun startDaysTimer(startMillis: Long, endMillis: Long, timeZone: String, message: String? = null) {
        // Cancels any previous day timer first, so its DaysLeftTask stops ticking.
        dayTimer?.cancel()
        dayTimer = null
        dayTimer = Timer()
        val calendarTask = DaysLeftTask(startMillis, endMillis, timeZone, message)
        dayTimer!!.schedule(calendarTask, 0L, 1000L)
    }

    private fun toZonedMillis(millis: Long, zoneId: ZoneId): Long {
        val zonedDateTime = TimeMath.zonedDateTime(millis, zoneId)
        return zonedDateTime.toInstant().toEpochMilli()
    }

    private fun showMessage(message: String? = null) {
        // Skips while a previous message is still pending on the UI thread.
        if (!timerLocked) {
            timerLocked = true
            post {
                applyMessage(message)
            }
        }
    }

    private fun applyMessage(message: String?) {
        binding.detailsLayout.visibility = View.GONE

        if (message != null) {
            binding.footerText.text = message
            binding.footerText.visibility = View.VISIBLE
        } else {
            binding.footerText.visibility = View.GONE
        }

        // Stops the day timer after the final message, then unlocks so later calls can post again.
        dayTimer?.cancel()
        dayTimer?.purge()
        timerLocked = false
    }

    fun isTimerLocked() = timerLocked

    fun isShowing(): Boolean {
        // isShown also needs every ancestor visible, so this is false when the whole layout is
        // hidden.
        return binding.detailsLayout.isShown || binding.footerText.isShown
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops both timers when the view leaves the window so no task keeps posting to a detached
        // view.
        firstTimer?.cancel()
        firstTimer?.purge()
        firstTimer = null

        dayTimer?.cancel()
        dayTimer?.purge()
        dayTimer = null
    }

    companion object
}
