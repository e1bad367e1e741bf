/*
 * Lays out a row of left arrow, a centre column of day and date that takes all the width between,
 * and right arrow. The view only displays: the screen sets the texts, installs the arrow click
 * listeners and picks the mode, for instance from indicatorFor with the page count and current
 * index.
 */
package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import galsatia.pgs.com.galsatia.R

/**
 * The journal's day indicator: the day's number and date between an arrow to the previous day (left)
 * and one to the next (right). The arrow mode says which arrows lead anywhere; the others are
 * disabled and dimmed.
 */
class DayIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class ArrowMode(val left: Boolean, val right: Boolean) {
        MODE_BOTH_ENABLED(true, true),
        MODE_LEFT_DISABLED(false, true),
        MODE_RIGHT_DISABLED(true, false),
        MODE_BOTH_DISABLED(false, false),
    }

    companion object {
        /** The arrows of page index out of count pages: none to the left of the first, none to the right of the last. */
        fun indicatorFor(count: Int, index: Int): ArrowMode = when {
            // With count 0 or 1 neither arrow works. With count 3, index 0 enables only the right,
            // index 2 only the left, index 1 both. An index outside 0 until count falls through to
            // both enabled.
            count <= 1 -> ArrowMode.MODE_BOTH_DISABLED
            index == 0 -> ArrowMode.MODE_LEFT_DISABLED
            index == count - 1 -> ArrowMode.MODE_RIGHT_DISABLED
            else -> ArrowMode.MODE_BOTH_ENABLED
        }
    }

    private val leftArrow = arrow(R.drawable.ic_arrow_back, R.string.journal_day_move_previous_day)
    private val dayText = TextView(context).apply { gravity = Gravity.CENTER }
    private val dateText = TextView(context).apply { gravity = Gravity.CENTER }
    private val rightArrow = arrow(R.drawable.ic_arrow_forward, R.string.journal_day_move_next_day)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftArrow)
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(dayText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(dateText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightArrow)
        // Both arrows start disabled until the screen sets a mode.
        setArrowMode(ArrowMode.MODE_BOTH_DISABLED)
    }

    private fun arrow(icon: Int, description: Int) = ImageButton(context).apply {
        setImageResource(icon)
        contentDescription = context.getString(description)
        // A transparent background leaves only the icon.
        setBackgroundColor(0)
    }

    fun setDayText(text: String?) {
        dayText.text = text
    }

    fun setDateText(text: String?) {
        dateText.text = text
    }

    fun setArrowMode(mode: ArrowMode) {
        leftArrow.isEnabled = mode.left
        // A disabled arrow keeps its place but is drawn at 30% opacity.
        leftArrow.alpha = if (mode.left) 1f else 0.3f
        rightArrow.isEnabled = mode.right
        rightArrow.alpha = if (mode.right) 1f else 0.3f
    }

    fun setLeftArrowClickListener(listener: OnClickListener) = leftArrow.setOnClickListener(listener)

    fun setRightArrowClickListener(listener: OnClickListener) = rightArrow.setOnClickListener(listener)
}
