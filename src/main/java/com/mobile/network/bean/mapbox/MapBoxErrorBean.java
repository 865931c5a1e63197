/*
 * Holds only the error text, which stays null when the answer has none.
 */
package com.mobile.network.bean.mapbox;

/**
 * A Mapbox error answer.
 */
public class MapBoxErrorBean {

    public String message;
}
