/*
 * A process-wide singleton that passes the chosen route between screens; each field stays null or
 * zero until it is set.
 */
package com.mobile.fakelocation.nav

import com.google.android.gms.maps.model.LatLng
import com.mobile.network.bean.mapbox.DirectionsBean

/**
 * The route NavigationFragment shows, set by NavigationGoHelp before it starts MoveNavActivity.
 */
object NavigationData {
    var startPoint: LatLng? = null
    var endPoint: LatLng? = null
    var directions: DirectionsBean? = null
    var speed = 0.0 // m/s
}
