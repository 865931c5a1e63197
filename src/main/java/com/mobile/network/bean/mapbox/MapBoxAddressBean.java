/*
 * Holds the list of geocoding matches, each with a short name, a full name read from place_name,
 * and a point.
 */
package com.mobile.network.bean.mapbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Mapbox geocoding v5 answer (the fields the app reads).
 */
public class MapBoxAddressBean {

    public List<Feature> features;

    public static class Feature {

        public String text;

        @SerializedName("place_name")
        public String placeName;

        /**
         * [longitude, latitude].
         */
        public List<Double> center;
    }
}
