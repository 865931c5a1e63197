/*
 * Shows saved multi-point routes from HistoryCache in a list with starred entries first, and hands
 * a tapped route back to the calling activity as JSON. onCreateView must run first, because it
 * builds the binding and the adapter that onViewCreated then fills from the cache. The cache has
 * to be loaded with ensureLoaded before getHistory is read. A right swipe removes an entry from
 * both the adapter's list and the stored history, and the two lists are kept in different orders.
 */
package com.mobile.fakelocation.multiple.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fakelocation.BaseToolbarFragment
import com.google.gson.Gson
import com.mobile.fakelocation.R
import app.ui.binding.FragmentStarBinding
import app.history.HistoryAdapter.StarComparator
import app.history.HistoryAdapter
import app.history.HistoryCache

class MulRouteHistoryFragment : BaseToolbarFragment() {

    lateinit var mBinding: FragmentStarBinding

    lateinit var mAdapter: HistoryAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(mBinding.toolbar, R.string.history_route)
        HistoryCache.ensureLoaded(view.context)
        val routes = HistoryCache.getHistory()
        mAdapter.items.clear()
        mAdapter.items.addAll(routes)
        // Only the adapter's copy is sorted; HistoryCache keeps its loaded order.
        mAdapter.items.sortWith(StarComparator())
        mAdapter.notifyDataSetChanged()

        // The empty placeholder is shown only when the loaded history has no entries.
        mBinding.emptyLayout.emptyView.visibility = if (routes.isEmpty()) View.VISIBLE else View.GONE

        val swipeHandler = ItemTouchHelper(SwipeToDeleteCallback())
        swipeHandler.attachToRecyclerView(mBinding.recycleView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentStarBinding.inflate(layoutInflater)

        // A tap serializes the chosen bean with Gson under KEY_MUL_ROUTE, sets RESULT_OK on the
        // host activity and finishes it. If the fragment is detached, nothing is returned.
        mAdapter = HistoryAdapter {
            Intent().apply {
                putExtra("KEY_MUL_ROUTE", Gson().toJson(it))
                activity?.setResult(Activity.RESULT_OK, this)
            }
            activity?.finish()
        }
        mBinding.recycleView.layoutManager = LinearLayoutManager(mBinding.recycleView.context)
        mBinding.recycleView.adapter = mAdapter
        return mBinding.root
    }

    inner class SwipeToDeleteCallback : ItemTouchHelper.Callback() {
        /**
         * Returning false means drag-to-reorder never changes the list.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The position is read before removal, so the bean and the removed row are the same
            // entry.
            val pos = viewHolder.adapterPosition
            val bean = mAdapter.items[pos]
            mAdapter.items.removeAt(pos)
            mAdapter.notifyItemRemoved(pos)
            // The adapter lists starred entries first, so the store loses the same bean by indexOf.
            HistoryCache.removeAt(requireContext(), HistoryCache.getHistory().indexOf(bean))
            // Visibility follows the stored list rather than the adapter's list, so both lists
            // must have lost the entry by this point.
            val newList = HistoryCache.getHistory()
            mBinding.emptyLayout.emptyView.visibility = if (newList.isEmpty()) View.VISIBLE else View.GONE
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // No drag directions and only right swipes are allowed, so a left swipe does nothing.
            return makeMovementFlags(0, ItemTouchHelper.RIGHT)
        }
    }
}
