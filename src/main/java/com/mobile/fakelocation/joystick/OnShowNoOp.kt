/*
 * A stateless singleton for the show slot that ignores the shown view.
 */
package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onShow handler.
 */
object OnShowNoOp : (View) -> Unit {
    override fun invoke(view: View)  = Unit
}
