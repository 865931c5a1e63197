/*
 * Moves a simulated position at a set speed and compass angle, one step a second, on its own
 * background thread. start syncs with the current fake location, stamps the time and schedules
 * move. Each move advances the point by speed times elapsed time, adds the metres to
 * JoystickDistanceHelp, pushes the new point to FakeLocationHelp and schedules the next step while
 * running stays true. setTarget, setSpeed and setBearing change the shared state between steps,
 * and stop ends the chain.
 */
package com.mobile.fakelocation.joystick

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.google.android.gms.maps.model.LatLng
import com.mobile.fakelocation.FakeLocationHelp
import app.runtime.AppRuntime
import com.mobile.utils.util.MLog
import kotlin.math.cos
import kotlin.math.sin

class LocationMoveHelp private constructor(private val context: Context) {
    companion object {
        const val TAG = "LocationMoveHelp"


        @SuppressLint("StaticFieldLeak")
        private var instance: LocationMoveHelp? = null

        @Synchronized
        fun getInstance(): LocationMoveHelp {
            if (this.instance == null) {
                // Built from the application context, so the single instance outlives any
                // activity.
                this.instance = LocationMoveHelp(AppRuntime.getAppContext())
            }
            return this.instance!!
        }

    }

    private val thread = HandlerThread("JoystickMoveHelp", Process.THREAD_PRIORITY_FOREGROUND)
    private val handler: Handler

    /**
     * Current simulated point; its time field holds the moment of the last step, which move uses
     * to measure elapsed time.
     */
    private val location = Location("")
    private var speed = 0f
    private var targetLocation = Location("")
    private var running = false
    private var looping = false
    private var bearing = 0f

    /**
     * The thread must be started before its looper is read, or there is no looper for the Handler.
     */
    init {
        thread.start()
        handler = Handler(thread.looper)
    }

    fun createLocation(lat: Double, lng: Double): Location {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = lat
        location.longitude = lng
        return location
    }

    fun locationFrom(nextLatLng: LatLng): Location {
        val location = Location("")
        location.longitude = nextLatLng.longitude
        location.latitude = nextLatLng.latitude
        return location
    }

    fun isLooping(): Boolean {
        return looping
    }

    fun isRunning(): Boolean {
        return running
    }

    fun move() {
        val currentMillis = System.currentTimeMillis()
        // The first step after start measures from the time stamped there, about 1000 ms.
        val elapsed = currentMillis - location.time
        location.time = currentMillis
        if (speed > 0) {
            // metres covered by 0.01 degrees of longitude at the current position
            val eastPoint = Location("")
            eastPoint.latitude = this.location.latitude
            eastPoint.longitude = this.location.longitude + 0.01
            val distance = this.location.distanceTo(eastPoint)
            // degrees of longitude to move in this step
            val stepDegrees =
                (((speed * elapsed) / 1000) * 0.01) / distance.toDouble()
            val sin = sin(bearing * Math.PI / 180.0)
            // Sine goes to latitude and cosine to longitude, so bearing 0 moves east and 90 moves
            // north.
            // A degree of latitude is longer than one of longitude: the north-south step is
            // measured on its own.
            val northPoint = Location("")
            northPoint.latitude = this.location.latitude + 0.01
            northPoint.longitude = this.location.longitude
            val deltaLatitude = stepDegrees * distance / this.location.distanceTo(northPoint) * sin
            val cos = cos(bearing * Math.PI / 180.0)
            val deltaLongitude = stepDegrees * cos
            val nextPoint = Location("")
            nextPoint.latitude = this.location.latitude + deltaLatitude
            nextPoint.longitude = this.location.longitude + deltaLongitude
            // The reported heading comes from the actual step, not from the bearing field.
            val nextBearing = this.location.bearingTo(nextPoint)

            MLog.info("loopFakeLocation $bearing $distance ${String.format("%.6f", stepDegrees)}$ ${String.format("%.6f", deltaLatitude)} ${String.format("%.6f", deltaLongitude)}")
            val distanceTo = this.location.distanceTo(nextPoint)
            // Adds the real metres moved, which can differ slightly from speed times time.
            JoystickDistanceHelp.addDistance(distanceTo)

            this.location.latitude = nextPoint.latitude
            this.location.longitude = nextPoint.longitude
            FakeLocationHelp.getInstance()
                .updateLocation(
                    this.location.latitude,
                    this.location.longitude,
                    nextBearing,
                    speed
                )
        }
        // Runs even at speed 0, so steps keep ticking and resume as soon as a speed is set.
        scheduleNext()
    }

    /**
     * Keeps the step origin at the current fake location and falls back to the target only when
     * none is set, then writes the origin back to FakeLocationHelp.
     */
    fun syncWithFakeLocation() {
        val fakeLocation = FakeLocationHelp.getInstance().getFakeLocation()
        if (fakeLocation != null) {
            location.latitude = fakeLocation.latitude
            location.longitude = fakeLocation.longitude
        } else {
            location.latitude = targetLocation.latitude
            location.longitude = targetLocation.longitude
        }
        FakeLocationHelp.getInstance().setLocation(location.latitude, location.longitude)
    }

    fun setTarget(latLng: LatLng, speed: Float) {
        MLog.info("speed=" + speed)
        this.speed = speed
        targetLocation.longitude = latLng.longitude
        targetLocation.latitude = latLng.latitude
        // Setting a target does not move to it when a fake location already exists; the sync keeps
        // that location.
        syncWithFakeLocation()
    }

    fun setSpeed(speed: Float) {
        MLog.info("speed=" + speed)
        this.speed = speed
    }

    fun getSpeed(): Float {
        return this.speed
    }

    @Synchronized
    fun scheduleNext() {
        // Each step posts the next one while running; stop() clears the queue and a step already
        // under way posts no other.
        if (running) handler.postDelayed({ move() }, 1000)
    }

    fun start(bearing: Float) {
        // The guard keeps a second start from queuing a second chain of steps; while running,
        // setBearing changes direction instead.
        if (!running) {
            this.bearing = bearing
            syncWithFakeLocation()
            location.time = System.currentTimeMillis()
            running = true
            scheduleNext()
        }
    }

    @Synchronized
    fun stop() {
        running = false
        // Removing every pending message drops the queued step, and scheduleNext posts no other.
        handler.removeCallbacksAndMessages(null)
    }

    fun setBearing(bearing: Float) {
        this.bearing = bearing
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }
}
