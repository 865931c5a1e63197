/*
 * Formats counts of seconds as clock strings, and epoch milliseconds as local date-times.
 */
package com.mobile.utils.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {

    /**
     * A duration in seconds as HH:mm:ss, e.g. 3725 -> "01:02:05".
     */
    fun formatTime(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    fun formatDuration(seconds: Long) = formatTime(seconds)

    /**
     * A point in time (epoch ms) as local date and time.
     */
    fun format(timeMillis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(timeMillis))
}
