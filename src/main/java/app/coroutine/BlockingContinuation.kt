/*
 * Bridges a coroutine to a blocking caller: resumeWith records the outcome and wakes waiters under
 * this object's monitor, while await waits until that outcome is set and then rethrows any
 * failure.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {

    var result: Result<Unit>? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            (this as java.lang.Object).notifyAll()
        }
    }

    fun await() {
        synchronized(this) {
            // The loop also covers a resume that happened before await was called.
            while (result == null) {
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                (this as java.lang.Object).wait()
            }
            result!!.getOrThrow()
        }
    }
}
