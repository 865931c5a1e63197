package androidx.savedstate

import android.os.Bundle
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle

/**
 * Binds one SavedStateRegistry to its owner. Instances come only from [a], since the constructor
 * is private.
 */
class c_2 private constructor(private val a: SavedStateRegistryOwner) {

    @JvmField
    val b = SavedStateRegistry()
    private var c = false

    fun b(): SavedStateRegistry {
        return b
    }

    /**
     * Attach the [c_2] to the lifecycle of [SavedStateRegistryOwner].
     * It must be called during the [SavedStateRegistryOwner] initialization.
     *
     * @throws IllegalStateException if it's called when the [Lifecycle] is not in INITIALIZED
     * state.
     */
    @MainThread
    fun c() {
        val lifecycle = a.lifecycle
        // Attaching is allowed only in INITIALIZED, so the Recreator observer and the registry see
        // the owner's lifecycle from its first transition.
        check(lifecycle.currentState === Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        lifecycle.addObserver(Recreator(a))
        b.g(lifecycle)
        // Records the attachment so that [d] attaches only when [c] was never called.
        c = true
    }

    /**
     * Call method to restore state after [c] and before [Lifecycle]
     * reaches [Lifecycle.State.STARTED].
     *
     * @param savedState the previously recorded [SavedStateRegistry] state.
     *
     * @throws IllegalStateException if [Lifecycle] is already at least [Lifecycle.State.STARTED].
     */
    @MainThread
    fun d(savedState: Bundle?) {
        // Callers may skip [c], because restoring attaches first.
        if (!c) {
            c()
        }
        val lifecycle = a.lifecycle
        // Restoring is allowed only before STARTED. Later calls throw IllegalStateException
        // through error().
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            b.h(savedState)
        } else {
            error("performRestore cannot be called when owner is ${lifecycle.currentState}")
        }
    }

    /**
     * Call this method to put new data in the passed [Bundle].
     *
     * @param outBundle a bundle to put data to
     */
    @MainThread
    fun e(outBundle: Bundle) {
        b.i(outBundle)
    }

    companion object {
        /**
         * Creates a [c_2] object
         *
         * @param owner the registry owner to be restored
         * @return [c_2] object
         */
        @JvmStatic
        fun a(owner: SavedStateRegistryOwner): c_2 {
            return c_2(owner)
        }
    }
}
