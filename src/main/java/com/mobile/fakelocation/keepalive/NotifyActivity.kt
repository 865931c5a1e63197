package com.mobile.fakelocation.keepalive

import android.os.Bundle
import android.widget.LinearLayout
import com.mobile.fakelocation.R
import base.BaseActivity

class NotifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inflated root must be a LinearLayout, or the cast below throws.
        val layout = layoutInflater.inflate(R.layout.activity_notify, null, false)
            ?: throw NullPointerException("rootView")
        setContentView(layout as LinearLayout)
        // Finishes within onCreate, so the screen never stays visible.
        finish()
    }

}
