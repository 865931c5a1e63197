package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Stand-in for the Google Maps SDK's Marker: a marker kept in its map's marker list until removed.
 */
public final class Marker {
    private final Collection<Marker> layer;
    private final LatLng position;

    public Marker(Collection<Marker> layer, MarkerOptions options) {
        this.layer = layer;
        position = options.getPosition();
        layer.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        layer.remove(this);
    }
}
