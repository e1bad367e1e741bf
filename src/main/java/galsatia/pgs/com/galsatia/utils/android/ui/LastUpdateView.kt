/*
 * Custom FrameLayout that shows how long ago data was last updated, with an optional refresh icon
 * that turns into a progress bar while loading. Construction inflates the child layout first and
 * then reads the XML attributes, which write into those inflated views. startAutoUpdate stores a
 * timestamp and starts a Timer whose task posts freshly formatted text to the UI thread every ten
 * seconds. Detaching from the window cancels that timer. formatElapsed shows only the largest
 * non-zero unit out of days, hours and minutes.
 */
package galsatia.pgs.com.galsatia.utils.android.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.AppColors
import res.ResourceIdsDimension
import res.ResourceIdsLayout
import res.ResourceIdsPlurals
import res.ResourceIdsString
import app.res.ResourceIdsStyleable
import res.ResourceIdsView
import java.util.Timer
import java.util.TimerTask
import galsatia.pgs.com.galsatia.utils.TimeMath

class LastUpdateView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_SIZE = 8
    }

    private lateinit var lastUpdateTextView: TextView
    private lateinit var refreshIcon: ImageView
    private lateinit var refreshProgressBar: ProgressBar

    /**
     * The Timer runs tasks on its own background thread, which reads lastUpdateMillis, while the
     * UI thread writes it in startAutoUpdate.
     */
    private var timer: Timer? = null
    private var lastUpdateMillis: Long? = null

    /**
     * The order matters here: applyAttributes touches the lateinit views, and they throw if
     * inflateViews has not run yet.
     */
    init {
        inflateViews()
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIdsStyleable.LastUpdateView)
        // Only attributes actually set in XML are visited, so an unset attribute keeps the
        // inflated layout's value, not the fallback passed to getColor or getDimension.
        for (i in 0 until typedArray.indexCount) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                ResourceIdsStyleable.LastUpdateView_refreshPossibility -> {
                    val refresh = typedArray.getBoolean(attr, false)
                    setRefreshPossibility(refresh)
                }
                ResourceIdsStyleable.LastUpdateView_textColor -> {
                    lastUpdateTextView.setTextColor(typedArray.getColor(attr, ContextCompat.getColor(context, AppColors.lastUpdateText)))
                }
                ResourceIdsStyleable.LastUpdateView_textSize -> {
                    val textSize = typedArray.getDimension(attr, resources.getDimension(ResourceIdsDimension.lastUpdateTextSize))
                    // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                    // being scaled a second time.
                    lastUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
            }
        }
        // TypedArray must be recycled after use.
        typedArray.recycle()
    }

    private fun inflateViews() {
        View.inflate(context, ResourceIdsLayout.viewLastUpdate, this)
        lastUpdateTextView = findViewById(ResourceIdsView.lastUpdateText)
        refreshIcon = findViewById(ResourceIdsView.refreshIcon)
        refreshProgressBar = findViewById(ResourceIdsView.refreshProgressBar)
    }

    private fun setRefreshPossibility(possible: Boolean) {
        if (possible) {
            refreshIcon.visibility = View.VISIBLE
            refreshProgressBar.visibility = View.GONE
        } else {
            refreshIcon.visibility = View.GONE
            refreshProgressBar.visibility = View.GONE
        }
    }

    fun showLoading() {
        lastUpdateTextView.isEnabled = false
        refreshIcon.visibility = View.GONE
        refreshProgressBar.visibility = View.VISIBLE
    }

    /**
     * This shows the refresh icon whatever setRefreshPossibility chose earlier.
     */
    fun hideLoading() {
        lastUpdateTextView.isEnabled = true
        refreshIcon.visibility = View.VISIBLE
        refreshProgressBar.visibility = View.GONE
    }

    /**
     * The text is set at once, and any earlier timer is cancelled before a new one is made, so
     * repeated calls leave a single schedule. With a delay of 0 the first run happens right away
     * and then every 10,000 ms.
     */
    fun startAutoUpdate(lastUpdateMillis: Long) {
        lastUpdateTextView.text = formatElapsed(lastUpdateMillis)
        this.lastUpdateMillis = lastUpdateMillis
        timer?.cancel()
        timer?.purge()
        val task = RefreshTask()
        timer = Timer()
        timer?.schedule(
            task,
            0,
            (10 * 1000).toLong()
        )
    }

    /**
     * Stopping the timer here keeps tasks from posting to a detached view. A later startAutoUpdate
     * creates a fresh Timer.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    fun setRefreshIconClickListener(listener: OnClickListener?) {
        refreshIcon.setOnClickListener(listener)
    }

    /**
     * run executes on the Timer thread, so the text is changed through post on the UI thread. The
     * timestamp is read at run time, so it picks up the latest value stored by startAutoUpdate.
     */
    inner class RefreshTask : TimerTask() {
        override fun run() {
            lastUpdateMillis?.let {
                post {
                    lastUpdateTextView.text = formatElapsed(it)
                }
            }
        }
    }

    /**
     * The prefix is always added. Days take priority over hours and hours over minutes, so days 1
     * with hours 5 shows only "1 day" plus the suffix. When days and hours are 0 and minutes is
     * below 1, the lessThanMinute text replaces the count and suffix.
     */
    fun formatElapsed(lastUpdate: Long): String {
        var rText = ""
        val now = System.currentTimeMillis()
        val since = now - lastUpdate
        val time = TimeMath.millisToDuration(since)
        val days = time.days
        val hours = time.hours
        val minutes = time.minutes
        rText += resources.getString(ResourceIdsString.lastUpdatePrefix)
        rText += if (days > 0) {
            resources.getQuantityString(ResourceIdsPlurals.days, days, days) + " " + resources.getString(ResourceIdsString.elapsedSuffix)
        } else {
            if (hours > 0) {
                resources.getQuantityString(ResourceIdsPlurals.hours, hours, hours) + " " + resources.getString(ResourceIdsString.elapsedSuffix)
            } else {
                if (minutes < 1) {
                    resources.getString(ResourceIdsString.lessThanMinute)
                } else {
                    resources.getQuantityString(ResourceIdsPlurals.minutes, minutes, minutes) + " " + resources.getString(ResourceIdsString.elapsedSuffix)
                }
            }
        }
        return rText
    }

    fun setTextColor(color: Int) {
        lastUpdateTextView.setTextColor(color)
    }


}
