/*
 * A stateless singleton for the drag-end slot; the view argument goes unread.
 */
package com.mobile.fakelocation.joystick

import android.view.View

/**
 * Does nothing, so the end of a drag triggers no action.
 */
object OnDragEndNoOp: (View) -> Unit {
    override fun invoke(view: View) = Unit
}
