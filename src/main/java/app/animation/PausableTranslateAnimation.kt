package app.animation

import android.view.animation.Transformation
import android.view.animation.TranslateAnimation

class PausableTranslateAnimation(fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float) : TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta) {
    var pauseOffset: Long = 0
    var paused = false

    // While paused, the start time keeps moving with the clock so the animation holds its position.
    override fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean {
        // The elapsed time is captured only on the first paused frame; a zero offset means it has
        // not been taken yet.
        if (paused && pauseOffset == 0L) {
            pauseOffset = currentTime - startTime
        }
        if (paused) {
            // Example: started at 1000, paused at 1300, offset 300; at clock 1500 start becomes
            // 1200, so elapsed stays 300.
            startTime = currentTime - pauseOffset
        }
        return super.getTransformation(currentTime, outTransformation)
    }
}
