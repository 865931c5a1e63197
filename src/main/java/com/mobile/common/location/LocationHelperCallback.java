/*
 * Listener with two hooks, one for location updates and one for the last known location.
 */
package com.mobile.common.location;

import android.location.Location;

public interface LocationHelperCallback {
    void onLocationChanged(Location location);

    void onLastKnownLocation(Location location);

}
