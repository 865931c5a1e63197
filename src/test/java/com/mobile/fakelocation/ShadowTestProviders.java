/*
 * Backs LocationManager's test-provider calls with ShadowLocationManager's simulated providers, so
 * the app's mock-provider code runs under Robolectric and tests read the outcome through
 * getLastKnownLocation. Tests select it through @Config(shadows), and TabLocationTest refuses the
 * mock-location op to reach the SecurityException path.
 */
package com.mobile.fakelocation;

import android.app.AppOpsManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * LocationManager's test providers, which Robolectric leaves to the system, as the device runs
 * them: only the app chosen as mock location app may add one, a pushed location becomes the
 * provider's location, a removed provider has none and takes no more pushes.
 */
@Implements(LocationManager.class)
public class ShadowTestProviders extends ShadowLocationManager {

    @Implementation
    protected void addTestProvider(String name, boolean network, boolean satellite, boolean cell, boolean cost,
                                   boolean altitude, boolean speed, boolean bearing, int power, int accuracy) {
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // The op is read without throwing; any mode other than MODE_ALLOWED, such as the
        // MODE_ERRORED a test sets, ends in SecurityException, and an allowed call returns without
        // adding anything itself.
        if (ops.unsafeCheckOpRawNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            throw new SecurityException("not the mock location app");
        }
    }

    @Implementation
    protected void setTestProviderEnabled(String name, boolean enabled) {
        // Enabling goes to the shadow's simulated provider state, the same state hasProvider
        // checks below.
        setProviderEnabled(name, enabled);
    }

    @Implementation
    protected synchronized void setTestProviderLocation(String name, Location location) {
        // A push after removal fails with IllegalArgumentException instead of reviving the
        // provider; the method is synchronized like removal, so the check and the push see the
        // same provider state.
        if (!hasProvider(name)) throw new IllegalArgumentException("removed provider " + name);
        simulateLocation(name, location);
    }

    @Implementation
    protected synchronized void removeTestProvider(String name) {
        // After removal getLastKnownLocation reports no fix, which the tests check with
        // assertNull.
        removeProvider(name);
    }
}
