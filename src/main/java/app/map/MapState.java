/*
 * Keeps one process-wide list of map coordinates and one speed value in static fields, read and
 * written through static accessors without synchronization; the instance holds no state itself.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapState {

    @NotNull
    public static final MapState instance = new MapState();

    /**
     * Null until setPoints runs; setPoints stores the caller's list reference, so later changes to
     * that list show here.
     */
    @Nullable
    public static List<LatLng> points;
    /**
     * Also static and shared; reads 0.0 until setSpeed runs.
     */
    public static double speed;

    @Nullable
    public static List<LatLng> getPoints(){
        return points;
    }
    public static double getSpeed(){
        return speed;
    }

    public static void setPoints(@Nullable List<LatLng> points){
        MapState.points = points;
    }
    public static void setSpeed(double speed){
        MapState.speed = speed;
    }
}
