/*
 * Shows the history list in a single-container screen by placing HistoryFragment into
 * R.id.container.
 */
package com.mobile.fakelocation.jump.history

import android.os.Bundle
import base.BaseActivity
import com.mobile.fakelocation.R
import app.history2.HistoryFragment

class JumpHistoryActivity : BaseActivity() {

    companion object {
        const val KEY_JUMP = "KEY_JUMP"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, HistoryFragment())
                .commit()
        }
    }
}
