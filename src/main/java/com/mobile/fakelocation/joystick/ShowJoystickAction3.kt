package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onHide handler.
 */
object ShowJoystickAction3 : (View) -> Unit {
    override fun invoke(p1: View) = Unit
}
