/*
 * Turns distances into display strings in kilometres and metres or in miles and feet. The unit
 * system comes from a preference that is read again on every call. The two long formats keep one
 * decimal place. The short format hands any value over a kilometre, or over a mile, to the long
 * one.
 */
package com.mobile.fakelocation

import app.runtime.AppRuntime
import com.mobile.utils.util.PreferenceHelper

object DistanceFormatter {
    /**
     * Imperial only when KEY_UNIT_KM is stored as false; a missing key counts as metric.
     */
    val isImperialUnits: Boolean
        get() = !PreferenceHelper.getInstance(AppRuntime.getAppContext()).getBoolean("KEY_UNIT_KM", true)

    fun formatDistanceKm(distanceKm: Double): String {
        return if (isImperialUnits) {
            String.format("%.1f mile", distanceKm / 1.609344f)
        } else {
            String.format("%.1fkm", distanceKm)
        }
    }

    fun formatDistance(distanceKm: Float): String {
        return if (isImperialUnits) {
            String.format("%.1f mile", distanceKm / 1.609344f)
        } else {
            String.format("%.1fkm", distanceKm)
        }
    }

    /**
     * E.g. 500 gives "500 m" or "1640 ft" (500 × 3.2808399), while 2000 gives "2.0km" or "1.2
     * mile" (2 / 1.609344).
     */
    fun formatShortDistance(distanceMeters: Float): String {
        return if (isImperialUnits) {
            if (distanceMeters > 1609.344) {
                formatDistance(distanceMeters / 1000)
            } else {
                String.format("%d ft", (distanceMeters * 3.2808399).toInt())
            }
        } else {
            if (distanceMeters > 1000) {
                formatDistance(distanceMeters / 1000)
            } else {
                String.format("%d m", distanceMeters.toInt())
            }
        }
    }
}
