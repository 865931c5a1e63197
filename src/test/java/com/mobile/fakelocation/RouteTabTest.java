/*
 * Drives the home screen's route tab: two map taps add points A and B, the tab shows their
 * distance, Move opens the multi-point moving screen, and the history entry saved on moving can be
 * picked back from two screens. setUp selects the tab, centres the camera on A at zoom 20 and taps
 * twice, so every test starts with both points placed. Time passes only through walk(), which
 * advances Robolectric's clock in 250 ms steps and drains all loopers before reading the GPS
 * provider. tearDown stops the shared mover so a walk does not run on into the next test.
 */
package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mobile.billing.TrialManager;
import com.mobile.fakelocation.multiple.MultipleLocationActivity;
import com.mobile.fakelocation.multiple.history.MulHistoryBean;
import com.mobile.fakelocation.multiple.history.MulRouteHistoryActivity;
import com.mobile.fakelocation.search.AddressSearchActivity;
import com.mobile.utils.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.history.HistoryCache;

@RunWith(RobolectricTestRunner.class)
// instrumented: LocationMoveHelper's System.currentTimeMillis follows Robolectric's clock
@Config(shadows = ShadowTestProviders.class, instrumentedPackages = "com.mobile.fakelocation.LocationMoveHelper")
public class RouteTabTest {
    /** Taps at the map's centre and 128 dp east of it at zoom 20 on the equator. */
    private static final LatLng A = new LatLng(0, 0), B = new LatLng(0, 180 / Math.pow(2, 20));
    private Application app;
    private HomeActivity home;
    private Fragment tab;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FakeLocationHelp.instance = null;
        HistoryCache.INSTANCE.clear(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        int route = tabs.getTabCount() - 2; // the route tab stands before the account tab
        tabs.getTabAt(route).select();
        // Gives the selected tab time to create its fragment before it is found by the tag "tab"
        // plus its index.
        walk(250);
        tab = home.getSupportFragmentManager().findFragmentByTag("tab" + route);
        SupportMapFragment map = (SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map);
        // With the camera centred on A at zoom 20, a tap at the centre lands on A and one 128 dp
        // east lands on B.
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 20)));
        walk(250);
        tap(0);
        tap(128);
    }

    @After
    public void tearDown() {
        LocationMoveHelper.Companion.getInstance().stop();
    }

    private void tap(float eastDp) {
        View view = ((ViewGroup) tab.requireView().findViewById(R.id.map)).getChildAt(0);
        // The dp offset is converted to px with the display density; the tap is at the view's
        // vertical centre.
        float x = view.getWidth() / 2f + eastDp * view.getResources().getDisplayMetrics().density, y = view.getHeight() / 2f;
        // A down and an up 10 ms apart at the same point, which the map reads as a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String distanceText() {
        return ((TextView) tab.requireView().findViewById(R.id.text_distance)).getText().toString();
    }

    private String twoPointDistance() {
        // Builds the expected label from R.string.distance and the formatted A–B distance, the
        // same value and formatter the check compares against.
        return app.getString(R.string.distance, DistanceFormatter.INSTANCE.formatShortDistance(LatLngUtils.INSTANCE.distanceBetween(A, B)));
    }

    /** Move with the trial's free use: the moving screen the tab starts. */
    private Activity move() {
        TrialManager.INSTANCE.enableFreeMode(app);
        tab.requireView().findViewById(R.id.text_move).performClick();
        // The controller stops at resume without visible(), so the main looper can be idled before
        // the first layout.
        ActivityController<MultipleLocationActivity> moving = Robolectric.buildActivity(MultipleLocationActivity.class, shadowOf(home).getNextStartedActivity()).create().start().postCreate(null).resume();
        shadowOf(Looper.getMainLooper()).idle(); // its map is ready before the first layout
        return moving.visible().get();
    }

    /** Lets the clock run in steps, then reads the GPS location as any app would; read half-way between the mover's 1 s ticks. */
    private Location walk(long millis) {
        for (long t = 0; t < millis; t += 250) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        // Null when the provider has no location yet.
        return app.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Straight-line distance in metres from the fix to a point, through Location.distanceTo.
     */
    private static float metres(Location fix, LatLng to) {
        return fix.distanceTo(LatLngUtils.INSTANCE.toLocation(to));
    }

    @Test
    public void twoTapsAddTwoPointsAndTheTotalDistance() {
        assertEquals(twoPointDistance(), distanceText());
        tab.requireView().findViewById(R.id.text_clear).performClick();
        // Clearing removes both points and empties the distance label.
        assertEquals("", distanceText());
    }

    @Test
    public void moveWalksFromTheFirstPointToTheSecondPausesAndLoops() {
        Activity moving = move();
        // Moving spends one free use: the count under FREE_COUNT_KEY goes from 0 to 1.
        assertEquals(1, PreferenceHelper.getInstance(app).getInt(TrialManager.FREE_COUNT_KEY, 0));
        // Half a second in, the fix is still on A to within 0.1 m.
        assertEquals(0, metres(walk(500), A), 0.1);
        assertTrue(moving.findViewById(R.id.layout_bottom).getHeight() > 0); // the speed bar, Pause and Loop
        // 1 km/h, the slowest speed: 30 s cover 8.3 m of the 19.1 m leg
        Location walked = walk(30000);
        // 30 s at 1 km/h is 30/3.6 ≈ 8.33 m from A, checked to within 0.5 m.
        assertEquals(30 / 3.6, metres(walked, A), 0.5);

        moving.findViewById(R.id.button_pause).performClick();
        // While paused, 10 s must not move the fix by more than 1 cm.
        assertEquals(0, metres(walk(10000), new LatLng(walked.getLatitude(), walked.getLongitude())), 0.01);
        moving.findViewById(R.id.button_start).performClick();
        // 45 s more at 1 km/h covers 12.5 m, beyond the roughly 10.8 m left (19.1 − 8.3), so the
        // walk has ended on B.
        assertEquals(0, metres(walk(45000), B), 0.1);

        moving.findViewById(R.id.switch_view).performClick(); // loop on a finished route restarts it
        // The restarted walk keeps the first pass's timing: on A after 0.5 s, 8.33 m out after 30
        // s.
        assertEquals(0, metres(walk(500), A), 0.1);
        assertEquals(30 / 3.6, metres(walk(30000), A), 0.5);
    }

    @Test
    public void theHistoryEntryIsSavedAndPickingItRedrawsTheRoute() {
        move();
        // Moving saved an entry with both points and the A–B distance; clearing afterwards empties
        // the tab, so the redraw below is what brings the label back.
        MulHistoryBean saved = HistoryCache.INSTANCE.getHistory().get(0);
        assertEquals(2, saved.getList().size());
        assertEquals(LatLngUtils.INSTANCE.distanceBetween(A, B), saved.getDistance(), 0.01);
        tab.requireView().findViewById(R.id.text_clear).performClick();

        tab.requireView().findViewById(R.id.layout_history).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        Activity history = Robolectric.buildActivity(MulRouteHistoryActivity.class, request).setup().get();
        pick(history.findViewById(R.id.recycle_view), 0);
        // The history screen's result is handed to home as if that screen had returned it.
        shadowOf(home).receiveResult(request, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals(twoPointDistance(), distanceText());

        tab.requireView().findViewById(R.id.text_clear).performClick(); // the search screen's route history
        tab.requireView().findViewById(R.id.edit_search).performClick();
        request = shadowOf(home).getNextStartedActivityForResult().intent;
        FragmentActivity search = Robolectric.buildActivity(AddressSearchActivity.class, request).setup().get();
        search.findViewById(R.id.image_more).performClick();
        // This popup holds a RecyclerView, laid out and tapped through pick like the other lists.
        pick(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycle_view), 3); // multi-point routes
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the fragment at index 1 of the fragment manager as the shown route page, so this
        // depends on the order in which the pages are listed.
        pick(search.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recycle_view), 0);
        shadowOf(home).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(twoPointDistance(), distanceText());
    }

    /**
     * Lays the list out at 480 by 800 px so the row gets a view holder, then taps it; a row
     * outside the laid-out height has no holder and the call throws.
     */
    private static void pick(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
