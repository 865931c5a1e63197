/*
 * Holds one saved route record: its name, start and end addresses and coordinates, route type,
 * directions result and a starred flag, all in Java-serializable form.
 */
package com.mobile.fakelocation.history;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.network.bean.mapbox.DirectionsBean;

import java.io.Serializable;

public class RouteHistoryBean implements Serializable {
    public String name;
    public String startAddress;
    public String endAddress;
    public String routeType;
    public DirectionsBean directionsBean;
    public LatLng startLatLng;
    public LatLng endLatLng;
    public boolean star;
}
