/*
 * Checks the system-wide location switch; when it is off, the same call also launches the location
 * settings screen and returns false.
 */
package tracking

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat

/**
 * Whether the system's location service is on. When it is off, the location settings screen opens
 * so the user can turn it on.
 */
object LocationServiceChecker {
    fun isLocationEnabled(context: Context): Boolean {
        val enabled = LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The Intent has no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity; starting
        // it from a non-Activity context throws on recent Android versions.
        if (!enabled) context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        return enabled
    }
}
