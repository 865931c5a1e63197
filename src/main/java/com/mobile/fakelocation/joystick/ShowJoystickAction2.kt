package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onShow handler.
 */
object ShowJoystickAction2 : (View) -> Unit {
    override fun invoke(p1: View)  = Unit
}
