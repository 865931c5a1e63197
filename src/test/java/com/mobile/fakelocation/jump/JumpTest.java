/*
 * Exercises the jump feature through its screens. Points are tapped on the map in JumpActivity,
 * the repeat count, mode and interval are set through its fields and dialogs, and Start opens
 * JumpMoveActivity, which the test builds from the started intent. visits then steps the clock and
 * records which of the three POINTS the GPS fix sits on, checking that each change waits at least
 * the chosen interval. The class instruments the jump package so the mover's wall-clock reads
 * follow Robolectric's clock. setUp clears FakeLocationHelp, grants the free use and builds a new
 * activity, so every test begins with one free start and no points.
 */
package com.mobile.fakelocation.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mobile.billing.TrialManager;
import com.mobile.fakelocation.FakeLocationHelp;
import com.mobile.fakelocation.R;
import com.mobile.fakelocation.ShadowTestProviders;
import com.mobile.fakelocation.jump.history.JumpHistoryActivity;
import com.mobile.fakelocation.jump.history.JumpHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.history2.JumpHistoryCache;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that JumpMoveHelper's System.currentTimeMillis() follows the test's clock
@Config(shadows = ShadowTestProviders.class, instrumentedPackages = "com.mobile.fakelocation.jump")
public class JumpTest {
    /**
     * The second point lies 0.01° north of the first and the third 0.01° east of the second;
     * visits reports them as indexes 0, 1 and 2.
     */
    private static final List<LatLng> POINTS = List.of(new LatLng(48, 2), new LatLng(48.01, 2), new LatLng(48.01, 2.01));
    private JumpActivity activity;

    @Before
    public void setUp() {
        FakeLocationHelp.instance = null;
        TrialManager.INSTANCE.enableFreeMode(RuntimeEnvironment.getApplication()); // the new user's free use
        activity = Robolectric.buildActivity(JumpActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapPoints() {
        Fragment jump = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SupportMapFragment mapFragment = (SupportMapFragment) jump.getChildFragmentManager().findFragmentById(R.id.map);
        // A one-slot array lets the lambda hand the map back out; idle() then runs the getMapAsync
        // callback.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(ready -> map[0] = ready);
        idle();
        View view = mapFragment.requireView();
        for (LatLng point : POINTS) { // a tap at the centre of the map is its camera's target
            map[0].moveCamera(CameraUpdateFactory.newLatLng(point));
            float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
            // A down and an up 10 ms apart at one spot form a single tap, so each loop adds one
            // point.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private Activity start() {
        // Start only launches JumpMoveActivity, so the test builds that activity itself from the
        // intent to run its setup.
        activity.findViewById(R.id.text_start_move).performClick();
        Intent moving = shadowOf(activity).getNextStartedActivity();
        assertEquals(JumpMoveActivity.class.getName(), moving.getComponent().getClassName());
        return Robolectric.buildActivity(JumpMoveActivity.class, moving).setup().get();
    }

    /** The indexes of the points that the mocked GPS location visits, each at least the interval after the last. */
    private static List<Integer> visits(long intervalMs) {
        return visits(intervalMs, 80);
    }

    private static List<Integer> visits(long intervalMs, int ticks) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        List<Integer> visits = new ArrayList<>();
        long last = SystemClock.uptimeMillis(); // the first point is set at once
        // Loopers run only when idled here, the jump's first: the GPS feed shows each point from the moment it is set.
        List<Looper> loopers = new ArrayList<>(ShadowLooper.getAllLoopers());
        // Sorting on a boolean puts false first, so the looper whose thread is named
        // JumpMoveHelper.TAG comes before all the others.
        loopers.sort(Comparator.comparing(looper -> !looper.getThread().getName().equals(JumpMoveHelper.TAG)));
        // Paused loopers run nothing on their own; their tasks run only inside the idle calls
        // below, in the sorted order.
        loopers.forEach(looper -> shadowOf(looper).pause());
        for (int tick = 0; tick < ticks; tick++) {
            // The main looper moves 250 ms per tick, so the default 80 ticks cover 20 s and 24
            // ticks cover 6 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            long now = SystemClock.uptimeMillis();
            for (Looper looper : loopers) {
                shadowOf(looper).idle();
            }
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // index stays -1 when no point is within 1e-5° (latitude and longitude differences
            // added together), and -1 is then recorded like any other index.
            int index = -1;
            for (int i = 0; i < POINTS.size(); i++) {
                if (Math.abs(POINTS.get(i).latitude - fix.getLatitude()) + Math.abs(POINTS.get(i).longitude - fix.getLongitude()) < 1e-5) index = i;
            }
            // Only changes are recorded, so a fix that rests on one point for many ticks adds one
            // entry; each change after the first must come at least intervalMs after the last one,
            // timed at the tick it was seen.
            if (visits.isEmpty() || visits.get(visits.size() - 1).intValue() != index) {
                if (!visits.isEmpty()) {
                    assertTrue(now - last >= intervalMs);
                    last = now;
                }
                visits.add(index);
            }
        }
        return visits;
    }

    @Test
    public void oneWayPassesRestartAtTheFirstPointForTheRepeatCount() {
        tapPoints();
        ((TextView) activity.findViewById(R.id.edit_repeat_count)).setText("");
        activity.findViewById(R.id.image_repeat_add).performClick(); // 1
        activity.findViewById(R.id.image_repeat_add).performClick(); // 2
        Activity moving = start();
        TextView progress = moving.findViewById(R.id.text_progress);
        // Progress reads as the current pass over the total passes.
        assertEquals("1/2", progress.getText().toString());

        assertEquals(List.of(0, 1, 2, 0), visits(1000, 24)); // 6 s: the second pass is under way
        assertEquals("2/2", progress.getText().toString());
        // The start button stays hidden while passes remain.
        assertEquals(View.GONE, moving.findViewById(R.id.button_start).getVisibility());
        // A new visits call records the current point first, so the second pass, already on point
        // 0, shows as 0, 1, 2 and then stops, after which the start button is shown again.
        assertEquals(List.of(0, 1, 2), visits(1000));
        assertEquals(View.VISIBLE, moving.findViewById(R.id.button_start).getVisibility());
        moving.findViewById(R.id.button_start).performClick(); // the same jump again
        // Pressing the button runs the same points again from the first pass, as the 1/2 progress
        // shows after 3 s.
        assertEquals(List.of(0, 1), visits(1000, 12));
        assertEquals("1/2", progress.getText().toString());
        // The jump was saved as the newest history record, holding all three points.
        assertEquals(POINTS.size(), JumpHistoryCache.INSTANCE.getHistory().get(0).getList().size());
        activity.findViewById(R.id.text_start_move).performClick(); // the free use is spent
        idle();
        // A fragment tagged "dialog" appears where a new JumpMoveActivity would otherwise be
        // started.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void cycleGoesBackAlongTheRouteAtTheChosenInterval() {
        tapPoints();
        activity.findViewById(R.id.text_mode).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        ((RadioGroup) mode.findViewById(R.id.radio_group)).check(R.id.radio_two);
        mode.findViewById(R.id.text_ok).performClick();
        activity.findViewById(R.id.layout_interval).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2", ((TextView) activity.findViewById(R.id.text_interval)).getText().toString());
        start();

        // Only four changes in 20 s, at 2 s a step, show the run ends at the first point after
        // going out and back once.
        assertEquals(List.of(0, 1, 2, 1, 0), visits(2000));
    }

    @Test
    public void aHistoryEntryRestoresItsPoints() {
        JumpHistoryBean bean = new JumpHistoryBean();
        bean.getList().addAll(POINTS);
        bean.setStartAddress("Start street");
        // The cache is cleared first, so the only row, at position 0, is this bean.
        JumpHistoryCache.INSTANCE.clear(activity);
        JumpHistoryCache.INSTANCE.addRecord(activity, bean);

        activity.findViewById(R.id.text_history).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity history = Robolectric.buildActivity(JumpHistoryActivity.class, open).setup().get();
        RecyclerView list = history.findViewById(R.id.recycle_view);
        // measure(0, 0) is an unspecified measure; the layout that follows gives the list bounds,
        // so row 0 gets a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The history activity's result is not delivered on its own; receiveResult passes it to
        // JumpActivity as the answer to the intent it launched.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        idle();

        assertEquals("Start street", ((TextView) activity.findViewById(R.id.text_start_address)).getText().toString());
        ((TextView) activity.findViewById(R.id.edit_repeat_count)).setText("");
        start();
        assertEquals(1, JumpSettings.repeatCount);
        // JumpSettings.routes must hold the restored points in their saved order.
        for (int i = 0; i < POINTS.size(); i++) {
            assertEquals(POINTS.get(i).latitude, JumpSettings.routes.get(i).latitude, 1e-9);
            assertEquals(POINTS.get(i).longitude, JumpSettings.routes.get(i).longitude, 1e-9);
        }
    }
}
