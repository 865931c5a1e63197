package app.coroutine

import kotlin.SinceKotlin
import kotlin.coroutines.startCoroutine

/**
 * Runs the specified suspending block of code on the current thread,
 * blocking until the coroutine completes.
 *
 * @param block The suspending block of code to run on the current thread.
 */
@Suppress("UNUSED")
@SinceKotlin("1.3")
fun runBlocking(block: suspend () -> Unit) {
    val blockingContinuation = BlockingContinuation()
    // If the block never suspends, it finishes here and await returns immediately.
    block.startCoroutine(blockingContinuation)
    // With no dispatcher, the block resumes on whichever thread resumes it. This thread blocks
    // until then.
    blockingContinuation.await()
}
