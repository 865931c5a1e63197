/*
 * Hosts RouteHistoryFragment in the shared fragment-container layout. The fragment is added only
 * on first creation; after recreation the fragment manager brings back the one it already had.
 */
package com.mobile.fakelocation.nav.history

import android.os.Bundle
import base.BaseActivity
import com.mobile.fakelocation.R
import routehistory.RouteHistoryFragment

/**
 * 路由历史记录页面
 */
class RouteHistoryActivity : BaseActivity() {

    companion object {
        const val ROUTE_KEY = "KEY_ROUTE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, RouteHistoryFragment())
                .commit()
        }
    }
}
