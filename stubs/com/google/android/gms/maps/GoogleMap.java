package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap (the maps AAR is not on the class path). It draws
 * nothing: it keeps the camera, markers, polylines, map type, settings and listeners, applies
 * CameraUpdates, reports "loaded" once its view has a size, and turns a tap on its view into a
 * LatLng for the map-click listener. Screen and world meet in a Web Mercator projection around
 * the camera target, 256 dp for the whole world at zoom 0, as on Google's maps.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled;
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnMapClickListener mapClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap(View view) {
        this.view = view;
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float[] down = new float[2];
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                down[0] = event.getX();
                down[1] = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mapClickListener != null
                    && Math.hypot(event.getX() - down[0], event.getY() - down[1]) < slop) {
                mapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
            return true;
        });
        // Reported after the layout pass, as the real map reports it later, so that views the
        // callback shows are laid out.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, l, t, r, b) -> {
            if (!loaded && right > left) v.post(() -> {
                if (loaded) return;
                loaded = true;
                if (mapLoadedCallback != null) mapLoadedCallback.onMapLoaded();
            });
        });
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    /** Applies the update at once; the move and idle listeners hear of it if the camera changed. */
    public final void moveCamera(CameraUpdate update) {
        LatLng target = update.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        if (update.bounds != null) {
            double west = x(update.bounds.southwest), east = x(update.bounds.northeast);
            double north = y(update.bounds.northeast), south = y(update.bounds.southwest);
            target = fromWorld((west + east) / 2, (north + south) / 2);
            // When the view has no size yet the zoom is kept, unlike the Maps SDK, which throws
            // IllegalStateException for a bounds update with padding before layout.
            if (view.getWidth() > 0) {
                double scale = Math.min((view.getWidth() - 2.0 * update.padding) / (east - west),
                        (view.getHeight() - 2.0 * update.padding) / (south - north)) / (256 * density());
                zoom = (float) (Math.log(scale) / Math.log(2));
            }
        }
        zoom = Math.max(2f, Math.min(21f, zoom));
        boolean moved = zoom != camera.zoom || target.latitude != camera.target.latitude
                || target.longitude != camera.target.longitude;
        // Tilt and bearing go back to 0 on every update, whereas the Maps SDK keeps them for
        // updates that do not set them.
        camera = new CameraPosition(target, zoom, 0f, 0f);
        if (moved && cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (moved && cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public final void animateCamera(CameraUpdate update) {
        // Moves at once, unlike the Maps SDK, which animates over time before the camera is idle.
        moveCamera(update);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // No permission check, unlike the Maps SDK, which throws SecurityException without a
        // location permission.
        myLocationEnabled = enabled;
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(markers, options);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Called once the map view has a size; at once if it already has one. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) callback.onMapLoaded();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** A view pixel as a LatLng: its offset from the view's centre, in world units, from the target. */
    private LatLng fromScreen(float px, float py) {
        double world = 256 * Math.pow(2, camera.zoom) * density();
        return fromWorld(x(camera.target) + (px - view.getWidth() / 2.0) / world,
                y(camera.target) + (py - view.getHeight() / 2.0) / world);
    }

    /** Web Mercator, 0..1 from west to east. */
    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    /** Web Mercator, 0..1 from north to south. */
    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
