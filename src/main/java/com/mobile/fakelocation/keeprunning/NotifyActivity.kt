/*
 * Sets its layout and closes at once in onCreate, so launching it leaves no screen behind.
 */
package com.mobile.fakelocation.keeprunning

import android.os.Bundle
import base.BaseActivity
import app.ui.binding.NotifyActivityBinding

class NotifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = NotifyActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 直接关闭
        finish()
    }
}
