/*
 * Starts the keep-alive service from the application context, so callers need no activity.
 */
package core

import android.content.Intent
import androidx.core.content.ContextCompat
import app.runtime.AppRuntime
import com.mobile.fakelocation.keepalive.KeepAliveService

/**
 * Wakes the keep-alive service, which puts back the saved fake point if faking was on.
 */
object WakeHelper {
    fun wake() {
        val context = AppRuntime.getAppContext()
        // On Android 8 and later, a service started this way must call startForeground soon after,
        // or the system stops it.
        ContextCompat.startForegroundService(context, Intent(context, KeepAliveService::class.java))
    }
}
