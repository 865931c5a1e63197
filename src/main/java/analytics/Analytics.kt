/*
 * A lazily created singleton that forwards named events to Firebase Analytics.
 */
package analytics

import app.runtime.AppRuntime
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics events, logged through Firebase Analytics.
 */
class Analytics private constructor(private val firebase: FirebaseAnalytics) {

    fun onPinSaved() = firebase.logEvent("pin_saved", null)

    companion object {
        // First use must come after AppRuntime.onCreate, because getAppContext reads a lateinit
        // field.
        val instance by lazy { Analytics(FirebaseAnalytics.getInstance(AppRuntime.getAppContext())) }
    }
}
