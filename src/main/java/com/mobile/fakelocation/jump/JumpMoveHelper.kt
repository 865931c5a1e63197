/*
 * Moves a mock position along a route on its own timer. start loads the points and pushes the
 * first. For two or more points it also begins posting step once a second to a private background
 * thread. Each step pushes the next point only while moving and once more than
 * JumpSettings.getInterval() milliseconds have passed since the last push. The route either wraps
 * or runs out and back. callback hears of every point and onProgress of the end of the last pass,
 * after which polling stops; stop cancels any pending post.
 */
package com.mobile.fakelocation.jump

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.google.android.gms.maps.model.LatLng
import com.mobile.fakelocation.FakeLocationController
import com.mobile.fakelocation.FakeLocationHelp
import app.runtime.AppRuntime
import com.mobile.utils.util.MLog
import java.util.LinkedList

/**
 * 沿路线定时逐点跳动，每秒检查一次是否到达间隔时间
 */
class JumpMoveHelper private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: JumpMoveHelper? = null
        const val TAG = "JumpMoveHelp"

        @Synchronized
        fun getInstance(): JumpMoveHelper {
            if (instance == null) {
                instance = JumpMoveHelper(AppRuntime.getAppContext())
            }
            return instance!!
        }
    }

    /**
     * step runs on this thread, so callback and onProgress are invoked off the main thread and any
     * view work in them must be handed to the main thread.
     */
    private val handlerThread = HandlerThread(TAG, Process.THREAD_PRIORITY_FOREGROUND)
    private val points = LinkedList<LatLng>()
    private val handler: Handler
    /**
     * Last pushed position; its time field is the clock the interval is measured from, and start
     * sets it so the first jump waits a full interval.
     */
    private val location = Location("")

    private var startTime = 0L
    private var curIndex = 0
    private var moving = true
    private var lastMoveTime = 0L
    private var running = false
    private var loopCount = 0

    fun isRunning(): Boolean {
        return running
    }

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    fun createLocation(lat: Double, lng: Double): Location {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = lat
        location.longitude = lng
        return location
    }

    private fun toLocation(latlng: LatLng): Location {
        val location = Location("")
        location.longitude = latlng.longitude
        location.latitude = latlng.latitude
        return location
    }

    private fun step() {
        var isLoopFinish = false

        val now = System.currentTimeMillis()
        // Example: with a 2500 ms interval, polls about 1000 and 2000 ms after a push fail and the
        // one near 3000 ms passes, so the real gap rounds up to a whole poll.
        val intervalTime = now - location.time
        if (moving && intervalTime > JumpSettings.getInterval()) {
            lastMoveTime = System.currentTimeMillis()
            curIndex++

            if (JumpSettings.isLoop()) {
                if (curIndex >= points.size) {
                    curIndex = 0
                    loopCount++
                }
            } else {
                if (curIndex >= (points.size - 1) * 2 + 1) {
                    // Restarting at 1 avoids sending the start point twice; a single-point route
                    // never reaches this because start schedules no polling for it.
                    curIndex = 1
                    loopCount++
                }
            }
            MLog.debug("intervalTime=$intervalTime ${JumpSettings.getInterval()} mCurIndex=$curIndex")
            if (loopCount >= JumpSettings.getLoopCount()) {
                isLoopFinish = true
            }
            if (!isLoopFinish) {
                // 非循环模式下超过终点后按原路返回
                val index = if (JumpSettings.isLoop() || curIndex < points.size) {
                    curIndex
                } else {
                    (points.size - 1) * 2 - curIndex
                }
                val nextLocation = toLocation(points[index])
                // Bearing is read before location is overwritten, so it runs from the previous
                // point to the new one.
                val angle = location.bearingTo(nextLocation)
                location.time = now
                location.latitude = nextLocation.latitude
                location.longitude = nextLocation.longitude
                val speed = 0.2f
                FakeLocationHelp.getInstance().updateLocation(location.latitude, location.longitude, angle, speed)

                callback?.invoke(loopCount)

            }
        }
        // After the final loop the polling chain ends and the run is reported finished; moving
        // again needs a new start.
        if (!isLoopFinish) {
            // Paused steps also land here, so polling continues and resume needs no new post.
            scheduleNext()
        } else {
            onProgress?.invoke(loopCount, true)
        }
    }

    private var callback: ((loopCount: Int) -> Unit)? = null

    /** 暂停移动 */
    fun pause() {
        moving = false
    }

    /**
     * 停止移动
     */
    fun stopMoving() {
        moving = false
    }

    fun resume() {
        moving = true
    }

    /** Pauses a moving jump and resumes a paused one (the moving screen's start and pause). */
    fun toggle() {
        moving = !moving
    }

    /**
     * The moving screen's progress: after every pushed point the pass under way, counted from 1,
     * and once the last pass has ended that pass with finished true.
     */
    var onProgress: ((pass: Int, finished: Boolean) -> Unit)? = null
        set(value) {
            field = value
            // Example: during the first pass loopCount is 0 and is reported as pass 1. A later
            // setCallback replaces this wrapper, while the finished report still comes from
            // onProgress.
            callback = value?.let { progress -> { loopCount: Int -> progress(loopCount + 1, false) } }
        }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    fun scheduleNext() {
        // The one-second delay is only the polling rate; the jump interval itself is checked
        // inside step.
        handler.postDelayed({ step() }, 1000L)
    }

    /**
     * 开始飘移
     * @param coordinates 坐标数据
     */
    fun start(coordinates: List<LatLng>?) {
        running = true
        curIndex = 0
        points.clear()
        points.addAll(coordinates!!)
        location.longitude = points[0].longitude
        location.latitude = points[0].latitude
        FakeLocationHelp.getInstance().setLocation(location.latitude, location.longitude)
        location.time = System.currentTimeMillis()

        startTime = System.currentTimeMillis()
        lastMoveTime = System.currentTimeMillis()
        if (points.size > 1) {
            loopCount = 0
            moving = true
            scheduleNext()
        }
        FakeLocationController.INSTANCE.hideJoystickWindow()
    }

    fun stop() {
        running = false
        stopMoving()
        // Drops the pending step so the chain ends; points and curIndex stay as they are until the
        // next start.
        handler.removeCallbacksAndMessages(null)
        FakeLocationController.INSTANCE.restoreJoystickWindow()
    }
}
