/*
 * The main screen after launch. A tab bar picks one of three fragments; each is created only the
 * first time its tab is chosen and is afterwards hidden or shown in place. The chosen tab is kept
 * across recreation. Start-up also asks for the location and notification permissions and opens
 * the PIN lock when a PIN is stored.
 */
package com.mobile.fakelocation

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.binding.ActivityHomeBinding
import app.ui.binding.HomeTabItemBinding
import base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.mobile.billing.BillingClientLifecycle
import com.mobile.fakelocation.pin.BlockPinActivity
import com.mobile.utils.util.PreferenceHelper

/**
 * The launcher activity: one tab per tab fragment, shown and hidden in container; the PIN lock
 * first when a PIN is set.
 */
class HomeActivity : BaseActivity() {

    /**
     * A tab's title and icon resources, plus a factory that runs only when the tab is first shown.
     */
    private class HomeTab(val title: Int, val icon: Int, val create: () -> Fragment)

    private lateinit var binding: ActivityHomeBinding
    private val tabs = listOf(
        HomeTab(R.string.location, R.drawable.ic_location) { TabLocationFragment() },
        HomeTab(R.string.route, R.drawable.ic_route) { TabMultFragment() },
        HomeTab(R.string.account, R.drawable.ic_avatar) { AccountFragment() },
    )
    /**
     * Runs parallel to tabs; a null slot means that tab's fragment has not been created yet.
     */
    private val fragments = arrayOfNulls<Fragment>(tabs.size)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(BillingClientLifecycle.getInstance(this))
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only on a fresh start: after a rotation or a process restore, savedInstanceState is set
        // and the lock is not opened again.
        if (savedInstanceState == null && PreferenceHelper.getInstance(this).getString("KEY_PIN", "").isNotEmpty()) {
            startActivity(Intent(this, BlockPinActivity::class.java))
        }
        // The map tabs show their maps once location is granted (each checks again in onResume);
        // the notification of the running mock needs its own permission from Android 13.
        val wanted = listOfNotNull(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else null)
        XXPermissions.with(this).permission(*wanted.toTypedArray()).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {}
        })
        for ((i, tab) in tabs.withIndex()) {
            // After recreation the fragment manager has already restored the old fragments, so
            // they are picked up by tag instead of being created a second time.
            fragments[i] = supportFragmentManager.findFragmentByTag("tab$i")
            val item = HomeTabItemBinding.inflate(layoutInflater)
            item.imageTab.setImageResource(tab.icon)
            item.textTab.setText(tab.title)
            // Tabs are added unselected, so no selection event fires before the listener below
            // exists.
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(item.root), false)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Selecting a tab after the listener is attached is what shows the first fragment; with no
        // saved state, that is tab 0.
        binding.tabLayout.getTabAt(savedInstanceState?.getInt(KEY_TAB) ?: 0)?.select()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, binding.tabLayout.selectedTabPosition)
    }

    private fun showTab(which: Int) {
        // Example: switching to tab 1 when only tab 0 exists hides tab 0 and adds a new
        // TabMultFragment tagged tab1, all in one transaction.
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            val frag = fragments[i]
            if (i == which) {
                if (frag == null) {
                    // The tag matches the lookup in onCreate, which is how this fragment is found
                    // again after recreation.
                    fragments[i] = tabs[i].create().also { transaction.add(R.id.container, it, "tab$i") }
                } else {
                    transaction.show(frag)
                }
            } else if (frag != null) {
                transaction.hide(frag)
            }
        }
        transaction.commit()
    }

    companion object {
        private const val KEY_TAB = "KEY_TAB"
    }
}
