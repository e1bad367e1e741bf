/*
 * Keeps one extra Matrix, zoom, that onDraw applies to the canvas before the ImageView draws its
 * own image, so the ImageView's own scaling stays the base. Every touch goes to a scale detector
 * for pinches and a gesture detector for drags, double taps and single taps. Each change to zoom
 * is followed by keepInside, which pulls the image back to cover the view.
 */
package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView the user zooms by pinching (1x to 4x) or double-tapping (to 2x and back) and pans
 * by dragging while zoomed. At 1x it draws as a plain ImageView; the zoom is drawn over that, and
 * the pan stops at the view's edges.
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    /**
     * Scratch buffer for the matrix's nine values, reused by scale and keepInside.
     */
    private val values = FloatArray(9)

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The detector gives the distance moved since the last event, measured back towards
            // the start, hence the sign flip.
            zoom.postTranslate(-distanceX, -distanceY)
            keepInside()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (scale() > 1f) {
                // Any zoom above 1x goes straight back to identity.
                zoom.reset()
                invalidate()
            } else {
                zoomBy(2f, e.x, e.y)
            }
            return true
        }

        // A single tap still fires the view's click listener.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })

    private fun scale(): Float {
        zoom.getValues(values)
        // Only postScale with equal factors changes the scale, so X stands for both axes.
        return values[Matrix.MSCALE_X]
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val current = scale()
        // Clamps the resulting scale, not the factor: at 3x a factor of 2 gives 6, clamped to 4,
        // so f = 4 / 3.
        val f = (current * factor).coerceIn(1f, 4f) / current
        zoom.postScale(f, f, focusX, focusY)
        keepInside()
    }

    /** Moves the zoomed image back so that it still covers the whole view. */
    private fun keepInside() {
        zoom.getValues(values)
        val s = values[Matrix.MSCALE_X]
        // Allowed translation runs from width times (1 minus s) to 0: at 2x in a 100 px view, from
        // -100 to 0, so no gap opens at either edge. At 1x both ends are 0 and the image snaps
        // back.
        values[Matrix.MTRANS_X] = values[Matrix.MTRANS_X].coerceIn(width - s * width, 0f)
        values[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y].coerceIn(height - s * height, 0f)
        zoom.setValues(values)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, a parent (a pager) must not take the drag.
        parent?.requestDisallowInterceptTouchEvent(scale() > 1f)
        // Claims every gesture so the detectors see it from down to up.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(zoom)
        super.onDraw(canvas)
        canvas.restore()
    }
}
