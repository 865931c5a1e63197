/*
 * Hosts HistoryFragment in the shared container layout, adding it only when there is no saved
 * state, because after recreation the fragment manager restores the fragment itself.
 */
package com.mobile.fakelocation.multiple.history

import android.os.Bundle
import app.history.HistoryFragment
import base.BaseActivity
import com.mobile.fakelocation.R

class MulRouteHistoryActivity : BaseActivity() {

    companion object {
        const val MUL_ROUTE_KEY = "KEY_MUL_ROUTE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, HistoryFragment())
                .commit()
        }
    }
}
