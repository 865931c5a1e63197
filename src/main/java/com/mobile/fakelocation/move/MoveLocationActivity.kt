package com.mobile.fakelocation.move

import android.os.Bundle
import base.BaseActivity
import com.mobile.fakelocation.R

/**
 * Let the user to see the map and to move the location.
 */
class MoveLocationActivity : BaseActivity() {

    /**
     * When creating, initialize the user interfanece.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // Adds the fragment only on first creation. On recreation the restored fragment is reused,
        // and adding another would put two map fragments in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MoveLocationFragment())
                .commit()
        }
    }

}
