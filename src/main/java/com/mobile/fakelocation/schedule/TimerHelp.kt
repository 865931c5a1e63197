/*
 * Runs a single process-wide countdown that reports to one Callback once a second until a chosen
 * end time. start records now as startTime, replaces the Timer and schedules UpdateTask at once
 * and then every 1000 ms. Each tick posts update to the main looper, which hands remaining and
 * total time to the callback. Once remaining time drops below zero, update stops the timer and
 * stops all fake locations. A startTime of 0 means no countdown.
 */
package com.mobile.fakelocation.schedule

import android.os.Handler
import android.os.Looper
import com.mobile.fakelocation.FakeLocationController
import com.mobile.fakelocation.FakeLocationHelp
import com.mobile.utils.util.MLog
import com.mobile.utils.util.TimeFormatter
import java.util.Timer
import java.util.TimerTask

object TimerHelp {

    var timer: Timer = Timer()
    private val handler = Handler(Looper.getMainLooper())
    var startTime = 0L
    var endTime = 0L
    private var callback: Callback? = null

    /**
     * Example: a start at 1000 with an end of 61000 gives a total of 60000.
     */
    val totalTime: Long
        get() = if (startTime > 0) endTime - startTime else 0

    val remainingTime: Long
        get() = if (startTime > 0) endTime - System.currentTimeMillis() else 0

    val isRunning: Boolean
        get() = startTime > 0 && FakeLocationHelp.getInstance().isFakeLocationEnabled

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun start(endTime: Long, callback: Callback) {
        this.callback = callback
        startTime = System.currentTimeMillis()
        this.endTime = endTime
        MLog.info(TimeFormatter.format(this.endTime) + " " + TimeFormatter.format(startTime))
        timer.cancel()
        // A cancelled Timer cannot schedule again, so a fresh one replaces it.
        timer = Timer()
        timer.schedule(UpdateTask(), 0, 1000)
    }

    fun stop() {
        if (startTime > 0) {
            timer.cancel()
            // endTime is left as is, but a zero startTime makes totalTime and remainingTime read
            // 0.
            startTime = 0L
        }
    }

    interface Callback {

        fun onUpdate(remainingTime: Long, totalTime: Long)
    }

    class UpdateTask : TimerTask() {

        fun update() {
            val remainingTime = remainingTime
            callback?.onUpdate(remainingTime, totalTime)
            if (remainingTime < 0) {
                stop()
                FakeLocationController.INSTANCE.stopAll()
            }
        }

        override fun run() {
            // run executes on the timer's own thread, so the work is posted to the main thread,
            // where the callback may touch views.
            handler.post { update() }
        }
    }
}
