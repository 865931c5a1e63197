/*
 * Runs as a foreground service that, on its first start, puts back a fake location saved in
 * preferences when the cache says one was active but FakeLocationHelp reports it off. The started
 * flag makes every later onStartCommand skip this work. Only the stickiness is still returned on
 * those later calls.
 */
package com.mobile.fakelocation.keepalive

import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.IBinder
import com.mobile.fakelocation.FakeLocationCache
import com.mobile.fakelocation.FakeLocationHelp
import notification.NotificationHelper
import com.mobile.utils.util.MLog

class KeepAliveService : Service() {

    /**
     * Set on the first onStartCommand and never cleared here, so the restore runs once per service
     * instance.
     */
    private var started = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!started) {
            started = true
            // After a sticky restart the intent can be null, which makes the notification text
            // fall back to "Running".
            val text = intent?.getStringExtra("text")
            startForeground(
                1005,
                NotificationHelper.buildNotification(this, text ?: "Running")
            )
            val start = FakeLocationCache.getPrefs(this).getBoolean(FakeLocationCache.KEY_START, false)
            val isStart = FakeLocationHelp.getInstance().isFakeLocationEnabled
            MLog.debug("onStartCommand cache=$start isStart=" + isStart)
            if (start && !isStart) {
                val location = Location("")
                // The coordinates are stored as floats and widened to double. A missing key gives
                // 0.0.
                location.latitude = FakeLocationCache.getPrefs(this).getFloat(FakeLocationCache.KEY_LAT, 0.0F).toDouble()
                location.longitude = FakeLocationCache.getPrefs(this).getFloat(FakeLocationCache.KEY_LNG, 0.0F).toDouble()
                FakeLocationHelp.getInstance().setLocation(location.latitude, location.longitude)
            }
        }
        // START_NOT_STICKY only on releases newer than TIRAMISU. Older releases ask the system to
        // recreate the service after it is killed.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            START_NOT_STICKY
        } else {
            START_STICKY
        }
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
