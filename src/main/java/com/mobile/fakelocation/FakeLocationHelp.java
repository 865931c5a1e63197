/*
 * Keeps one app-wide mock location. setLocation rounds and stores coordinates in a shared
 * Location, turns faking on, saves the position, passes it to MockLocationProvider.startMocking
 * and shows a notification. updateLocation then moves the same Location, and stopFakeLocation
 * clears mocking and stops the keep-running service. A registered Callback hears each position and
 * the stop. Static helpers read developer and ADB settings, and hasMockLocationPermission probes
 * whether the app may add test providers. getInstance builds the single instance on the AppRuntime
 * context.
 */
package com.mobile.fakelocation;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.fakelocation.keeprunning.KeepRunningService;
import com.mobile.fakelocation.nav.AddressCache;
import com.mobile.utils.util.MLog;

import java.lang.reflect.Method;
import java.util.Objects;

import notification.NotificationChannels;
import notification.NotificationHelper;
import notification.NotificationPermission;
import app.runtime.AppRuntime;

public class FakeLocationHelp {
    
    /**
     * Called on the thread that calls setLocation, updateLocation or stopFakeLocation. The
     * position passed is the unrounded input.
     */
    public interface Callback {
        void onFakeLocationUpdate(LatLng position);
        void onFakeStop();
    }

    public static final String TAG = "FakeLocationHelp";
    @SuppressLint("StaticFieldLeak")
    public static FakeLocationHelp instance;
    public Context context;
    public LocationManager locationManager;
    /**
     * One object reused for every position and changed in place. Any reference obtained from
     * getFakeLocation sees later updates.
     */
    public Location fakeLocation = new Location(LocationManager.GPS_PROVIDER);
    public boolean fakeEnabled = false;

    public Callback callback;
    public HandlerThread handlerThread;
    public Handler handler;
    public MockLocationProvider locationProvider;

    public FakeLocationHelp(Context context) {
        this.context = context;
        locationProvider = new MockLocationProvider(context);
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // A foreground-priority background thread, started in the constructor. handler runs work
        // on its looper.
        handlerThread = new HandlerThread("FakeLocationHelp", android.os.Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls build only one instance and one HandlerThread.
     */
    public static synchronized FakeLocationHelp getInstance() {
        if (instance == null) {
            instance = new FakeLocationHelp(AppRuntime.getAppContext());
        }
        return instance;
    }

    /**
     * Reads a system property by reflection, passing "" as the lookup's own default. defaultValue
     * is returned only when the reflective call throws; otherwise the result of get is returned as
     * is.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String propertyValue = null;
        try {
            Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
            Method get = systemPropertyClazz
                    .getMethod("get", new Class<?>[]{String.class, String.class});
            propertyValue = (String) get.invoke(systemPropertyClazz,
                    new Object[]{propName, ""});
        } catch (Exception e) {
            propertyValue = defaultValue;
        }
        return propertyValue;
    }

    /**
     * Reads with a default of 0, so a missing setting counts as disabled.
     */
    public static boolean isDevelopmentEnabled() {
        return Settings.Secure.getInt(AppRuntime.getAppContext().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isAdbUsbConfigured() {
        String property = getSystemProperty("persist.sys.usb.config", "");
        // Needs an exact match. A value such as "mtp,adb" returns false.
        return Objects.equals(property, "adb");
    }

    public static boolean isAdbEnabled() {
        return Settings.Secure.getInt(AppRuntime.getAppContext().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * Disables the fake location and cancels pending provider updates.
     */
    public void resetFakeLocation() {
        // Leaves the stored coordinates as they are; only the flag and pending provider updates
        // are reset.
        fakeEnabled = false;
        locationProvider.cancelPendingUpdates();
    }

    /**
     * Returns the shared mutable Location, not a copy, or null while faking is off.
     */
    public Location getFakeLocation() {
        if (fakeEnabled) {
            return fakeLocation;
        }
        return null;
    }

    /**
     * Get the last location known to the mock location provider.
     */
    public Location getLastLocation() {
        return locationProvider.getLastLocation();
    }

    /**
     * Check if app has mock location permission.
     * @return true if granted, false if denied
     */
    public boolean hasMockLocationPermission() {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode;
            // The raw check is used from Android Q on; older versions use checkOp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOpsManager.unsafeCheckOpRaw(AppOpsManager.OPSTR_MOCK_LOCATION,
                        android.os.Process.myUid(), context.getPackageName());
            } else {
                mode = appOpsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION,
                        android.os.Process.myUid(), context.getPackageName());
            }
            
            // MODE_ALLOWED means permission is granted
            if (mode == AppOpsManager.MODE_ALLOWED) {
                // Any mode other than MODE_ALLOWED, or an exception, falls through to the
                // test-provider probe below.
                return true;
            }
            // Otherwise verify with the addTestProvider approach below
        } catch (Exception e) {
            MLog.warn(TAG, "AppOpsManager check failed: " + e.getMessage());
        }

        // Additional verification: try adding a test provider
        // If that succeeds without exception, we have permission
        try {
            // Clean up any existing test provider
            try {
                // The probe first removes any GPS test provider, including one the app may be
                // using, and removes it again on success. Calling this while mocking therefore
                // changes provider state.
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {}
            
            // Try to add a test provider
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER, 
                    false, false, false, false, 
                    true, true, true, 
                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            
            // Clean up again and report success
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            return true;
        } catch (SecurityException e) {
            MLog.error(TAG, "No mock location permission: " + e.getMessage());
            // Only a SecurityException counts as denied. Any other exception from the probe
            // returns true.
            return false;
        } catch (Exception e) {
            // Other exceptions don't necessarily mean no permission
            MLog.debug(TAG, "addTestProvider failed but not SecurityException, assuming allowed: " + e.getMessage());
            return true;
        }
    }

    public boolean isFakeLocationEnabled() {
        return fakeEnabled;
    }

    /**
     * Removes the test provider only when the provider reports enabled. Every exception is logged
     * and swallowed, so callers cannot tell whether removal happened.
     */
    public final void removeProviderIfEnabled(final String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                Log.d(TAG, "now remove GPSProvider");
                locationManager.removeTestProvider(provider);
            } else {
                Log.d(TAG, "GPSProvider is not enabled");
            }
        } catch (Exception err) {
            err.printStackTrace();
            Log.d(TAG, "rmGPSProvider error");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRunning(boolean running) {
        // Passes the flag straight to the provider's setRandomPaused.
        locationProvider.setRandomPaused(running);
    }

    /**
     * Replaces the network test provider in three steps: remove it if enabled, add it with every
     * capability flag false, then enable it if it is still disabled. Each step logs its failure
     * and lets the next one run. The debug lines report GPS provider state, not network.
     */
    public final void setupNetworkProvider() {
        MLog.debug(TAG, "isProviderEnabled = " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        removeProviderIfEnabled(LocationManager.NETWORK_PROVIDER);
        try {
            locationManager.addTestProvider(
                    LocationManager.NETWORK_PROVIDER,
                    false, false, false, false, false, false, false,
                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE
            );
            Log.d(TAG, "addTestProvider[NETWORK_PROVIDER] success");
        } catch (Exception err) {
            err.printStackTrace();
            Log.d(TAG, "addTestProvider[NETWORK_PROVIDER] error");
        }
        MLog.debug(TAG, "isProviderEnabled = " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            try {
                locationManager.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            } catch (Exception err) {
                err.printStackTrace();
                Log.d(TAG, "setTestProviderEnabled[NETWORK_PROVIDER] error");
            }
        }
    }

    public void setLocation(double latitude, double longitude) {
        // Longitude and latitude are written together under the object's lock, so a reader holding
        // the lock never sees one old and one new value.
        synchronized (fakeLocation) { // the provider's thread copies it under this lock
            fakeLocation.setLongitude(DecimalFormatHelper.INSTANCE.roundByPreference(context, longitude));
            fakeLocation.setLatitude(DecimalFormatHelper.INSTANCE.roundByPreference(context, latitude));
        }

        // Cancels updates queued for the previous position before mocking restarts. Because it
        // clears fakeEnabled, the flag is set back to true right after.
        resetFakeLocation();
        fakeEnabled = true;

        FakeLocationCache.INSTANCE.setStarted(context, true);
        FakeLocationCache.INSTANCE.saveLocation(context, fakeLocation);
        // Started before the callback and notification, so listeners hear of a position that is
        // already being mocked.
        locationProvider.startMocking(fakeLocation);
        if (callback != null) {
            callback.onFakeLocationUpdate(new LatLng(latitude, longitude));
        }

        String title = AddressCache.INSTANCE.findTitleNear(new LatLng(latitude, longitude));
        // Falls back to the raw coordinates when no nearby title is cached. Example: 48.85 and
        // 2.35 give "48.85,2.35".
        String location = title.isEmpty() ? (latitude + "," + longitude) : title;

        NotificationChannels.createChannels();

        boolean notificationAllowed = NotificationPermission.INSTANCE.isGranted(context);
        // Without notification permission no service starts and no notification shows, but mocking
        // still runs.
        if (notificationAllowed) {
            // Moving
            KeepRunningService.Companion.startService(context, location);
            NotificationHelper.INSTANCE.showLocation(context, location);
        }
    }

    // API
    public void stopFakeLocation() {
        // Clears the flag first, so getFakeLocation returns null even while the rest of the
        // shutdown is still running.
        fakeEnabled = false;
        locationProvider.clearMockLocation();

        KeepRunningService.Companion.stopService(context);
        FakeLocationCache.INSTANCE.setStarted(context, false);

        if (callback != null) {
            callback.onFakeStop();
        }
    }
    
    // API
    public void updateLocation(double latitude, double longitude, float bearing, float speed) {
        // Does not set fakeEnabled or call startMocking; it only moves the Location object, so it
        // relies on an earlier setLocation. Bearing and speed are written outside the lock.
        synchronized (fakeLocation) { // no push sees the new longitude with the old latitude
            fakeLocation.setLongitude(DecimalFormatHelper.INSTANCE.roundByPreference(context, longitude));
            fakeLocation.setLatitude(DecimalFormatHelper.INSTANCE.roundByPreference(context, latitude));
        }
        try {
            // A failure while setting the bearing is only printed, so speed, callback and
            // notification still update.
            fakeLocation.setBearing(bearing);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fakeLocation.setSpeed(speed);

        if (callback != null) {
            callback.onFakeLocationUpdate(new LatLng(latitude, longitude));
        }
        String title = AddressCache.INSTANCE.findTitleNear(new LatLng(latitude, longitude));
        String location = title.isEmpty() ? (latitude + "," + longitude) : title;
        // Updates the notification without the permission check that setLocation makes.
        NotificationHelper.INSTANCE.showLocation(context, location);

        // Keep the cached location in sync.
        FakeLocationCache.INSTANCE.saveLocation(context, fakeLocation);
    }
}
