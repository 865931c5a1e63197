/*
 * Registers the app's single low-importance notification channel; NotificationHelper builds its
 * notification against the LOCATION id, and the channel name comes from a string resource.
 */
package notification

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import app.runtime.AppRuntime
import com.mobile.fakelocation.R

object NotificationChannels {
    const val LOCATION = "location"

    /**
     * Creating a channel whose id already exists only updates its name, so repeated calls add no
     * duplicates.
     */
    @JvmStatic
    fun createChannels() {
        val context = AppRuntime.getAppContext()
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(LOCATION, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.notification_channel)).build()
        )
    }
}
