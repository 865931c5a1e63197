/*
 * Collects typed values into one Android Bundle through overloaded param calls for the analytics
 * builders; a repeated key overwrites the earlier value.
 */
package app.analytics

import android.os.Bundle

class EventBundle {
    val bundle: Bundle = Bundle()
    fun param(key: String, value: Double) = bundle.putDouble(key, value)
    fun param(key: String, value: Long) = bundle.putLong(key, value)
    fun param(key: String, value: Bundle) = bundle.putBundle(key, value)
    fun param(key: String, value: String) = bundle.putString(key, value)
    fun param(key: String, value: Array<Bundle>) = bundle.putParcelableArray(key, value)
}
