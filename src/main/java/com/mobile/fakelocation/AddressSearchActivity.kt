/*
 * Hosts five fragments in one container and shows one at a time, in the fixed order that onCreate
 * fills the list. An image button opens a popup listing the fragments' simple class names. Picking
 * an entry goes through AddressSearchSelectView, which calls showFragment and then dismisses the
 * popup held in popupWindow. showFragment adds each fragment, tagged with its list index, the
 * first time it is chosen and afterwards only hides and shows it, so switching pages keeps each
 * fragment's views.
 */
package com.mobile.fakelocation

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import util.ViewFinder

import com.mobile.fakelocation.jump.history.JumpHistoryFragment
import com.mobile.fakelocation.multiple.history.MulRouteHistoryFragment
import com.mobile.fakelocation.nav.history.RouteHistoryFragment
import com.mobile.fakelocation.star.LocationStarFragment

import app.ui.binding.SearchContainerActivityBinding

import base.BaseActivity

class AddressSearchActivity : BaseActivity() {

    lateinit var mBinding: SearchContainerActivityBinding
    /**
     * A fragment's index in this list is also its tag in the fragment manager and its row in the
     * popup list.
     */
    val fragments = ArrayList<Fragment>()
    var selectedIndex = 0
    /**
     * Each click on the image replaces this with a new popup, so only the latest one can be
     * dismissed through it.
     */
    var popupWindow: PopupWindow? = null

    companion object {
        /**
         * This is the result-intent extra under which AddressSearchFragment returns the chosen
         * address.
         */
        const val KEY_ADDRESS = "KEY_ADDRESS"
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        val view = layoutInflater.inflate(R.layout.activity_search_container, null, false)
        // id tracks the view being looked up, so the exception names the missing one.
        var id = R.id.container
        if (ViewFinder.findChildView(view, id) as FrameLayout? != null) {
            id = R.id.image_more
            val imageMore = ViewFinder.findChildView(view, id) as ImageView?
            if (imageMore != null) {
                val root = view as RelativeLayout
                // The first lookup of the container only checked that it exists, so it is fetched
                // again here for the binding.
                mBinding = SearchContainerActivityBinding(root, view.findViewById<FrameLayout>(R.id.container)!!, imageMore)
                setContentView(root)

                // Popup for switching between the pages
                mBinding.imageMore.setOnClickListener { anchor ->
                    val selectView = AddressSearchSelectView(this)
                    val listView = ListView(this)
                    // Rows follow the list order, so the position of a tapped row equals the index
                    // passed to showFragment.
                    listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                        fragments.map { it.javaClass.simpleName })
                    listView.setOnItemClickListener { _, _, position, _ -> selectView(position) }
                    // This popup is focusable and sized to its list content.
                    popupWindow = PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true)
                    popupWindow?.showAsDropDown(anchor)
                }

                fragments.add(AddressSearchFragment())
                fragments.add(LocationStarFragment())
                fragments.add(RouteHistoryFragment())
                fragments.add(MulRouteHistoryFragment())
                fragments.add(JumpHistoryFragment())

                // on recreation the fragment manager restores the fragments itself; the list takes
                // those back by tag, so they are hidden and shown like new ones
                for (i in fragments.indices) supportFragmentManager.findFragmentByTag("$i")?.let { fragments[i] = it }
                // Index 0 is shown only on a fresh start; after recreation the fragment manager
                // restores which fragments are shown or hidden.
                if (state == null) {
                    showFragment(0)
                }
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * For example, showFragment(2) on a fresh screen adds fragments[2] with tag "2" and shows it,
     * hides fragment 0 because it is added, and skips fragments that were never added.
     */
    fun showFragment(index: Int) {
        selectedIndex = index
        supportFragmentManager.beginTransaction().apply {
            val size = fragments.size
            for (i in 0 until size) {
                val fr = fragments[i]
                if (i == index) {
                    // The isAdded check prevents adding the same fragment twice, which the
                    // fragment manager rejects with an exception.
                    if (!fr.isAdded) {
                        add(R.id.container, fr, "$i")
                    }
                    show(fr)
                } else {
                    if (fr.isAdded) {
                        hide(fr)
                    }
                }
            }
        }.commit()
    }

}
