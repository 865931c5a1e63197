package com.mobile.fakelocation.jump;

/**
 * The jump that JumpFragment sets up: only what JumpMoveHelper reads.
 */
public final class JumpSettings {
    /** Milliseconds between two points. */
    public static int interval;
    public static boolean modeOneWay;
    public static int repeatCount;

    public static int getInterval() {
        return interval;
    }

    /** Cycle mode starts again at the first point; one-way mode goes back along the route. */
    public static boolean isLoop() {
        return !modeOneWay;
    }

    public static int getLoopCount() {
        return repeatCount;
    }
}
