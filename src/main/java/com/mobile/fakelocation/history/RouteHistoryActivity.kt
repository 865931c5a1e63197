package com.mobile.fakelocation.history

import android.os.Bundle
import base.BaseActivity
import com.mobile.fakelocation.R

/**
 * Lists the histoty items. 
 */
class RouteHistoryActivity : BaseActivity() {

    /**
     * When creating, it will initialize the UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        /**
         * Show the [RouteHistoryFragment].
         */
        if (savedInstanceState == null) {
            // Adds the fragment only on first creation. After recreation the fragment manager
            // restores the existing one, so adding again would stack a duplicate.
            supportFragmentManager.beginTransaction().add(R.id.container, RouteHistoryFragment()).commit()
        }
    }

}
