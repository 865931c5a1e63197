/*
 * A stateless singleton for the touch slot; neither the view nor the motion event is read.
 */
package com.mobile.fakelocation.joystick

import android.view.MotionEvent
import android.view.View

/**
 * Does nothing, so touch events reaching the onTouchEvent handler are ignored.
 */
object OnTouchEventNoOp : (View, MotionEvent) -> Unit {
    override fun invoke(view: View, motionEvent: MotionEvent) = Unit
}
