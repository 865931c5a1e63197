/*
 * A plain mutable record whose defaults give an empty list, zero speed and distance, an empty name
 * and no star.
 */
package com.mobile.fakelocation.multiple.history

import com.google.android.gms.maps.model.LatLng

/**
 * A saved multi-point route (Gson, in HistoryCache); speed in m/s, distance in metres.
 */
class MulHistoryBean {
    var list: MutableList<LatLng> = mutableListOf()
    var speed: Double = 0.0
    var name: String = ""
    var distance: Float = 0f
    var star: Boolean = false
}
