/*
 * Shared singleton success continuation that casts its input to a Map, ignores it, and returns the
 * task from Tasks.g called with null; an input that is not a Map throws ClassCastException.
 */
package app.common;

import com.google.android.gms.tasks.SuccessContinuation;

import java.util.Map;

public final class MapToNullContinuation implements SuccessContinuation {
    public static final MapToNullContinuation INSTANCE = new MapToNullContinuation();

    @Override
    public final com.google.android.gms.tasks.Task then(Object obj) {
        Map map = (Map) obj;
        // The map result itself is ignored
        int i = ApiAvailabilityChecker.VERSION_CODE;
        return com.google.android.gms.tasks.Tasks.g(null);
    }
}
