package com.mobile.fakelocation.joystick

import floatwindow.FloatWindowCallbacks

/**
 * Fills the builder with the no-op objects, so every registered window callback does
 * nothing.
 */
object ShowJoystickCallbacks : (FloatWindowCallbacks.Builder) -> Unit {
    override fun invoke(builder: FloatWindowCallbacks.Builder) {
        builder.onCreated = OnCreatedNoOp
        builder.onShow = OnShowNoOp
        builder.onHide = OnHideNoOp
        builder.onDismiss = OnDismissNoOp
        builder.onTouchEvent = OnTouchEventNoOp
        builder.onDrag = OnDragNoOp
        builder.onDragEnd = OnDragEndNoOp
    }
}
