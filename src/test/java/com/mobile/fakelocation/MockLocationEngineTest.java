package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.fakelocation.jump.JumpMoveHelper;
import com.mobile.fakelocation.keeprunning.KeepRunningService;
import com.mobile.fakelocation.keeprunning.NotifyActivity;
import com.mobile.utils.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import app.gps.MockLocationChecker;

/**
 * Robolectric tests of the mock-location engine reached through FakeLocationHelp, run with the
 * ShadowTestProviders shadow. A fix that is set must reach GPS readers, start KeepRunningService
 * and post notification 1001. Stopping it, from code or from the notification's Stop action, must
 * remove the fix and halt movement. setUp clears the FakeLocationHelp singleton so no test
 * inherits an earlier one's state. Further tests cover restoring the point after a restart,
 * DecimalFormatHelper rounding and MockLocationChecker's guide dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestProviders.class)
public class MockLocationEngineTest {
    private Application app;
    private LocationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so the location notification is really posted on Android 13 and later and can be
        // read back by id.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        manager = app.getSystemService(LocationManager.class);
        // Clearing the singleton here makes the next getInstance call start from nothing.
        FakeLocationHelp.instance = null;
    }

    /** Lets the provider's 128 ms loop tick, then reads the GPS location as any app would. */
    private Location gps() {
        // 200 ms covers at least one tick of the loop; all other loopers are drained as well, in
        // case the loop posts work to them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // Null when no provider holds a fix, which the stop tests rely on.
        return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void setLocationIsWhatGpsReportsRoundedWithTheNotificationAndService() throws Exception {
        FakeLocationHelp.getInstance().setLocation(48.85837049, 2.29448129);

        Location fix = gps();
        // 48.85837049 and 2.29448129 are reported as 48.85837 and 2.294481, rounded to the default
        // 6 decimals and compared exactly.
        assertEquals(48.85837, fix.getLatitude(), 0);
        assertEquals(2.294481, fix.getLongitude(), 0);
        assertEquals(KeepRunningService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Firing the notification's content intent must open NotifyActivity.
        notification().contentIntent.send();
        assertEquals(NotifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopFakeLocationEndsItAndStopsTheService() {
        FakeLocationHelp.getInstance().setLocation(1, 2);
        assertNotNull(gps());

        FakeLocationHelp.getInstance().stopFakeLocation();

        assertNull(gps());
        assertFalse(FakeLocationHelp.getInstance().isFakeLocationEnabled());
        // Stopping the mock also stops the service that setLocation started.
        assertEquals(KeepRunningService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationStopActionStopsMovementAndMock() throws Exception {
        List<LatLng> route = List.of(new LatLng(1, 2), new LatLng(1.01, 2));
        // Both movers run on a two-point route, so the Stop action has something to halt.
        JumpMoveHelper.Companion.getInstance().start(route);
        LocationMoveHelper.Companion.getInstance().start(route, 0, 10);

        // actions[0] is the Stop action NotificationHelper adds; its broadcast is delivered on the
        // main looper, hence the idle that follows.
        notification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(JumpMoveHelper.Companion.getInstance().isRunning());
        assertFalse(LocationMoveHelper.Companion.getInstance().getRunning());
        assertFalse(FakeLocationHelp.getInstance().isFakeLocationEnabled());
        assertNull(gps());
    }

    @Test
    public void stickyRestartRestoresTheSavedPoint() {
        FakeLocationHelp.getInstance().setLocation(3, 4);
        // Only the live mock is cleared; the saved point stays stored, which the restart must
        // find.
        FakeLocationHelp.getInstance().locationProvider.clearMockLocation(); // the process dies
        FakeLocationHelp.instance = null;

        // Calls onStartCommand with flags 0 and start id 1 on a fresh service and a cleared
        // FakeLocationHelp.
        Robolectric.buildService(KeepRunningService.class).create().startCommand(0, 1);

        // The restarted service puts the saved latitude 3 back, within 1e-6.
        assertEquals(3, gps().getLatitude(), 1e-6);
    }

    @Test
    public void decimalsSettingRoundsHalfUp() {
        // The default is 6 decimals. With 0, ties round away from zero, so -2.5 gives -3 and 2.5
        // gives 3.0, where half-even rounding would give -2 and 2.
        assertEquals("1.500000", DecimalFormatHelper.INSTANCE.formatValue(app, 1.5));
        PreferenceHelper.getInstance(app).putInt(DecimalFormatHelper.KEY_DECIMALS, 0);
        assertEquals("-3", DecimalFormatHelper.INSTANCE.formatValue(app, -2.5));
        assertEquals(3.0, DecimalFormatHelper.INSTANCE.roundByPreference(app, 2.5), 0);
    }

    @Test
    public void refusedMockPermissionShowsTheGuide() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Under Robolectric's default app-op mode, mock locations count as allowed.
        assertTrue(MockLocationChecker.INSTANCE.isAllowed(activity));
        // MODE_ERRORED on OPSTR_MOCK_LOCATION plays the app not being chosen as the mock location
        // app.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        assertFalse(MockLocationChecker.INSTANCE.isAllowed(activity));
        Dialog developerGuide = ShadowDialog.getLatestDialog();
        assertTrue(developerGuide.isShowing());
        // With developer options off, the guide dialog lacks text_app_not_found; once
        // DEVELOPMENT_SETTINGS_ENABLED is 1, the dialog shown includes it.
        assertNull(developerGuide.findViewById(R.id.text_app_not_found));

        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertFalse(MockLocationChecker.INSTANCE.isAllowed(activity));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_app_not_found));
    }

    private Notification notification() {
        // 1001 is NotificationHelper's NOTIFICATION_ID.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
    }
}
