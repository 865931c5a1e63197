/*
 * Draws one stroked arc whose sweep follows progress and is redrawn each time progress is set.
 */
package com.mobile.fakelocation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled clockwise from the top by progress, a percentage (25f fills a quarter).
 */
class CircularProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        color = Color.rgb(0x1E, 0x6F, 0xD9)
    }

    /**
     * Not clamped: 100 or more draws the whole ring, and a negative value sweeps anticlockwise.
     */
    var progress = 0f
        set(value) {
            field = value
            // invalidate schedules onDraw, so the new sweep appears on the next frame.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view bounds.
        val inset = paint.strokeWidth / 2
        // The start angle of -90 is twelve o'clock, and each percent adds 3.6 degrees, so 50
        // sweeps 180.
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, progress * 3.6f, false, paint)
    }
}
