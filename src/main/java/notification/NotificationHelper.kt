/*
 * Builds and posts one ongoing notification on the LOCATION channel, always under the same id, so
 * each showLocation call replaces the previous text rather than stacking a new entry.
 */
package notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.mobile.fakelocation.R
import com.mobile.fakelocation.keeprunning.NotifyActivity
import com.mobile.fakelocation.keeprunning.NotifyReceiver

/**
 * The ongoing location notification: a tap opens NotifyActivity, its Stop action reaches
 * NotifyReceiver.
 */
object NotificationHelper {
    /**
     * MockLocationEngineTest reads the notification back by this same id.
     */
    private const val NOTIFICATION_ID = 1001

    fun getNotificationId(): Int = NOTIFICATION_ID

    fun buildNotification(context: Context, text: String): Notification {
        // Android 12 and later reject PendingIntents without a mutability flag;
        // FLAG_UPDATE_CURRENT refreshes an existing matching intent. Both intents use request code
        // 0 but name different components, so they do not replace each other.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // On Android 8 and later the channel must already exist
        // (NotificationChannels.createChannels), or the notification is not shown.
        return NotificationCompat.Builder(context, NotificationChannels.LOCATION)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, NotifyActivity::class.java), flags))
            .addAction(0, context.getString(R.string.stop),
                PendingIntent.getBroadcast(context, 0, Intent(context, NotifyReceiver::class.java), flags))
            .build()
    }

    /**
     * Posts straight through NotificationManager; on Android 13 and later nothing appears unless
     * NotificationPermission.isGranted is true.
     */
    fun showLocation(context: Context, text: String) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(NOTIFICATION_ID, buildNotification(context, text))
    }
}
