/*
 * Checks LocationRequestImpl against Robolectric's shadowed LocationManager: once prepared and
 * started it reports the GPS provider's last known fix through onLastLocation, then each new fix
 * through onLocationChanged, and after stop nothing more.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mobile.utils.location.LocationRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationRequestImplTest {

    @Test
    public void deliversTheLastFixThenNewFixesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first so location calls made for the request pass permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The last fix has latitude 1, so "last 1.0" can come only from it; concatenating a double
        // prints 1 as "1.0".
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(1, 2));
        List<String> heard = new ArrayList<>();
        LocationRequestImpl request = new LocationRequestImpl(app, new LocationRequestCallback() {
            @Override
            public void onLastLocation(Location location) {
                heard.add("last " + location.getLatitude());
            }

            @Override
            public void onLocationChanged(Location location) {
                heard.add("new " + location.getLatitude());
            }
        });

        request.prepare();
        request.start();
        shadowOf(manager).simulateLocation(fix(3, 4));
        // Fixes reach the listener through the main looper, so idling it runs the pending
        // deliveries before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        request.stop();
        // A fix after stop that must not show up as "new 5.0", which shows the listener was
        // removed.
        shadowOf(manager).simulateLocation(fix(5, 6));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("last 1.0", "new 3.0"), heard);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
