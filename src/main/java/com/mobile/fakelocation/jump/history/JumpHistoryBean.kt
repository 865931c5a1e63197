/*
 * A plain mutable record with a default for every field, so a stored entry that lacks a field
 * reads back as empty, zero or false.
 */
package com.mobile.fakelocation.jump.history

import com.google.android.gms.maps.model.LatLng

/**
 * A saved jump route (Gson, in JumpHistoryCache); interval in ms, distance in metres.
 */
class JumpHistoryBean {
    var list: MutableList<LatLng> = mutableListOf()
    var name: String = ""
    var startAddress: String = ""
    var endAddress: String = ""
    var middleAddress: String = ""
    var interval: Int = 0
    var modeOneWay: Boolean = false
    var repeatCount: Int = 0
    var distance: Float = 0f
    var star: Boolean = false
}
