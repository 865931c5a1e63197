/*
 * Shows the saved favorite addresses and, when one is tapped, passes it back to the calling
 * activity under "KEY_ADDRESS" and then finishes that activity. onCreateView builds the binding
 * and adapter, and onViewCreated depends on both, so that order is required. onViewCreated fills
 * the adapter from AddressCache and attaches a right-swipe delete handler. Nothing reorders the
 * entries, so a row's adapter position is also its index in AddressCache.
 */
package com.mobile.fakelocation.star

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fakelocation.BaseToolbarFragment
import com.mobile.fakelocation.R
import app.ui.binding.FragmentStarBinding
import app.location.AddressCache
import app.location.SearchAddressAdapter

class LocationStarFragment : BaseToolbarFragment() {
    lateinit var mAdapter: SearchAddressAdapter
    lateinit var mBinding: FragmentStarBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(mBinding.toolbar, R.string.favorites)

        // The entries are not sorted. The stored list is used as it is.
        val list = AddressCache.getAddresses(view.context)
        mAdapter.setAddresses(list)
        mBinding.emptyLayout.emptyView.isVisible = list.isEmpty()

        val helper = ItemTouchHelper(StarSwipeCallback())
        helper.attachToRecyclerView(mBinding.recycleView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentStarBinding.inflate(layoutInflater)
        mAdapter = SearchAddressAdapter {
            val data = Intent()
            // The address is put into the Intent directly, with no JSON step as the route history
            // uses.
            data.putExtra("KEY_ADDRESS", it)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
        mBinding.recycleView.layoutManager = LinearLayoutManager(mBinding.recycleView.context)
        mBinding.recycleView.adapter = mAdapter
        return mBinding.root
    }

    // Swiping an entry to the right removes it from the list and from the stored favorites.
    inner class StarSwipeCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Drag flags are 0 and only RIGHT is allowed, so rows can be swiped right but not
            // dragged.
            return makeMovementFlags(
                0,
                ItemTouchHelper.RIGHT
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Returning false means dragging never reorders favorites.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // One position is used for both the adapter and the store. This works only because
            // both lists keep the same order. For example, swiping the third row removes index 2
            // from each.
            val position = viewHolder.adapterPosition
            mAdapter.removeAt(position)
            mAdapter.notifyItemRemoved(position)
            AddressCache.removeAt(requireContext(), position)
            val list = AddressCache.addresses
            // The empty placeholder is set from the store after the removal, so it appears once
            // the last favorite is deleted.
            mBinding.emptyLayout.emptyView.isVisible = list.isEmpty()
        }
    }
}
