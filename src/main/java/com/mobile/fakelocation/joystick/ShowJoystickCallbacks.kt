package com.mobile.fakelocation.joystick

import floatwindow.FloatWindowCallbacks

/**
 * Fills the builder with the ShowJoystickAction objects, so every registered window callback does
 * nothing.
 */
object ShowJoystickCallbacks : (FloatWindowCallbacks.Builder) -> Unit {
    override fun invoke(p1: FloatWindowCallbacks.Builder) {
        p1.onCreated = ShowJoystickAction1
        p1.onShow = ShowJoystickAction2
        p1.onHide = ShowJoystickAction3
        p1.onDismiss = ShowJoystickAction4
        p1.onTouchEvent = ShowJoystickAction5
        p1.onDrag = ShowJoystickAction6
        p1.onDragEnd = ShowJoystickAction7
    }
}
