package com.mobile.fakelocation.joystick

/**
 * The joystick's floating window: only what FakeLocationController calls. No window is shown
 * until the joystick screen joins (showJoystick, refreshButtons).
 */
object JoystickManager {
    fun isShowing(): Boolean = false

    fun removeWindow() {}

    fun showWindow() {}

    fun stopJoystick() {}
}
