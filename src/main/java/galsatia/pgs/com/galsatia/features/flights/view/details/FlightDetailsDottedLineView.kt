/*
 * Draws a dashed line along the vertical middle of the view, with a dot at each end. The stroke,
 * dash and gap sizes are read from resources once, at construction.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.R

/**
 * A horizontal dashed line with filled circles at both ends.
 */
class FlightDetailsDottedLineView constructor(
        context: Context,
        attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.flight_dotted_line_circle)
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.flight_dotted_line)
    }

    private var strokeWidth = 0f
    private var dashLength: Float = 0f
    private var dashGap: Float = 0f
    private var cursorX = 0f

    init {
        readDimensions(context)
    }

    private fun readDimensions(context: Context) {
        linePaint.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.flight_dotted_line_stroke)
                .toFloat()
                .also { strokeWidth = it }

        dashLength = context.resources.getDimensionPixelSize(R.dimen.flight_dotted_line_dash).toFloat()
        dashGap = context.resources.getDimensionPixelSize(R.dimen.flight_dotted_line_gap).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // cursorX is a field, so it must be reset on each draw; without the reset, every redraw
        // after the first would draw no dashes.
        cursorX = 0f
        // Example with width 100, dash 6 and gap 4: dashes start at 0, 10, …, 90, and the last one
        // runs to 96. Any dash that starts before width is drawn, so it can reach past the right
        // edge.
        while (cursorX < width) {
            canvas.drawLine(cursorX, height / 2f, cursorX + dashLength, height / 2f, linePaint)
            cursorX += dashLength + dashGap
        }

        // Each circle has a radius of half the height and is centred on an edge (x = 0 and x =
        // width), so only half of each dot lies inside the view horizontally.
        canvas.drawCircle(0f,height / 2f, height / 2f, dotPaint)
        canvas.drawCircle(width.toFloat(),height / 2f, height / 2f, dotPaint)
    }
}
