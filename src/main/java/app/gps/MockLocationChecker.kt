/*
 * Checks, before any mocking, whether this app is the mock location app, and if not points the
 * user to the matching system setting.
 */
package app.gps

import android.content.Context
import com.mobile.fakelocation.FakeLocationHelp
import com.mobile.fakelocation.LocationDialogs

object MockLocationChecker {
    /**
     * When the app may not mock locations, shows how to turn on developer options (when they are
     * off) or how to pick this app as the mock location app, and returns false.
     */
    fun isAllowed(context: Context): Boolean {
        // With the permission in place, no dialog is shown at all.
        if (FakeLocationHelp.getInstance().hasMockLocationPermission()) return true
        if (!FakeLocationHelp.isDevelopmentEnabled()) {
            LocationDialogs.showDeviceInfoDialog(context)
        } else {
            LocationDialogs.showMockLocationDialog(context)
        }
        return false
    }
}
