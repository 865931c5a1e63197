/*
 * Hosts JumpFragment in the shared single-container layout and adds no logic of its own.
 */
package com.mobile.fakelocation.jump

import android.os.Bundle
import base.BaseActivity
import com.mobile.fakelocation.R

/**
 * Jumps between points, started by the location tab; JumpFragment has its own toolbar.
 */
class JumpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it would reset its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, JumpFragment()).commit()
        }
    }
}
