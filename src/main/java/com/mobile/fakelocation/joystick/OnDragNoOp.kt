/*
 * A stateless singleton for the drag slot; neither the view nor any motion event is read.
 */
package com.mobile.fakelocation.joystick

import android.view.MotionEvent
import android.view.View

/**
 * Does nothing, so each event reaching the onDrag handler is ignored.
 */
object OnDragNoOp : (View, MotionEvent) -> Unit {
    override fun invoke(view: View, motionEvent: MotionEvent) = Unit
}
