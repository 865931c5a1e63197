/*
 * Holds only the list of routes, which stays null when the answer has none.
 */
package com.mobile.network.bean.mapbox;

import java.io.Serializable;
import java.util.List;

/**
 * A Mapbox directions v5 answer (the fields the app reads); saved inside RouteHistoryBean.
 */
public class DirectionsBean implements Serializable {

    public List<Routes> routes;
}
