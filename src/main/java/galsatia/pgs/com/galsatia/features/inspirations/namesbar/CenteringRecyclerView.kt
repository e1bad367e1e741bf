package galsatia.pgs.com.galsatia.features.inspirations.namesbar

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A RecyclerView that scrolls an item so it sits near the middle of the view.
 * scrollToPositionCentered asks computeCenterOffset for an offset measured from one of the current
 * children, which must be TextViews, and passes it to the layout manager. For a staggered grid it
 * repeats the scroll once the target is visible. The last computed offset is kept in centerOffset
 * and reused when it cannot be refreshed.
 */
class CenteringRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /**
     * Starts at 0 and is returned unchanged whenever no child exists or the first argument is not
     * 0.
     */
    private var centerOffset = 0
    fun scrollToPositionCentered(position: Int, smooth: Boolean) {
        when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> {
                // The layout orientation goes in as the first argument, so the offset is refreshed
                // only for HORIZONTAL (0) layouts.
                val offsetCenter = computeCenterOffset(layoutManager.orientation, smooth, position)
                layoutManager.scrollToPositionWithOffset(position, offsetCenter)
            }
            is StaggeredGridLayoutManager -> {
                var offsetCenter =
                    computeCenterOffset(layoutManager.orientation, smooth, position)
                layoutManager.scrollToPositionWithOffset(position, offsetCenter)
                // scroll again after layout once the target position is among the visible ones
                post {
                    // The children present now may differ from those used for the first offset, so
                    // the offset is recomputed from them.
                    for (i in firstVisiblePosition until lastVisiblePosition) {
                        if (i == position) {
                            offsetCenter = computeCenterOffset(
                                layoutManager.orientation,
                                smooth,
                                position
                            )
                            layoutManager.scrollToPositionWithOffset(position, offsetCenter)
                            break
                        }
                    }
                }
            }
            else -> {
                // Any other layout manager, including none, is rejected.
                throw UnsupportedOperationException("unsupported layout manager")
            }
        }
    }

    private val firstVisiblePosition: Int
        get() {
            val layoutManager = layoutManager
            return if (layoutManager is LinearLayoutManager) {
                layoutManager.findFirstVisibleItemPosition()
            } else {
                (layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null).also { it.sort() }[0]
            }
        }
    private val lastVisiblePosition: Int
        get() {
            val layoutManager = layoutManager
            return if (layoutManager is LinearLayoutManager) {
                layoutManager.findLastVisibleItemPosition()
            } else {
                (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null).also { it.sort() }.let { it[it.size - 1] }
            }
        }

    /**
     * Estimates the offset that centers a child text view: half of this view's visible
     * width minus half of the child's width. The stored offset is only recomputed when
     * [position] is 0.
     *
     * @return the offset to scroll with
     */
    fun computeCenterOffset(position: Int, smooth: Boolean, clickedPos: Int): Int {
        // Chooses which child to measure. With smooth and five children it uses index 1. Without
        // smooth, clickedPos 1 gives index 1, three children give index 2, and otherwise index 1.
        val count = if (smooth) {
            if (childCount >= 4) 1 else 0
        } else {
            if (clickedPos == 1) {
                1
            } else {
                if (childCount == 3) 2 else 1
            }
        }
        // Falls back to child 0 if that index is empty, and to the cached offset if there are no
        // children.
        val v = getChildAt(count) ?: (getChildAt(0) ?: return centerOffset)
        val bounds = Rect()
        // A child that is not a TextView makes this cast throw.
        val textView = v as TextView
        val paint: Paint = textView.getPaint()
        val text: String = textView.getText().toString()
        paint.getTextBounds(text, 0, text.length, bounds)
        val r = Rect()
        val measuredWidth = v.getWidth() / 2
        if (getGlobalVisibleRect(r)) {
            if (position == 0) {
                // Example: a visible rect 1080 wide and a child 200 wide give 540 - 100 = 440.
                centerOffset = r.width() / 2 - measuredWidth
            }
        } else {
            if (position == 0) {
                // Used when no part of the view is visible on screen; the view's own width takes
                // the place of the visible rect.
                centerOffset = getWidth() / 2 - measuredWidth
            }
        }
        return centerOffset
    }
}
