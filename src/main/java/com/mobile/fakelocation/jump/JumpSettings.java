/*
 * Holds static fields that one screen writes and another reads, so the values live only as long as
 * the process and are shared by every caller.
 */
package com.mobile.fakelocation.jump;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.fakelocation.jump.history.JumpHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The jump that JumpFragment sets up and JumpMoveHelper plays.
 */
public final class JumpSettings {
    /**
     * The ordered points of the jump; it starts as an empty list, not null.
     */
    public static List<LatLng> routes = new ArrayList<>();
    /** Milliseconds between two points. */
    public static int interval;
    /**
     * Defaults to one-way until a setup screen sets it.
     */
    public static boolean modeOneWay = true;
    public static int repeatCount;
    /** A route that the jump screen shows once its map is ready. */
    public static JumpHistoryBean jumpBean;

    public static int getInterval() {
        return interval;
    }

    /** One-way mode starts each pass again at the first point; cycle mode goes back along the route. */
    public static boolean isLoop() {
        // Returns the one-way flag itself, so true here means one-way, not a back-and-forth loop.
        return modeOneWay;
    }

    public static int getLoopCount() {
        return repeatCount;
    }
}
