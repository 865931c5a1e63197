/*
 * Calls FakeLocationController's stopAll for any broadcast it receives, without checking the
 * intent's action or extras.
 */
package com.mobile.fakelocation.keeprunning

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mobile.fakelocation.FakeLocationController
import com.mobile.utils.util.MLog

class NotifyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        MLog.info("onReceive")
        FakeLocationController.INSTANCE.stopAll()
    }
}
