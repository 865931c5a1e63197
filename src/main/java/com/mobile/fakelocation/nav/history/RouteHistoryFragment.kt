/*
 * Shows the saved routes with starred ones first and, when one is tapped, hands it back to the
 * calling activity as JSON under "KEY_ROUTE", then finishes that activity. onCreateView must run
 * first because it creates the binding and adapter, and onViewCreated reads both. onViewCreated
 * then loads the history into RouteHistoryHelper.cache, copies it into the adapter and attaches
 * the right-swipe delete handler. The adapter's list is sorted but the cache is not, so a row
 * position can differ from the bean's index in the store.
 */
package com.mobile.fakelocation.nav.history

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
import com.google.gson.Gson
import com.mobile.fakelocation.R
import app.ui.binding.FragmentStarBinding
import routehistory.RouteHistoryAdapter
import routehistory.RouteHistoryAdapter.StarComparator
import routehistory.RouteHistoryHelper

class RouteHistoryFragment : BaseToolbarFragment() {
    lateinit var mAdapter: RouteHistoryAdapter
    lateinit var mBinding: FragmentStarBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(mBinding.toolbar, R.string.history_route)

        RouteHistoryHelper.load(view.context)
        val list = RouteHistoryHelper.cache
        mAdapter.items.clear()
        mAdapter.items.addAll(list)
        // Sorting is skipped for zero or one entry, where the order cannot change. With two or
        // more, StarComparator decides the order the adapter shows.
        if (mAdapter.items.size > 1) {
            mAdapter.items.sortWith(StarComparator())
        }

        // The whole list was replaced, so the adapter is told that every row changed rather than
        // given single inserts.
        mAdapter.notifyDataSetChanged()
        // The empty placeholder follows the loaded cache. An empty history shows only the
        // placeholder.
        mBinding.emptyLayout.emptyView.isVisible = list.isEmpty()

        val helper = ItemTouchHelper(RouteSwipeCallback())
        helper.attachToRecyclerView(mBinding.recycleView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentStarBinding.inflate(layoutInflater)
        mAdapter = RouteHistoryAdapter {
            val data = Intent()
            // The route bean goes into the result as a Gson JSON string, so the receiver has to
            // parse it back from that string.
            data.putExtra("KEY_ROUTE", Gson().toJson(it))
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
        mBinding.recycleView.layoutManager = LinearLayoutManager(mBinding.recycleView.context)
        mBinding.recycleView.adapter = mAdapter
        return mBinding.root
    }

    // Swiping an entry to the right removes it from the list and from the stored history.
    inner class RouteSwipeCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Drag flags are 0 and the only swipe direction is RIGHT, so rows can be swiped right
            // but not dragged or swiped left.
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
            // Returning false means dragging never moves a row.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The position is read before removal. The adapter lists starred entries first, so the
            // store loses the same bean, found by indexOf.
            val position = viewHolder.adapterPosition
            val bean = mAdapter.items[position]
            mAdapter.items.removeAt(position)
            mAdapter.notifyItemRemoved(position)
            // The store is indexed by its own order, so the swiped bean is looked up in the cache
            // with indexOf rather than reusing the adapter position.
            RouteHistoryHelper.removeAt(requireContext(), RouteHistoryHelper.cache.indexOf(bean))
            val list = RouteHistoryHelper.cache
            // Visibility is checked after the removal, so deleting the last route brings back the
            // empty placeholder.
            mBinding.emptyLayout.emptyView.isVisible = list.isEmpty()
        }
    }
}
