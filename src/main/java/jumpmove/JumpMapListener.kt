/*
 * Map click handler for the moving screen; it recenters the camera on the tapped point without
 * animation and keeps the current zoom.
 */
package jumpmove

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.mobile.fakelocation.jump.JumpMoveFragment

/**
 * A tap on the moving screen's map moves the camera there.
 */
class JumpMapListener(private val fragment: JumpMoveFragment) : GoogleMap.OnMapClickListener {
    override fun onMapClick(latLng: LatLng) {
        // While the fragment's googleMap is still null, the tap is ignored.
        fragment.googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }
}
