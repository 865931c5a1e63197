package com.mobile.fakelocation.joystick

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onDismiss handler.
 */
object ShowJoystickAction4 : () -> Unit {
    override fun invoke()  =  Unit
}
