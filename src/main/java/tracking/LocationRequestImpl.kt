/*
 * Implements LocationRequest by registering this object as the listener on every enabled provider
 * and forwarding each fix to the LocationHelperCallback. Because one listener object serves all
 * providers, stop unsubscribes from all of them in a single removeUpdates call.
 */
package tracking

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationListenerCompat
import com.mobile.common.location.LocationHelperCallback
import locating.LocationRequest

/**
 * Reads the device's location through LocationManager, which also serves the app's own test
 * providers. Fixes arrive on the main thread. Callers check the location permission first.
 */
@SuppressLint("MissingPermission")
class LocationRequestImpl(context: Context, private val callback: LocationHelperCallback) : LocationRequest, LocationListenerCompat {
    /**
     * Looked up once at construction; the context itself is not kept.
     */
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun start() {
        // The passive provider would repeat every other provider's fixes.
        for (provider in manager.getProviders(true) - LocationManager.PASSIVE_PROVIDER) {
            // Asks for fixes at most about once per second with no minimum distance, so fixes keep
            // coming while standing still; they are delivered on the main looper whatever thread
            // called start.
            manager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper())
        }
    }

    override fun stop() = manager.removeUpdates(this)

    /** Hands the newest last known fix of the enabled providers, if any, to onLastKnownLocation. */
    override fun prepare() {
        // Providers without a last fix drop out and the latest time wins: gps at time 5000 beats
        // network at 3000. Unlike start, passive is included here, and with no fix at all the
        // callback is not called.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?.let { callback.onLastKnownLocation(it) }
    }

    override fun onLocationChanged(location: Location) = callback.onLocationChanged(location)
}
