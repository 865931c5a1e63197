/*
 * Drives the home screen's first tab, the single-point fake: starting it through the paywall or
 * free mode, a refused mock-location op, a scheduled stop, recreation, a search result and
 * favourites. setUp grants location and notification permissions, builds HomeActivity and captures
 * the tab's GoogleMap once its SupportMapFragment is ready; tests then move the camera and read
 * the GPS provider through gps(). The tab and the schedule package read Robolectric's clock, so a
 * scheduled stop fires by advancing that clock, while background work is waited out with await.
 */
package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mobile.billing.TrialManager;
import com.mobile.fakelocation.search.AddressSearchActivity;
import com.mobile.fakelocation.search.bean.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.location.AddressCache;

@RunWith(RobolectricTestRunner.class)
// instrumented: the tab's and TimerHelp's System.currentTimeMillis follow Robolectric's clock
@Config(shadows = ShadowTestProviders.class,
        instrumentedPackages = {"com.mobile.fakelocation.TabLocationFragment", "com.mobile.fakelocation.schedule"})
public class TabLocationTest {
    private Application app;
    private HomeActivity home;
    private TabLocationFragment tab;
    private GoogleMap map;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Drops the shared helper so state from an earlier test does not carry over.
        FakeLocationHelp.instance = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets the tab and its map fragment be created before they are looked up by the
        // tags "tab0" and "abc".
        idle();
        tab = (TabLocationFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        // the map appears once location permission is granted
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentByTag("abc")).getMapAsync(m -> map = m);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The GPS location as any app reads it, once the provider's loop has ticked. */
    private Location gps() {
        // Advances the main clock 200 ms and drains every looper so a pending push reaches the
        // provider; returns null when there is no provider or fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return app.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /** Waits for background lookups and timer ticks that post to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 60 polls 50 ms apart, so at most about 3 s, idling the main looper each time; the
        // test fails if the condition still does not hold.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startWithTheFreeUseMocksTheCameraTargetAndRestoreEndsIt() {
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.8584, 2.2945)));
        click(R.id.text_start); // a new user meets the paywall; closing it gives the one free use
        Fragment paywall = tab.getChildFragmentManager().findFragmentByTag("dialog");
        paywall.requireView().findViewById(R.id.btn_close).performClick();
        idle();
        // Closing the paywall opens a dialog whose OK button is pressed before the second start.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        click(R.id.text_start);

        Location fix = gps();
        // The fix equals the camera target set above, to 1e-9 degrees.
        assertEquals(48.8584, fix.getLatitude(), 1e-9);
        assertEquals(2.2945, fix.getLongitude(), 1e-9);
        assertEquals(View.VISIBLE, view(R.id.layout_restore).getVisibility());

        // Restore is confirmed in a dialog; afterwards the provider reports no fix and the restore
        // row is hidden.
        click(R.id.layout_restore);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        assertNull(gps());
        assertEquals(View.GONE, view(R.id.layout_restore).getVisibility());
    }

    @Test
    public void startWithTheMockPermissionRefusedShowsTheGuideAndSpendsNothing() {
        TrialManager.INSTANCE.enableFreeMode(app);
        // MODE_ERRORED makes ShadowTestProviders.addTestProvider throw SecurityException, as on a
        // device where this app is not the chosen mock location app.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.text_start);

        // The guide dialog (text_confirm) is shown, the free use stays unspent and no fix is
        // pushed.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        assertFalse(TrialManager.INSTANCE.hasUsedFreeTrial(app));
        assertNull(gps());
        assertEquals(View.GONE, view(R.id.layout_restore).getVisibility());
    }

    @Test
    public void aStopScheduledAMinuteAheadEndsTheFakeWhenTheClockPassesIt() throws Exception {
        TrialManager.INSTANCE.enableFreeMode(app);
        click(R.id.text_start);
        click(R.id.switch_timer);
        Calendar at = Calendar.getInstance();
        // One minute past the test clock; the picker keeps only hour and minute, so at 10:15:40
        // the stop becomes 10:16, 20 s ahead, and advancing 61 s passes any such time.
        at.setTimeInMillis(ShadowSystem.currentTimeMillis() + 60_000);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The countdown fills once the timer has ticked, and the fake is still running at that
        // point.
        await(() -> !((TextView) view(R.id.text_countdown)).getText().toString().isEmpty());
        assertNotNull(gps());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        await(() -> view(R.id.layout_restore).getVisibility() == View.GONE);
        assertNull(gps());
        // The scheduled stop also switches the timer off.
        assertFalse(((CompoundButton) view(R.id.switch_timer)).isChecked());
    }

    @Test
    public void withoutLocationPermissionMyLocationLeavesTheMapless() {
        // With both location permissions denied, a fresh HomeActivity never adds the map fragment,
        // and tapping my-location must not add it either.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity denied = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        denied.findViewById(R.id.image_my_location).performClick();
        assertNull(denied.getSupportFragmentManager().findFragmentByTag("tab0").getChildFragmentManager().findFragmentByTag("abc"));
    }

    @Test
    public void afterRecreationTheRestoredMapIsReadyAndZooms() {
        // recreate() rebuilds the activity from saved state; the restored "abc" fragment must
        // still deliver a map, and one zoom-in tap must raise the zoom by exactly 1.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        idle();
        Fragment restored = again.getSupportFragmentManager().findFragmentByTag("tab0");
        ((SupportMapFragment) restored.getChildFragmentManager().findFragmentByTag("abc")).getMapAsync(m -> map = m);
        idle();
        float zoom = map.getCameraPosition().zoom;
        again.findViewById(R.id.image_zoom_in).performClick();
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aSearchResultMovesTheCamera() {
        click(R.id.layout_search);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AddressSearchActivity.class.getName(), request.getComponent().getClassName());
        // Hands back a result shaped like AddressSearchActivity's, an AddressBean under
        // "KEY_ADDRESS"; the camera target must then be exactly its coordinates.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("KEY_ADDRESS", new AddressBean("Lyon", "Lyon", 45.76, 4.83, "", 0L)));
        idle();
        assertEquals(45.76, map.getCameraPosition().target.latitude, 0);
        assertEquals(4.83, map.getCameraPosition().target.longitude, 0);
    }

    @Test
    public void starringTheTargetAddressAddsThenRemovesTheFavourite() throws Exception {
        LatLng place = new LatLng(45.76, 4.83);
        map.moveCamera(CameraUpdateFactory.newLatLng(place));
        View star = view(R.id.image_target_start);
        // The star shows only after the target address has been looked up in the background; the
        // first tap stores a favourite near the place and the second removes it.
        await(() -> star.getVisibility() == View.VISIBLE);
        star.performClick();
        assertNotNull(AddressCache.INSTANCE.findNearby(app, place));
        star.performClick();
        assertNull(AddressCache.INSTANCE.findNearby(app, place));
    }
}
