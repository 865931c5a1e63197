/*
 * Any broadcast it receives is logged and then triggers WakeHelper.wake().
 */
package com.mobile.fakelocation.keepalive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import core.WakeHelper
import com.mobile.utils.util.MLog

class NotifyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        MLog.debug("onReceive")
        WakeHelper.wake()
    }

}
