/*
 * View helpers for fading views out and back in, and for picking black or white to stand against a
 * colour. animateArrows fades two views using a duration and delay read from integer resources.
 * resetView undoes animateHide by restoring full alpha and visibility.
 */
package ui

import android.graphics.Color
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.annotation.ColorInt
import app.res.ResourceIdsSecond

/**
 * Fades to transparent, then at the end sets INVISIBLE, which keeps layout space, or GONE, which
 * releases it.
 */
fun View.animateHide(
    duration: Long,
    startDelay: Long,
    invisible: Boolean
): ViewPropertyAnimator = animate()
    .alpha(0.0f)
    .setDuration(duration)
    .setStartDelay(startDelay)
    .withEndAction {
        apply {
            visibility = if (invisible) View.INVISIBLE else View.GONE
        }
    }

fun animateArrows(leftArrow: View, rightArrow: View, invisible: Boolean = false): Unit = with(leftArrow) {
        // Both timings are read through the left arrow's resources and applied to both views.
        val duration = resources.getInteger(ResourceIdsSecond.arrowHideDuration).toLong()
        val startDelay = resources.getInteger(ResourceIdsSecond.arrowHideDelay).toLong()
        listOf(leftArrow, rightArrow)
            .forEach { it.animateHide(duration, startDelay, invisible) }
}

fun View.resetView(){
    alpha = 1f
    visibility = View.VISIBLE
}

/**
 * Picks whichever of white or black has the higher contrast ratio against color; a tie gives
 * black.
 */
@ColorInt
fun contrastingColor(@ColorInt color: Int) = if (androidx.core.graphics.ColorUtils.calculateContrast(Color.WHITE, color) > androidx.core.graphics.ColorUtils.calculateContrast(Color.BLACK, color)) Color.WHITE else Color.BLACK
