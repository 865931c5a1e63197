/*
 * Runs one countdown toward an absolute end time in milliseconds and reports it once a second on
 * the main thread. start records the start moment, replaces the Timer and schedules UpdateTask
 * with no initial delay. Each tick posts to the main-looper handler, which reads the shared start
 * and end times and calls whichever Callback was set last. A startTime of 0 marks the countdown as
 * idle, so both durations read 0 and isActive is false.
 */
package com.mobile.fakelocation.game

import android.os.Handler
import android.os.Looper
import com.mobile.utils.util.MLog
import com.mobile.utils.util.TimeFormatter
import java.util.Timer
import java.util.TimerTask

object GameTimerHelp {
    /**
     * A cancelled Timer takes no new tasks, which is why start builds a fresh one after cancelling
     * this one.
     */
    private var timer = Timer()
    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback?=null
    private var startTime: Long = 0
    private var endTime: Long = 0

    fun getTotalDuration(): Long {
        return if(startTime>0){
            endTime-startTime
        }else 0
    }

    /**
     * Goes negative once the end passes: an end at 10:00:00.000 read at 10:00:01.500 gives -1500.
     */
    fun getRemainingTime(): Long{
        return if(startTime>0){
            endTime-System.currentTimeMillis()
        }else 0
    }

    val isActive: Boolean
        get() {
            return getRemainingTime() > 0
        }

    fun setCallback(callback: Callback) {
        GameTimerHelp.callback = callback
    }

    /**
     * Called at time T with endTime T+60000, the total is 60000 and the first tick, run at once,
     * reports about 60000 remaining.
     */
    fun start(endTime: Long, callback: Callback) {
        GameTimerHelp.callback = callback
        startTime = System.currentTimeMillis()
        GameTimerHelp.endTime = endTime
        MLog.info(TimeFormatter.format(GameTimerHelp.endTime)+" "+TimeFormatter.format(startTime))
        timer.cancel()
        timer = Timer()
        timer.schedule(UpdateTask(), 0, 1000)
    }

    fun stop() {
        if (startTime > 0) {
            timer.cancel()
            startTime = 0
        }
    }

    interface Callback {
        fun onUpdate(remainingTime: Long, totalDuration: Long)
    }

    // Ticks once a second and reports on the main thread
    class UpdateTask : TimerTask() {
        override fun run() {
            handler.post {
                val remainingTime = getRemainingTime()
                // stop clears startTime before the callback runs, so the last report carries a
                // negative remaining time and a total of 0.
                if (remainingTime < 0) {
                    stop()
                }
                callback?.onUpdate(remainingTime, getTotalDuration())
            }
        }
    }
}
