/*
 * Holds one marker per map. The last position is kept so that refresh can redraw the marker after
 * the map was cleared, and the old marker is removed before a new one is added.
 */
package tracking;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The device's own position on a map: update moves the marker to the newest fix, refresh puts it
 * back after GoogleMap.clear().
 */
public class LocationMarker {
    private final GoogleMap map;
    private Marker marker;
    private LatLng position;

    public LocationMarker(GoogleMap map) {
        this.map = map;
    }

    public void update(Context context, LatLng latLng) {
        position = latLng;
        if (marker != null) marker.remove();
        marker = map.addMarker(new MarkerOptions().position(latLng));
    }

    public void refresh(Context context) {
        // Before the first update, position is null and refresh does nothing.
        if (position != null) update(context, position);
    }

    public LatLng getPosition() {
        // Null until update has been called at least once.
        return position;
    }
}
