/*
 * Runs as a foreground service with a notification. On its first start it restores the last cached
 * mock position when the cache says simulation was on but none is active now. Callers start and
 * stop it through the companion's startService and stopService.
 */
package com.mobile.fakelocation.keeprunning

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.mobile.fakelocation.FakeLocationCache
import com.mobile.fakelocation.FakeLocationHelp
import com.mobile.utils.util.MLog
import notification.NotificationHelper

/**
 * Service 启动后显示通知
 */
class KeepRunningService : Service() {

    /**
     * Guards the one-time setup so repeated start requests neither rebuild the notification nor
     * reapply the cached position.
     */
    private var started = false

    override fun onBind(intent: Intent): IBinder? = null

    fun isStarted(): Boolean {
        return started
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!started) {
            started = true
            // A restart without an intent, which START_STICKY allows, falls back to the title
            // "Running".
            val title = intent?.getStringExtra(EXTRA_TITLE) ?: "Running"
            startForeground(NotificationHelper.getNotificationId(), NotificationHelper.buildNotification(this, title))
            val isStart = FakeLocationCache.isStarted(this)
            MLog.info("onStartCommand cache=$isStart isStart=${FakeLocationHelp.getInstance().isFakeLocationEnabled()}")
            // 缓存显示已开启但当前未在模拟时，恢复上次的位置
            if (FakeLocationCache.isStarted(this) && !FakeLocationHelp.getInstance().isFakeLocationEnabled()) {
                val loc = FakeLocationCache.getLastLocation(this)
                FakeLocationHelp.getInstance().setLocation(loc.latitude, loc.longitude)
            }
        }
        // Above API 33 the system does not recreate the service after killing it; on API 33 and
        // below it does.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) START_NOT_STICKY else START_STICKY
    }

    companion object {

        const val EXTRA_TITLE = "title"

        fun startService(context: Context, title: String) {
            MLog.info("startService")
            val intent = Intent(context, KeepRunningService::class.java).apply {
                putExtra(EXTRA_TITLE, title)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a service started this way must call startForeground soon after,
                // which onStartCommand does on its first start.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stopService(context: Context) {
            MLog.info("stopService")
            context.stopService(Intent(context, KeepRunningService::class.java))
        }
    }
}
