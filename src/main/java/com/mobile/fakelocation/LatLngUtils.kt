/*
 * Small geometry helpers over map LatLng points, with distances computed through
 * android.location.Location.
 */
package com.mobile.fakelocation

import android.location.Location

import com.google.android.gms.maps.model.LatLng

object LatLngUtils {
    /**
     * A plain average of the degrees, e.g. (10, 20) and (20, 40) give (15, 30).
     */
    fun midpoint(first: LatLng, second: LatLng): LatLng {
        return LatLng((first.latitude + second.latitude) / 2.0, (first.longitude + second.longitude) / 2.0)
    }

    /**
     * The result is in metres.
     */
    fun distanceBetween(first: LatLng, second: LatLng): Float {
        return toLocation(first).distanceTo(toLocation(second))
    }

    fun toLocation(position: LatLng): Location {
        val location = Location("")
        location.longitude = position.longitude
        location.latitude = position.latitude
        return location
    }
}
