/*
 * Fills the creation slot of the joystick window's callbacks with a stateless singleton that
 * ignores the flag, message and view.
 */
package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onCreated handler.
 */
object OnCreatedNoOp : (Boolean, String?, View?) -> Unit {
    override fun invoke(isCreated: Boolean, message: String?, view: View?)  = Unit
}
