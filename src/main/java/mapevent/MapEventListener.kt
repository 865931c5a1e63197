/*
 * Load callback for the moving screen's map; it draws every point of JumpSettings.routes as one
 * polyline in list order.
 */
package mapevent

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions
import com.mobile.fakelocation.jump.JumpMoveFragment
import com.mobile.fakelocation.jump.JumpSettings

/**
 * Once the moving screen's map has loaded, draws the jump's route and moves the camera to its start.
 */
class MapEventListener(private val fragment: JumpMoveFragment) : GoogleMap.OnMapLoadedCallback {
    override fun onMapLoaded() {
        val routes = JumpSettings.routes
        // With no route points, nothing is drawn and the camera stays put, so routes[0] below is
        // never read from an empty list.
        if (routes.isEmpty()) return
        fragment.googleMap?.addPolyline(PolylineOptions().add(*routes.toTypedArray()))
        // The camera jumps, unanimated, to the first point at zoom level 14.
        fragment.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(routes[0], 14f))
    }
}
