/*
 * Reads and writes a stored hour and minute through PreferenceHelper under schedule_hour and
 * schedule_min; both read as 0 until saved, and the setters store any Int without range checks.
 */
package app.settings

import android.content.Context
import com.mobile.utils.util.PreferenceHelper

object ScheduleSettings {

    const val HOUR_KEY = "schedule_hour"
    const val MINUTE_KEY = "schedule_min"

    fun getHour(context: Context): Int {
        return PreferenceHelper.getInstance(context).getInt(HOUR_KEY, 0)
    }

    fun getMinute(context: Context): Int {
        return PreferenceHelper.getInstance(context).getInt(MINUTE_KEY, 0)
    }

    fun setHour(context: Context, hour: Int) {
        PreferenceHelper.getInstance(context).putInt(HOUR_KEY, hour)
    }

    fun setMinute(context: Context, minute: Int) {
        PreferenceHelper.getInstance(context).putInt(MINUTE_KEY, minute)
    }
}
