/*
 * Adapts LocationHelperCallback for subclasses by forwarding the interface's last-known-location
 * call to onLastLocation, so a subclass implements only onLastLocation and the new-fix callback.
 */
package com.mobile.utils.location

import android.location.Location
import com.mobile.common.location.LocationHelperCallback

/**
 * Hears a LocationRequest: onLocationChanged for each new fix, onLastLocation for the last known
 * fix that prepare() or refresh() hands over.
 */
abstract class LocationRequestCallback : LocationHelperCallback {
    abstract fun onLastLocation(location: Location)

    /**
     * Plain forwarding: the location passes through unchanged.
     */
    override fun onLastKnownLocation(location: Location) = onLastLocation(location)
}
