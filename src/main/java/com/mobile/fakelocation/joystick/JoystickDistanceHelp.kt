/*
 * Accumulates the metres walked between start and stop, and reports the running flag and the total
 * to a single listener on the main thread.
 */
package com.mobile.fakelocation.joystick

import android.os.Handler
import android.os.Looper

/**
 * Counts the metres the joystick walks while started. The steps come from the joystick's thread;
 * the callback hears of them on the main thread.
 */
object JoystickDistanceHelp {
    interface Callback {
        fun onShowDistance(show: Boolean)
        fun onUpdate(meters: Float)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    private var running = false
    private var distance = 0f

    /**
     * Notifies at once, so a newly set callback shows the current state; passing null detaches it.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
        notifyCallback()
    }

    /** A new count starts from 0; a running one goes on. */
    fun start() {
        if (!running) distance = 0f
        running = true
        notifyCallback()
    }

    fun stop() {
        running = false
        notifyCallback()
    }

    fun addDistance(meters: Float) {
        // Steps that arrive while the count is stopped are dropped.
        if (running) {
            distance += meters
            notifyCallback()
        }
    }

    fun getDistance(): Float = distance

    private fun notifyCallback() {
        // The values are read when the post runs, not when it was queued, so several quick updates
        // may each report the same latest total.
        handler.post {
            callback?.onShowDistance(running)
            callback?.onUpdate(distance)
        }
    }
}
