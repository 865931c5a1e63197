/*
 * A stateless singleton for the hide slot that ignores the hidden view.
 */
package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onHide handler.
 */
object OnHideNoOp : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
