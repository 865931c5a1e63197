/*
 * Shows NavigationFragment full screen: the shared container layout is inflated, given
 * edge-to-edge insets and filled with the fragment, and every back press is swallowed.
 */
package com.mobile.fakelocation.nav

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import app.ui.binding.ActivityFragmentContainerBinding
import base.BaseActivity
import base.EdgeToEdgeHelper
import com.mobile.fakelocation.R

class MoveNavActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent(false)

        val binding = ActivityFragmentContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        EdgeToEdgeHelper.applyInsets(binding.root)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, NavigationFragment())
                .commit()
        }

        // The callback is always enabled and tied to this activity's lifecycle, so system back
        // never finishes the activity.
        onBackPressedDispatcher.addCallback(this, MoveNavBackCallback())
    }

    /**
     * Consumes back presses without doing anything.
     */
    class MoveNavBackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }
}
