/*
 * Covers navigation along a saved route. navigate saves one route in the route history, opens
 * RouteHistoryActivity, taps its row and passes the result through NavigationGoHelp, which starts
 * MoveNavActivity. gpsLatitude advances the main looper, idles all the others and reads the GPS
 * fix, so the tests can follow the mover north and check that pause and close freeze it. Two more
 * tests cover a history result of another kind, which NavigationGoHelp claims but turns into no
 * route, and AddressRequestHelp when the geocoder reports an error.
 */
package com.mobile.fakelocation.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mobile.fakelocation.FakeLocationHelp;
import com.mobile.fakelocation.LocationMoveHelper;
import com.mobile.fakelocation.NavigationGoHelp;
import com.mobile.fakelocation.R;
import com.mobile.fakelocation.ShadowTestProviders;
import com.mobile.fakelocation.history.RouteHistoryBean;
import com.mobile.fakelocation.search.bean.AddressBean;
import com.mobile.fakelocation.nav.history.RouteHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import routehistory.RouteHistoryHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestProviders.class)
public class NavigationTest {
    /** A geocoder whose service fails. */
    @Implements(Geocoder.class)
    public static class FailingGeocoder {
        /**
         * Only the listener form of getFromLocation is replaced; it answers at once with onError
         * and never gives an address.
         */
        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            listener.onError("service down");
        }
    }

    /** A 111 m route north at 10 m/s, saved, tapped in the route history and handed to NavigationGoHelp as the tabs do. */
    private Activity navigate() {
        FakeLocationHelp.instance = null;
        RouteHistoryHelper.INSTANCE.clear(RuntimeEnvironment.getApplication());
        // GeoJSON lists longitude first, so [2,1] to [2,1.001] runs from latitude 1 to 1.001,
        // about 111 m north, covered in 11.1 s, that is 10 m/s.
        RouteHistoryHelper.INSTANCE.addRoute(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{startLatLng:{latitude:1,longitude:2},endLatLng:{latitude:1.001,longitude:2},routeType:'mapbox/driving',"
                        + "directionsBean:{routes:[{distance:111,duration:11.1,geometry:{coordinates:[[2,1],[2,1.0005],[2,1.001]]}}]}}",
                RouteHistoryBean.class));
        Activity history = Robolectric.buildActivity(RouteHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycle_view);
        // Exact measure specs give the list a real size, so row 0 is bound and
        // findViewHolderForAdapterPosition can return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RouteHistoryHelper.INSTANCE.clear(RuntimeEnvironment.getApplication()); // the store outlives the test
        // The row tap set the history screen's result; it is wrapped in an ActivityResult, the
        // form a launcher callback receives.
        ActivityResult result = new ActivityResult(shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertTrue(NavigationGoHelp.INSTANCE.hasRouteData(result));
        NavigationGoHelp.INSTANCE.dispatchNavigationShow(NavigationGoHelp.INSTANCE.parseHistoryBean(result));
        // dispatchNavigationShow starts MoveNavActivity from the application, so the intent is
        // read there and the activity built from it.
        return Robolectric.buildActivity(MoveNavActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Lets ms pass and the movers tick, then reads the GPS location as any app would. */
    private double gpsLatitude(long ms) {
        // Two passes: first ms, then a 200 ms tail so a tick due at the end of ms still runs; even
        // gpsLatitude(0) lets 200 ms pass.
        for (long step : new long[]{ms, 200}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        Location fix = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return fix.getLatitude();
    }

    @Test
    public void theMockLocationWalksTheRouteUntilPaused() {
        Activity nav = navigate();
        assertEquals(View.VISIBLE, nav.findViewById(R.id.layout_bottom).getVisibility());
        // Right after the start the fix sits on the route's first point, latitude 1.
        assertEquals(1.0, gpsLatitude(0), 1e-6);
        // At 10 m/s, 3 s should carry the fix about 30 m north, well inside the route's ends.
        double walked = gpsLatitude(3000);
        assertTrue(String.valueOf(walked), walked > 1 && walked < 1.001); // the mover steps by wall-clock time

        nav.findViewById(R.id.button_pause).performClick();
        // After pause, another 3 s leave the latitude where it was.
        assertEquals(walked, gpsLatitude(3000), 1e-6);
    }

    @Test
    public void closeAsksThenStopsTheWalkAndTheScreen() {
        Activity nav = navigate();
        nav.findViewById(R.id.image_close).performClick();
        // Close first asks in a dialog, and the walk stops only once its OK is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();

        assertFalse(LocationMoveHelper.Companion.getInstance().getRunning());
        assertTrue(nav.isFinishing());
        double stopped = gpsLatitude(0);
        assertEquals(stopped, gpsLatitude(3000), 1e-6);
    }

    @Test
    public void otherHistoryResultsAreClaimedButStartNothing() {
        // A multi-route extra counts as route data, but parses to no route history bean, so
        // nothing would be dispatched.
        ActivityResult result = new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("KEY_MUL_ROUTE", "{}"));
        assertTrue(NavigationGoHelp.INSTANCE.hasRouteData(result));
        assertNull(NavigationGoHelp.INSTANCE.parseHistoryBean(result));
    }

    /**
     * The 20 s timeout ends the test if the coroutine never resumes.
     */
    @Test(timeout = 20000)
    @Config(shadows = {ShadowTestProviders.class, FailingGeocoder.class})
    public void aGeocoderErrorGivesTheUnknownAddress() throws Exception {
        // runBlocking drives the suspend function from Java; the lambda passes the continuation as
        // resolveAddress's last argument.
        AddressBean bean = (AddressBean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new AddressRequestHelp(RuntimeEnvironment.getApplication()).resolveAddress(1, 2, cont));
        assertEquals("Unknown address", bean.getTitle());
    }
}
