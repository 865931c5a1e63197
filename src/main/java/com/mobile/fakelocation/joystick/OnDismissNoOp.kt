/*
 * A stateless singleton that fills the window's dismiss slot without any effect.
 */
package com.mobile.fakelocation.joystick

/**
 * Does nothing; ShowJoystickCallbacks registers it as the window's onDismiss handler.
 */
object OnDismissNoOp : () -> Unit {
    override fun invoke()  =  Unit
}
