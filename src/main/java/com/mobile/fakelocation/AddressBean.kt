/*
 * Holds a titled address with fixed coordinates and is Serializable; toString prints only the
 * coordinates, e.g. "lat/lng: (1.5,2.0)".
 */
package com.mobile.fakelocation

import java.io.Serializable

class AddressBean(
    var title: String,
    var content: String,
    val latitude: Double,
    val longitude: Double
): Serializable {

    override fun toString(): String {
        return StringBuilder(60).append("lat/lng: (")
            .append(latitude).append(",")
            .append(longitude).append(")")
            .toString()
    }
}
