/*
 * Keeps the app behind a stored PIN: on Unlock the typed text is compared with the saved value,
 * and both Close and back end the app instead of revealing it.
 */
package com.mobile.fakelocation.pin

import android.os.Bundle
import android.widget.Toast
import app.ui.binding.ActivityBlockPinBinding
import base.BaseActivity
import com.mobile.fakelocation.R
import com.mobile.utils.util.PreferenceHelper
import widget.ToastUtils

/**
 * The PIN lock shown at start while KEY_PIN is set: the right PIN opens the app, Close (or back)
 * leaves it.
 */
class BlockPinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBlockPinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonClose.setOnClickListener { handleBackPressed() }
        binding.buttonUnlock.setOnClickListener {
            // An exact string comparison, with no trimming, against the value stored under
            // KEY_PIN.
            if (binding.editText.text.toString() == PreferenceHelper.getInstance(this).getString("KEY_PIN", "")) {
                // Only this activity finishes, so the screen beneath it in the task becomes
                // visible again.
                finish()
            } else {
                ToastUtils.show(this, R.string.pin_wrong, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * finishAffinity also finishes every activity below this one in the task that has the same
     * affinity, so the screens under the lock close too.
     */
    override fun handleBackPressed() = finishAffinity()
}
