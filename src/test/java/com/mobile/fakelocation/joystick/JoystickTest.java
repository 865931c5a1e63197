/*
 * Drives the joystick feature end to end under Robolectric. Each test opens JoystickActivity with
 * a start point, fills the speed field, flips the switch and presses Start, then moves the
 * floating stick by sending touch events to the overlay window that Start adds to the window
 * manager. Time moves only through walk: it advances the system clock in 100 ms steps, idles every
 * looper so the mover's ticks run, and reads the last GPS fix back from LocationManager. setUp
 * clears FakeLocationHelp and grants the free use before each test, and tearDown stops the
 * joystick so no overlay carries into the next test.
 */
package com.mobile.fakelocation.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.billing.TrialManager;
import com.mobile.fakelocation.FakeLocationHelp;
import com.mobile.fakelocation.R;
import com.mobile.fakelocation.ShadowTestProviders;
import com.mobile.utils.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import settings.JoystickSettings;

@RunWith(RobolectricTestRunner.class)
// instrumented: LocationMoveHelp's System.currentTimeMillis follows Robolectric's clock
@Config(shadows = ShadowTestProviders.class, instrumentedPackages = "com.mobile.fakelocation.joystick")
public class JoystickTest {
    private Application app;
    private JoystickActivity activity;
    /**
     * Last distance handed to JoystickDistanceHelp's callback; only the walking test installs that
     * callback.
     */
    private float shownMeters;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The helper is held in a static field, so clearing it makes each test build a fresh one
        // rather than reuse what the previous test left.
        FakeLocationHelp.instance = null;
        TrialManager.INSTANCE.enableFreeMode(app); // the one free use gets past the paywall
    }

    @After
    public void tearDown() {
        // JoystickManager is a singleton, so a stick left showing would still be there when the
        // next test starts.
        JoystickManager.INSTANCE.stopJoystick();
    }

    /** The location tab's way in: the joystick screen with a point, 36 km/h, auto distance on, Start. */
    private void start(boolean overlayAllowed) {
        start(overlayAllowed, "36");
    }

    /**
     * The speed text is typed as given; the empty string leaves the field blank, which is the case
     * the stored-speed test checks.
     */
    private void start(boolean overlayAllowed, String speed) {
        // Chooses the branch Start takes: true lets it add the overlay window, false leads to the
        // permission dialog.
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        // The point 60,10 is what the first walk(0) reads back, latitude 60.
        Intent intent = new Intent(app, JoystickActivity.class).putExtra("KEY_LOCATION", new LatLng(60, 10));
        activity = Robolectric.buildActivity(JoystickActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_speed)).setText(speed);
        activity.findViewById(R.id.switch_view).performClick();
        assertTrue(activity.findViewById(R.id.speed_start).getHeight() > 0); // laid out, though below the screen's end
        activity.findViewById(R.id.speed_start).performClick();
        // walk(0) still runs two 100 ms steps and idles the loopers, so the fix at the start point
        // is in place before any test reads it.
        walk(0);
    }

    /**
     * The stick's overlay is taken as the newest view in the window manager's list, its last
     * entry.
     */
    private View window() {
        List<View> views = Shadow.<ShadowWindowManagerImpl>extract(app.getSystemService(WindowManager.class)).getViews();
        return views.get(views.size() - 1);
    }

    private void push(int action, float x, float y) {
        // Coordinates are in the stick layout's own pixels: (width, width/2) is the right edge at
        // mid-height, a full push east.
        window().findViewById(R.id.layout_joystick).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Lets the clock run in steps that meet the stick's ticks, then reads the GPS location as any app would. */
    private Location walk(long millis) {
        // The loop overshoots by 200 ms: for millis 2000 it runs 22 steps, 2200 ms, so a tick
        // falling due at the very end still fires.
        for (long t = 0; t < millis + 200; t += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            // Every looper is idled, not only the main one, because the mover runs its steps on a
            // thread of its own.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        return app.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void startShowsTheStickThatWalksEastThenNorthAtTheSpeedCountingTheDistance() {
        JoystickDistanceHelp.INSTANCE.setCallback(new JoystickDistanceHelp.Callback() {
            public void onShowDistance(boolean show) {}
            public void onUpdate(float meters) { shownMeters = meters; }
        });
        start(true);
        // RESULT_OK and a finishing activity show that Start handed off to the overlay, and a free
        // count of 1 shows the one free use was spent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(1, PreferenceHelper.getInstance(app).getInt(TrialManager.FREE_COUNT_KEY, 0));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window().getLayoutParams()).type);
        Location from = walk(0);
        assertEquals(60, from.getLatitude(), 1e-6);
        int size = window().findViewById(R.id.layout_joystick).getWidth();

        // 36 km/h is 10 m/s, so 2 s of full push east should cover 20 m; the 0.3 m tolerance
        // allows for the 100 ms tick grid.
        push(MotionEvent.ACTION_DOWN, size, size / 2f);
        Location east = walk(2000);
        assertEquals(20, from.distanceTo(east), 0.3);
        assertEquals(90, from.bearingTo(east), 0.1);

        // Moving to the top centre (size/2, 0) turns the heading to 0°, north, without lifting the
        // finger.
        push(MotionEvent.ACTION_MOVE, size / 2f, 0);
        Location north = walk(2000);
        assertEquals(20, east.distanceTo(north), 0.3);
        assertEquals(0, east.bearingTo(north), 0.1);
        // The callback reports the total walked: 20 m east plus 20 m north, 40 m.
        assertEquals(40, shownMeters, 0.5);
    }

    @Test
    public void closeIconRemovesTheWindowAndStopsTheWalk() {
        start(true);
        View window = window();
        // Pushing at the top-left corner starts a walk, so that its stopping can be seen.
        push(MotionEvent.ACTION_DOWN, 0, 0);
        Location before = walk(1000);

        window.findViewById(R.id.image_close).performClick();

        // Three more seconds leave the fix where it was, so closing the window also stopped the
        // mover.
        assertEquals(0, before.distanceTo(walk(3000)), 0.01);
        assertFalse(window.isAttachedToWindow());
        assertFalse(JoystickManager.INSTANCE.isShowing());
    }

    @Test
    public void aClearedSpeedFieldStartsAtTheStoredSpeed() {
        int stored = JoystickSettings.INSTANCE.getSpeed(app);
        // With the field blank, Start falls back to the stored speed and leaves that setting
        // unchanged.
        start(true, "");
        assertTrue(JoystickManager.INSTANCE.isShowing());
        assertEquals(stored, JoystickSettings.INSTANCE.getSpeed(app));
    }

    @Test
    public void aStepUnderWayWhenTheWalkStopsSchedulesNoOther() {
        start(true);
        int size = window().findViewById(R.id.layout_joystick).getWidth();
        push(MotionEvent.ACTION_DOWN, size, size / 2f);
        walk(1000);
        LocationMoveHelp mover = LocationMoveHelp.Companion.getInstance();
        // A step that starts after stop is called must put no new step in the queue; the next
        // three seconds show the fix staying put.
        mover.stop();
        mover.move(); // the step that was running on the mover's thread when stop came
        Location stopped = walk(0);
        assertEquals(0, stopped.distanceTo(walk(3000)), 0.01);
    }

    @Test
    public void withoutTheOverlayPermissionStartShowsThePermissionDialog() {
        start(false);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With overlays refused, the activity stays open behind the dialog and no stick is shown.
        assertFalse(activity.isFinishing());
        assertFalse(JoystickManager.INSTANCE.isShowing());
    }
}
