package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor: the image of a marker (the stand-in map
 * draws nothing, so it holds none).
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
