/*
 * Adds compareAndExchange to each java.util.concurrent atomic type, built from get and
 * compareAndSet. Each version returns the value it saw, and that value equals expect exactly when
 * the swap took place. Each loop reads the current witness and returns it without writing if it
 * differs from expect. It also returns the witness if compareAndSet succeeds. If another thread
 * changes the value between the read and compareAndSet, the loop reads again.
 */
package app.atomic

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

import kotlin.PublishedApi
import kotlin.SinceKotlin

@PublishedApi
@SinceKotlin("2.1")
internal inline fun AtomicInteger.compareAndExchange(expect: Int, update: Int): Int {
    while (true) {
        val witness = get()
        // Example: with value 5, expect 5 and update 7, it returns 5 and the value becomes 7; with
        // expect 3 it returns 5 and writes nothing.
        if (expect != witness || compareAndSet(expect, update)) return witness
    }
}

@PublishedApi
@SinceKotlin("2.1")
internal inline fun AtomicIntegerArray.compareAndExchange(index: Int, expect: Int, update: Int): Int {
    while (true) {
        val witness = get(index)
        if (expect != witness || compareAndSet(index, expect, update)) return witness
    }
}

@PublishedApi
@SinceKotlin("2.1")
internal inline fun AtomicLong.compareAndExchange(expect: Long, update: Long): Long {
    while (true) {
        val witness = get()
        if (expect != witness || compareAndSet(expect, update)) return witness
    }
}

@PublishedApi
@SinceKotlin("2.1")
internal inline fun AtomicLongArray.compareAndExchange(index: Int, expect: Long, update: Long): Long {
    while (true) {
        val witness = get(index)
        if (expect != witness || compareAndSet(index, expect, update)) return witness
    }
}

@PublishedApi
@SinceKotlin("2.1")
internal inline fun <T> AtomicReference<T>.compareAndExchange(expect: T, update: T): T {
    while (true) {
        val witness = get()
        // Reference versions compare with !== (identity), as compareAndSet does, so an equal but
        // distinct object counts as a mismatch.
        if (expect !== witness || compareAndSet(expect, update)) return witness
    }
}

@PublishedApi
@SinceKotlin("2.1")
internal inline fun <T> AtomicReferenceArray<T>.compareAndExchange(index: Int, expect: T, update: T): T {
    while (true) {
        val witness = get(index)
        if (expect !== witness || compareAndSet(index, expect, update)) return witness
    }
}


@PublishedApi
@SinceKotlin("2.1")
internal inline fun AtomicBoolean.compareAndExchange(expect: Boolean, update: Boolean): Boolean {
    while (true) {
        val witness = get()
        if (expect != witness || compareAndSet(expect, update)) return witness
    }
}
