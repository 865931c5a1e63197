/*
 * Keeps two things in private SharedPreferences so they survive restarts: whether faking is on,
 * and the last faked coordinates. Every accessor goes through getPrefs, which opens the
 * preferences file once and then reuses it.
 */
package com.mobile.fakelocation

import android.content.Context
import android.content.SharedPreferences
import android.location.Location

object FakeLocationCache {
    const val PREFS_NAME = "FakeLocationCache"
    const val LEGACY_PREFS_NAME = "FakeLocationCache"
    const val KEY_START = "keyStart"
    const val KEY_LAT = "keyLat"
    const val KEY_LNG = "keyLng"

    /**
     * Filled on first use from whatever Context is passed at that time; contexts passed later are
     * ignored.
     */
    private var prefs: SharedPreferences? = null

    fun isStarted(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_START, false)
    }

    fun setStarted(context: Context, value: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_START, value).apply()
    }

    /**
     * Coordinates are stored as Float, so only about seven significant digits survive the round
     * trip.
     */
    fun saveLocation(context: Context, location: Location) {
        getPrefs(context).edit()
            .putFloat(KEY_LAT, location.latitude.toFloat())
            .putFloat(KEY_LNG, location.longitude.toFloat())
            .apply()
    }

    /**
     * Returns 0,0 when no location has been saved yet.
     */
    fun getLastLocation(context: Context): Location {
        return Location("").apply {
            latitude = getPrefs(context).getFloat(KEY_LAT, 0f).toDouble()
            longitude = getPrefs(context).getFloat(KEY_LNG, 0f).toDouble()
        }
    }

    fun getPrefs(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
        return prefs!!
    }
}
