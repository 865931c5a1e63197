/*
 * Switches between five fragments in one container: address search, favorites, route history and
 * two history lists. The switch is driven from a drop-down picker. onCreate builds the fragment
 * list in a fixed order and shows index 0 on first creation. The more button opens an OptionPicker
 * inside a PopupWindow. A choice calls showTab, which in one transaction shows the chosen
 * fragment, adding it first if needed, and hides the rest.
 */
package com.mobile.fakelocation.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import base.BaseActivity
import com.mobile.fakelocation.R
import com.mobile.utils.util.AppDeviceUtils
import app.ui.binding.SearchContainerActivityBinding
import app.location.FavoritesFragment
import app.picker.OptionPicker
import routehistory.RouteHistoryFragment

/**
 * 地址搜索页面
 * 支持地址搜索、最近搜索历史等功能
 */
class AddressSearchActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key under which SearchFragment returns the chosen AddressBean as the
         * activity result.
         */
        val ADDRESS_KEY = "KEY_ADDRESS"
    }

    private lateinit var binding: SearchContainerActivityBinding
    private var popupWindow: PopupWindow? = null
    /**
     * Index shared by fragments and the picker labels; the picker highlights it when it opens.
     */
    private var selectedTab = 0
    /**
     * Positions must match the label order in showTypeMenu, because the picked index selects a
     * fragment by position.
     */
    private val fragments = mutableListOf<Fragment>()

    private fun showTypeMenu(view: View) {
        val ctx = view.context
        val optionPicker = OptionPicker(ctx) { which -> onTypeSelected(which) }
        val types = listOf(
            getString(R.string.search),
            getString(R.string.favorites),
            getString(R.string.history_nav),
            getString(R.string.history_route),
            getString(R.string.history_jump))
        optionPicker.show(types, selectedTab)
        // With focusable true and outside touch allowed, touching outside the popup dismisses it.
        this.popupWindow = PopupWindow(optionPicker.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }
        // The negative y offset lifts the menu 12dp so that it overlaps the bottom of the anchor.
        this.popupWindow?.showAsDropDown(view, 0, -AppDeviceUtils.dpToPx(12f))
    }

    private fun onTypeSelected(which: Int) {
        showTab(which)
        popupWindow?.dismiss()
    }

    /**
     * 显示指定索引的标签页
     */
    private fun showTab(which: Int) {
        selectedTab = which
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        
        for (i in 0 until fragments.size) {
            val frag = fragments[i]
            if (i == which) {
                // Fragments are added only the first time they are shown and are hidden
                // afterwards, never removed, so each keeps its view and state across switches.
                if (!frag.isAdded) {
                    fragmentTransaction.add(R.id.container, frag)
                }
                fragmentTransaction.show(frag)
            } else {
                // A fragment that was never added needs no hide.
                if (frag.isAdded) {
                    fragmentTransaction.hide(frag)
                }
            }
        }
        fragmentTransaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchContainerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imageMore.setOnClickListener { showTypeMenu(it) }
        
        // 初始化所有Fragment：搜索、收藏、导航历史、路由历史、跳转历史
        fragments.add(SearchFragment())
        fragments.add(FavoritesFragment())
        fragments.add(RouteHistoryFragment())
        fragments.add(app.history.HistoryFragment())
        fragments.add(app.history2.HistoryFragment())
        
        if (savedInstanceState == null) {
            showTab(0)
        }
    }
}
