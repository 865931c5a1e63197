/*
 * Shows TrackMapFragment full screen: the shared container layout is inflated, given edge-to-edge
 * insets and filled with the fragment, and every back press is swallowed.
 */
package com.mobile.fakelocation.multiple

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import app.map.TrackMapFragment
import app.ui.binding.ActivityFragmentContainerBinding
import base.BaseActivity
import base.EdgeToEdgeHelper
import com.mobile.fakelocation.R

class MultipleLocationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent(false)

        val binding = ActivityFragmentContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        EdgeToEdgeHelper.applyInsets(binding.root)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it itself; replacing it then would discard the restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, TrackMapFragment())
                .commit()
        }

        // The callback is bound to this activity's lifecycle and always enabled, so system back
        // never finishes the activity.
        onBackPressedDispatcher.addCallback(this, MultipleLocationBackCallback())
    }

    /**
     * Consumes back presses without doing anything.
     */
    class MultipleLocationBackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }
}
