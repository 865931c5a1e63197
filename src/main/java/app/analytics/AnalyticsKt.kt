/*
 * Lazily creates one shared FirebaseAnalytics for Firebase.analytics, and adds builders that fill
 * an EventBundle through a lambda before logging an event or setting default parameters.
 */
package app.analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.app

private const val LIBRARY_NAME: String = "fire-analytics-ktx"
@Volatile
internal var instance: FirebaseAnalytics? = null
internal val lock = Any()

val Firebase.analytics: FirebaseAnalytics
    get() = if (instance == null) {
        synchronized(lock) {
            // Checked again under the lock, so two threads that both saw null create only one
            // instance.
            if (instance == null) {
                instance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
            }
            instance!!
        }
    } else {
        instance!!
    }

inline fun FirebaseAnalytics.logEvent(name: String, block: EventBundle.() -> Unit) {
    val bundle = EventBundle().apply(block)
    logEvent(name, bundle.bundle)
}

inline fun FirebaseAnalytics.setDefaultParameters(block: EventBundle.() -> Unit) {
    val params = EventBundle().apply(block)
    setDefaultEventParameters(params.bundle)
}
