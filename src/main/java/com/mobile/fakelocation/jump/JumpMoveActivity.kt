/*
 * Hosts JumpMoveFragment in the shared single-container layout and adds no logic of its own.
 */
package com.mobile.fakelocation.jump

import android.os.Bundle
import base.BaseActivity
import com.mobile.fakelocation.R

/**
 * The running jump, started by JumpFragment's Start.
 */
class JumpMoveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // Skipped on recreation, where the fragment manager already restores the fragment;
        // replacing it would reset its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, JumpMoveFragment()).commit()
        }
    }
}
