/*
 * Keeps a form's content at least as tall as its scroll view by copying the scroll view's height
 * into the content's minimum height after every layout.
 */
package layouts

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView

/**
 * Keeps a scrolled form filling its screen: the window resizes for the keyboard, and the content
 * is never shorter than the scroll view, so its background reaches the bottom.
 */
object ScrollBackgroundAdjuster {

    fun adjust(scrollView: ScrollView, content: View, window: Window) {
        @Suppress("DEPRECATION")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        scrollView.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val height = bottom - top
            // The height is set only when it changes, so a layout pass that changes nothing posts
            // no further relayout; a view laid out from top 100 to bottom 1300 sets 1200.
            if (content.minimumHeight != height) {
                content.minimumHeight = height
                // Posted because the listener runs inside a layout pass; the relayout on the next
                // pass applies the new minimum.
                content.post { content.requestLayout() }
            }
        }
    }
}
