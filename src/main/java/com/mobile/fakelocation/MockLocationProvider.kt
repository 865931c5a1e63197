/*
 * Feeds a faked position to the system location services. startMocking first registers network and
 * GPS test providers. Then, every 128 ms on a private HandlerThread, it copies a shared Location
 * and passes it through buildFakeLocation, which adds jittered accuracy, altitude, bearing and
 * speed plus an optional random offset. The result goes to both the fused provider and the GPS
 * test provider. The offset state persists across ticks so that one offset can be reused for five
 * seconds. clearMockLocation stops the ticks, removes both test providers and takes the fused
 * client out of mock mode.
 */
package com.mobile.fakelocation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.mobile.utils.util.MLog
import com.mobile.utils.util.PreferenceHelper

class MockLocationProvider(val context: Context) {

    /**
     * Set through setRandomPaused; while it is true, applyRandomOffset leaves coordinates
     * untouched whatever the preference says.
     */
    private var randomPaused = false

    val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private var handler: Handler? = null
    val locationManager: LocationManager

    /**
     * Offset state shared between ticks: when the offset was drawn, the coordinates it was drawn
     * for, and the degree offsets themselves.
     */
    var lastRandomTime = 0L
    var lastLat = 0.0
    var lastLng = 0.0
    var latOffset = 0.0
    var lngOffset = 0.0

    /**
     * The most recent output of buildFakeLocation.
     */
    var lastLocation = Location(LocationManager.GPS_PROVIDER)
        private set

    init {
        val thread = HandlerThread("FakeLocationHelp", Process.THREAD_PRIORITY_FOREGROUND)
        thread.start()
        handler = Handler(thread.looper)
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun randomSign(): Int = if (Math.random() > 0.5) 1 else -1

    /**
     * Builds a new Location on each call; the input is only read.
     */
    fun buildFakeLocation(location: Location): Location {
        val fake = Location(LocationManager.GPS_PROVIDER)

        val accuracy = PreferenceHelper.getInstance(context).getInt("Accuracy", 5)
        val altitude = PreferenceHelper.getInstance(context).getInt("Altitude", 100)

        // Accuracy and altitude each get up to 2 added, e.g. the defaults 5 and 100 give 5 to 7 m
        // and 100 to 102.
        fake.accuracy = (accuracy + Math.random() * 2).toFloat()
        fake.altitude = altitude + Math.random() * 2

        try {
            // Bearing gains up to 3 degrees of noise, and speed up to 1 m/s.
            fake.bearing = (location.bearing + Math.random() * 3).toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fake.speed = (location.speed + Math.random()).toFloat()

        fake.extras = Bundle().apply {
            putInt("satellites", 7)
        }

        // Raw coordinates are copied first, so they stand whenever the offset is off or not
        // reused.
        fake.latitude = location.latitude
        fake.longitude = location.longitude
        // 应用随机偏移
        applyRandomOffset(location, fake)

        fake.time = System.currentTimeMillis()
        fake.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()

        lastLocation = fake
        return fake
    }

    /**
     * Writes into fake only. With the feature on, it draws a new offset once more than 5000 ms
     * have passed. Otherwise it reuses the old offset only when location exactly matches lastLat
     * and lastLng, so a moving point between draws goes out without any offset.
     */
    fun applyRandomOffset(location: Location, fake: Location) {
        if (!randomPaused && PreferenceHelper.getInstance(context).getBoolean("KEY_RANDOM_ENABLE", false)) {
            val now = System.currentTimeMillis()
            // 每5秒重新生成一次偏移，期间同一位置沿用上次的偏移
            if (now - lastRandomTime > 5000) {
                lastRandomTime = now
                lastLat = location.latitude
                lastLng = location.longitude

                val step = PreferenceHelper.getInstance(context).getInt("KEY_RANDOM_VALUE", 20).toFloat()
                val randomDistanceDegree = 6.9999996e-6f
                // Each axis gets a random signed offset of up to step times the constant, in
                // degrees, e.g. the default 20 gives at most 1.4e-4 degrees.
                latOffset = Math.random() * step * randomDistanceDegree * randomSign()
                lngOffset = Math.random() * step * randomDistanceDegree * randomSign()
                fake.latitude = location.latitude + latOffset
                fake.longitude = location.longitude + lngOffset
            } else if (lastLat == location.latitude && lastLng == location.longitude) {
                fake.latitude = location.latitude + latOffset
                fake.longitude = location.longitude + lngOffset
            }
        }
    }

    fun setRandomPaused(paused: Boolean) {
        randomPaused = paused
    }

    /**
     * Removal is attempted only when the provider reports itself enabled. Any exception, such as a
     * missing mock permission, is logged and swallowed.
     */
    fun removeTestProvider(providerStr: String) {
        try {
            if (locationManager.isProviderEnabled(providerStr)) {
                Log.d("FakeLocationHelp", "now remove GPSProvider")
                locationManager.removeTestProvider(providerStr)
            } else {
                Log.d("FakeLocationHelp", "GPSProvider is not enabled")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("FakeLocationHelp", "rmGPSProvider error")
        }
    }

    fun addNetworkProvider() {
        MLog.debug("FakeLocationHelp", "isProviderEnabled = ${locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)}")
        val providerStr = LocationManager.NETWORK_PROVIDER

        // Any existing test provider under this name is cleared first, so addTestProvider starts
        // from a fresh registration.
        removeTestProvider(providerStr)

        try {
            // All capability flags are off: no need for network, satellite or cell, no monetary
            // cost, and no altitude, speed or bearing support.
            locationManager.addTestProvider(
                providerStr,
                false, false, false, false, false, false, false,
                Criteria.POWER_LOW, Criteria.ACCURACY_FINE
            )
            Log.d("FakeLocationHelp", "addTestProvider[NETWORK_PROVIDER] success")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("FakeLocationHelp", "addTestProvider[NETWORK_PROVIDER] error")
        }
        MLog.debug("FakeLocationHelp", "isProviderEnabled = ${locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)}")

        if (!locationManager.isProviderEnabled(providerStr)) {
            try {
                locationManager.setTestProviderEnabled(providerStr, true)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("FakeLocationHelp", "setTestProviderEnabled[NETWORK_PROVIDER] error")
            }
        }
    }

    fun addGpsProvider() {
        val providerStr = LocationManager.GPS_PROVIDER

        removeTestProvider(providerStr)

        try {
            // The flags after the first two mean it requires cell, has no monetary cost, and
            // supports altitude, speed and bearing.
            locationManager.addTestProvider(
                providerStr,
                false, true,  // requiresNetwork, requiresSatellite
                true, false, true, true, true,
                Criteria.POWER_LOW, Criteria.ACCURACY_FINE
            )
            Log.d("FakeLocationHelp", "addTestProvider[GPS_PROVIDER] success")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("FakeLocationHelp", "addTestProvider[GPS_PROVIDER] error")
        }

        if (!locationManager.isProviderEnabled(providerStr)) {
            try {
                locationManager.setTestProviderEnabled(providerStr, true)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("FakeLocationHelp", "setTestProviderEnabled[GPS_PROVIDER] error")
            }
        }

        try {
            // Marks the GPS test provider available; only SecurityException is caught here, unlike
            // the calls above.
            locationManager.setTestProviderStatus(
                LocationManager.GPS_PROVIDER,
                LocationProvider.AVAILABLE, null, System.currentTimeMillis()
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * The fused client gets the fix only when fine or coarse location permission is granted. The
     * GPS test provider is always tried, with failures swallowed.
     */
    fun setMockLocation(location: Location) {
        val fakeLocation = buildFakeLocation(location)
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            fusedClient.setMockMode(true)
            fusedClient.setMockLocation(fakeLocation)
        }

        try {
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, fakeLocation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops every queued tick, which ends all chains started by postWithDelay.
     */
    fun cancelPendingUpdates() {
        handler?.removeCallbacksAndMessages(null)
    }

    // 每 128ms 重复执行一次
    fun postWithDelay(runnable: Runnable) {
        // Each run reposts itself, so a chain never stops on its own; every call starts a separate
        // chain.
        handler?.postDelayed({
            runnable.run()
            postWithDelay(runnable)
        }, 128)
    }

    /**
     * Each tick copies fakeLocation afresh, under its lock (FakeLocationHelp writes it from other
     * threads), so changes to that object show up on the next tick.
     */
    fun startMocking(fakeLocation: Location) {
        // Providers are registered before the first tick, which runs 128 ms later.
        addNetworkProvider()
        addGpsProvider()
        postWithDelay(Runnable {
            MLog.debug("setTestProviderLocation ${fakeLocation.latitude},${fakeLocation.longitude}")
            setMockLocation(synchronized(fakeLocation) { Location(fakeLocation) })
        })
    }

    fun clearMockLocation() {
        // Ticks are cancelled first so that none pushes a fix after the providers are gone.
        cancelPendingUpdates()
        removeTestProvider(LocationManager.NETWORK_PROVIDER)
        removeTestProvider(LocationManager.GPS_PROVIDER)
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // A 0,0 fix with 1000 m accuracy is pushed while mock mode is still on, then mock mode
            // is turned off and a current high-accuracy fix is requested.
            val clearLocation = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 0.0
                longitude = 0.0
                accuracy = 1000.0f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }

            fusedClient.setMockLocation(clearLocation)
            fusedClient.setMockMode(false)
            fusedClient.getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                null
            )
        }
    }
}
