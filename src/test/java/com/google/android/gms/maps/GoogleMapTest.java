package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapTest {

    @Test
    public void aTapAfterACameraUpdateGivesTheLatLngUnderIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = SupportMapFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AtomicReference<GoogleMap> ready = new AtomicReference<>();
        fragment.getMapAsync(ready::set);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready.get();
        AtomicReference<LatLng> tapped = new AtomicReference<>();
        map.setOnMapClickListener(tapped::set);

        // Zoom 4: the world is 256 * 16 dp wide, so 128 dp east of the centre is 360 / 32 degrees.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 100), 4));
        View view = fragment.requireView();
        float dp = view.getResources().getDisplayMetrics().density;
        float x = view.getWidth() / 2f + 128 * dp, y = view.getHeight() / 2f - 128 * dp;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(111.25, tapped.get().longitude, 1e-6);
        // Mercator: 1/32 of the world north of the equator is atan(sinh(pi / 16)).
        assertEquals(Math.toDegrees(Math.atan(Math.sinh(Math.PI / 16))), tapped.get().latitude, 1e-6);
    }
}
