/*
 * Sums the straight-line distance, in meters, along a route by turning each LatLng into a Location
 * and adding distanceTo for each neighbouring pair.
 */
package app.history

import android.location.Location
import com.google.android.gms.maps.model.LatLng

object DistanceCalculator {
    fun totalDistance(points: List<LatLng>): Float {
        var distance = 0f
        // An empty list throws here. A single point returns 0 because the loop body never runs.
        var start = toLocation(points.first())

        for (i in 1 until points.size) {
            val end = toLocation(points[i])
            distance += start.distanceTo(end)

            start = end
        }
        return distance
    }

    fun toLocation(latLng: LatLng): Location {
        val result = Location("")
        result.longitude = latLng.longitude
        result.latitude = latLng.latitude
        return result
    }
}
