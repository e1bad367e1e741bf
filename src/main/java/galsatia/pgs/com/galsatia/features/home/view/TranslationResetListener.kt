/*
 * Once the animation ends, resets the view's horizontal translation to zero; start and repeat
 * events are ignored.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.view.View
import android.view.animation.Animation

class TranslationResetListener(
    private val view: View,
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.translationX = 0f
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
