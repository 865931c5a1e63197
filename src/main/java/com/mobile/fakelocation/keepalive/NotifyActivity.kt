/*
 * Inflates its layout and finishes at once, so the activity only exists for that moment.
 */
package com.mobile.fakelocation.keepalive

import android.os.Bundle
import com.mobile.fakelocation.R
import base.BaseActivity

class NotifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = layoutInflater.inflate(R.layout.activity_notify, null, false)
        setContentView(layout)
        finish()
    }

}
