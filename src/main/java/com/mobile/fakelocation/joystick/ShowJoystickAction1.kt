package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onCreated handler.
 */
object ShowJoystickAction1 : (Boolean, String?, View?) -> Unit {
    override fun invoke(p1: Boolean, p2: String?, p3: View?)  = Unit
}
