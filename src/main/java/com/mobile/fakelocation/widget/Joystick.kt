/*
 * Turns touches on the view into a knob offset and a compass-style angle for a listener. Drawing
 * and touch use the same radius r, half the shorter side, with the pad centre at (r, r).
 * onTouchEvent stores the clamped offset in knobX and knobY and then invalidates, and onDraw reads
 * them back. Release resets the offset to zero, so the knob snaps to the centre.
 */
package com.mobile.fakelocation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * The joystick pad: a knob follows the finger inside the view's circle. On press and move it
 * reports the angle from the centre in degrees (0 = right/east, 90 = up/north), then the release.
 */
class Joystick(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    interface Listener {
        fun onAngle(angle: Float)
        fun onRelease()
    }

    /**
     * Optional; with no listener the knob still moves but nothing is reported.
     */
    var listener: Listener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * Offset of the knob from the pad centre in pixels, not an absolute position.
     */
    private var knobX = 0f
    private var knobY = 0f

    override fun onDraw(canvas: Canvas) {
        val r = min(width, height) / 2f
        // The knob radius is a third of r.
        canvas.drawCircle(r + knobX, r + knobY, r / 3, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val r = min(width, height) / 2f
        // The centre is (r, r), which lies in the middle of the top-left square when the view is
        // not square.
        val dx = event.x - r
        val dy = event.y - r
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            knobX = 0f
            knobY = 0f
            listener?.onRelease()
        } else {
            // the knob stays inside the pad
            val scale = min(1f, r * 2 / 3 / hypot(dx, dy))
            knobX = dx * scale
            knobY = dy * scale
            // dy is negated because screen y grows downward. atan2 gives -180 to 180, and adding
            // 360 then taking % 360 maps that to 0 to 360, so straight down goes from -90 to 270.
            listener?.onAngle(((Math.toDegrees(atan2(-dy, dx).toDouble()) + 360) % 360).toFloat())
        }
        invalidate()
        // Returning true claims the whole gesture, so the move and up events keep arriving.
        return true
    }
}
