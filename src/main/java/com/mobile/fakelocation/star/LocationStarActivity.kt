/*
 * Hosts FavoritesFragment in the shared single-container layout and adds no logic of its own.
 */
package com.mobile.fakelocation.star

import android.os.Bundle
import app.location.FavoritesFragment
import base.BaseActivity
import com.mobile.fakelocation.R

/**
 * Favourites, started by the location tab's star button; FavoritesFragment sets the result.
 */
class LocationStarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // A fresh start only; after recreation the fragment manager restores the fragment, and
        // replacing it would reset it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, FavoritesFragment()).commit()
        }
    }
}
