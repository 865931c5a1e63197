package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing, so the end of a drag triggers no action.
 */
object ShowJoystickAction7: (View) -> Unit {
    override fun invoke(p1: View) = Unit
}
