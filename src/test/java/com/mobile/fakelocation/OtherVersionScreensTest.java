/*
 * Checks that the older moving screens and the keep-alive path push fake GPS fixes that any reader
 * of LocationManager sees. The mover is started on a two-point route, the screen is built or
 * hosted, and step() then advances the clock one mover step, drains every looper and reads the GPS
 * provider's last location. setUp clears FakeLocationHelp.instance and sets MapState.points, so
 * each test starts with a fresh helper and the same route.
 */
package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.fakelocation.keepalive.KeepAliveService;
import com.mobile.fakelocation.keepalive.NotifyReceiver;
import com.mobile.fakelocation.move.MoveLocationActivity;
import com.mobile.fakelocation.multiple.MultipleLocationFragment;
import com.mobile.fakelocation.nav.MoveNavFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import app.map.MapState;

/** Screens and handlers of other versions, started directly. The mover times its steps with
 * System.currentTimeMillis: instrumented, it reads the test clock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestProviders.class, instrumentedPackages = "com.mobile.fakelocation.LocationMoveHelper")
public class OtherVersionScreensTest {
    /**
     * Two points 0.001° of latitude apart, about 111 m heading north, so the latitude read by
     * step() grows while the walk runs.
     */
    private final List<LatLng> route = List.of(new LatLng(1, 2), new LatLng(1.001, 2));
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Drops the shared helper so state from an earlier test does not carry over.
        FakeLocationHelp.instance = null;
        MapState.points = route;
    }

    /** One step of the mover (1 s), then the GPS latitude as any app reads it. */
    private double step() {
        for (int ms : new int[] {1000, 200}) { // the step, then the provider's push
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            // All other loopers are drained too, since the location push can run on a looper other
            // than the main one.
            for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        }
        // Throws a NullPointerException if the provider has no location yet.
        Location fix = app.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return fix.getLatitude();
    }

    /**
     * Shared by all three screens: two steps must raise the latitude, the distance label must hold
     * a digit, Pause must freeze the fix exactly between two steps, and Start must move it again.
     */
    private void walksShowsProgressAndPauses(Activity screen) {
        double first = step();
        assertTrue(step() > first);
        assertTrue(((TextView) screen.findViewById(R.id.text_distance)).getText().toString().matches(".*\\d.*"));
        screen.findViewById(R.id.button_pause).performClick();
        double paused = step();
        assertEquals(paused, step(), 0);
        screen.findViewById(R.id.button_start).performClick();
        assertNotEquals(paused, step(), 0);
    }

    /**
     * Hosts the fragment in a bare AppCompatActivity; commitNow makes its views exist before they
     * are clicked.
     */
    private Activity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void moveLocationActivityWalksTheRoute() {
        LocationMoveHelper.Companion.getInstance().start(route, 0, 10);
        walksShowsProgressAndPauses(Robolectric.buildActivity(MoveLocationActivity.class).setup().get());
    }

    @Test
    public void moveNavFragmentWalksTheRoute() {
        LocationMoveHelper.Companion.getInstance().start(route, 0, 10);
        walksShowsProgressAndPauses(host(new MoveNavFragment()));
    }

    @Test
    public void multipleLocationFragmentWalksAndLoops() {
        // At 20 m/s the 111 m route lasts about 6 one-second steps; three moving steps are spent
        // in the shared check, so within the six steps after turning Loop on the walk ends and
        // restarts at the lower latitude, which the drop detects.
        MapState.speed = 20; // the route's speed, m/s
        LocationMoveHelper.Companion.getInstance().start(route, 0, MapState.speed);
        Activity screen = host(new MultipleLocationFragment());
        walksShowsProgressAndPauses(screen);
        screen.findViewById(R.id.switch_view).performClick();
        double last = step();
        boolean startedAgain = false;
        for (int i = 0; i < 5; i++) {
            double now = step();
            startedAgain |= now < last;
            last = now;
        }
        assertTrue(startedAgain);
    }

    @Test
    public void keepAliveServiceRestoresTheSavedPoint() {
        // Marks faking as started and saves the point (3, 4), the state the receiver and service
        // restore from.
        FakeLocationCache.INSTANCE.setStarted(app, true);
        Location saved = new Location("");
        saved.setLatitude(3);
        saved.setLongitude(4);
        FakeLocationCache.INSTANCE.saveLocation(app, saved);

        // The receiver starts KeepAliveService; Robolectric only records the started intent, so
        // the service is built and started from it by hand.
        new NotifyReceiver().onReceive(app, new Intent());
        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), wake.getComponent().getClassName());
        Robolectric.buildService(KeepAliveService.class, wake).create().startCommand(0, 1);

        // The restored fix has the saved latitude 3.
        assertEquals(3, step(), 1e-6);
    }
}
