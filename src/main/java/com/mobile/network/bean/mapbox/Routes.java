/*
 * Holds one route's length, travel time and path; the nested Geometry is Serializable too, so the
 * whole route can be saved with it.
 */
package com.mobile.network.bean.mapbox;

import java.io.Serializable;
import java.util.List;

/**
 * One route of a directions answer.
 */
public class Routes implements Serializable {

    /**
     * Metres.
     */
    public double distance;

    /**
     * Seconds.
     */
    public double duration;

    public Geometry geometry;

    public static class Geometry implements Serializable {

        /**
         * GeoJSON LineString points, each [longitude, latitude].
         */
        public List<List<Double>> coordinates;
    }
}
